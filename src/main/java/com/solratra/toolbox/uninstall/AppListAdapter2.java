package com.solratra.toolbox.uninstall;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solratra.toolbox.uninstall.model.UninstallItem;

import java.util.List;

/**
 * Rows are UninstallItem entries. Click listeners read and change items by position, so the list
 * is shared with them.
 */
public final class AppListAdapter2 extends BaseAdapter {
	Context context;
	Handler handler;
	DisplayImageOptions imageLoader;
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageOptions;
	private boolean selectionEnabled;
	List items;
	/**
	 * Set only by markFinished and never cleared here.
	 */
	private boolean finished;

	public AppListAdapter2(Context context, Handler handler, List items) {
		this.selectionEnabled = false;
		this.finished = false;
		this.imageOptions = new FadeInImageListener2();
		this.handler = handler;
		this.context = context;
		this.items = items;
		// Built once in the constructor and reused for every row's icon load.
		this.imageLoader = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public final boolean isFinished() {
		return this.finished;
	}

	public final void markFinished() {
		this.finished = true;
	}

	public static void noop() {
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(final int n) {
		return this.items.get(n);
	}

	public final long getItemId(final int n) {
		return n;
	}

	public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
		AppRowHolder tag;
		final UninstallItem item = (UninstallItem) this.items.get(n);
		// A recycled row keeps its holder as its tag; a new row is inflated only when none is
		// passed in.
		if (inflate == null) {
			inflate = LayoutInflater.from(this.context).inflate(R.layout.uninstall_item_common, null);
			tag = new AppRowHolder();
			tag.nameView = (TextView) inflate.findViewById(R.id.appLabel);
			tag.sizeView = (TextView) inflate.findViewById(R.id.appStatus);
			tag.actionButton = (ImageView) inflate.findViewById(R.id.inBtn);
			tag.iconView = (ImageView) inflate.findViewById(R.id.appIcon);
			inflate.setTag(tag);
		} else {
			tag = (AppRowHolder) inflate.getTag();
		}
		final String path = item.getPath();
		// Resetting to the launcher icon first keeps a recycled row from showing the previous
		// app's icon while the new one loads.
		tag.iconView.setImageResource(R.drawable.ic_launcher);
		ImageLoader.getInstance().displayImage(path, tag.iconView, this.imageLoader, this.imageOptions);
		tag.nameView.setText(item.getLabel());
		if (item.isChecked()) {
			tag.actionButton.setImageResource(R.drawable.uplevel_yes);
			// Only checked items get an uninstall listener. Others get the do-nothing listener,
			// which replaces whatever a recycled row carried.
			tag.actionButton.setOnClickListener(new UninstallClickListener2(this, item, n));
		} else {
			tag.actionButton.setImageResource(R.drawable.uplevel_no);
			tag.actionButton.setOnClickListener(new NoOpClickListener(this));
		}
		tag.sizeView.setText(String.format(this.context.getString(R.string.tipAppVer), item.getVersionCode()));
		return inflate;
	}
}
