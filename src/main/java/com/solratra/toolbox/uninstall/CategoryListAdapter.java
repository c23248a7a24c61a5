/*
 * Binds a list of UninstallItem rows for one category. Each row shows the item's label, an icon
 * from the universal image loader, an install-state button and its uninstall count formatted with
 * tipAppVer. Installed items get a CategoryUninstallClickListener bound to their position, and
 * other items get a NoOpClickListener. markFinished sets the finished flag and isFinished reads
 * it, so callers can skip reloading a category once it is done.
 */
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solratra.toolbox.uninstall.model.UninstallItem;

import java.util.List;

public final class CategoryListAdapter extends BaseAdapter {
	Context context;
	Handler handler;
	DisplayImageOptions displayOptions;
	private ImageLoadingListener displayListener;
	private boolean selectionEnabled;
	/**
	 * This is a raw List, but getView casts every element to UninstallItem, so it must hold only
	 * those.
	 */
	List items;
	private boolean finished;

	public CategoryListAdapter(Context context, Handler handler, List items) {
		this.selectionEnabled = false;
		this.finished = false;
		this.displayListener = new CategoryIconFadeInListener();
		this.handler = handler;
		this.context = context;
		this.items = items;
		// The launcher icon shows while loading, for an empty URI and on failure, and loaded
		// bitmaps are cached in memory and on disk.
		this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public final boolean isFinished() {
		return this.finished;
	}

	public final void markFinished() {
		this.finished = true;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(final int position) {
		return this.items.get(position);
	}

	public final long getItemId(final int position) {
		// Ids are just positions, so a row's id changes whenever items are inserted or removed
		// ahead of it.
		return position;
	}

	public final View getView(final int position, View convertView, final ViewGroup parent) {
		AppRowHolder holder;
		final UninstallItem item = (UninstallItem) this.items.get(position);
		// A new row is inflated and its views are cached in an AppRowHolder tag. A recycled row
		// reuses that holder and skips the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.uninstall_item_common, null);
			holder = new AppRowHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.appLabel);
			holder.sizeView = (TextView) convertView.findViewById(R.id.appStatus);
			holder.actionButton = (ImageView) convertView.findViewById(R.id.inBtn);
			holder.iconView = (ImageView) convertView.findViewById(R.id.appIcon);
			convertView.setTag(holder);
		} else {
			holder = (AppRowHolder) convertView.getTag();
		}
		final String path = item.getIconUrl();
		// Resetting to the launcher icon first keeps a recycled row from showing the previous
		// item's icon until the new one arrives.
		holder.iconView.setImageResource(R.drawable.ic_launcher);
		ImageLoader.getInstance().displayImage(path, holder.iconView, this.displayOptions, this.displayListener);
		holder.nameView.setText(item.getLabel());
		if (item.isInstalled()) {
			holder.actionButton.setImageResource(R.drawable.uplevel_yes);
			// A new listener is made on each bind, so a click acts on this row's current item and
			// position, not on whatever the recycled view showed before.
			holder.actionButton.setOnClickListener(new CategoryUninstallClickListener(this, item, position));
		} else {
			holder.actionButton.setImageResource(R.drawable.uplevel_no);
			holder.actionButton.setOnClickListener(new NoOpClickListener(this));
		}
		// The uninstall count fills the first format argument of tipAppVer.
		holder.sizeView.setText(String.format(this.context.getString(R.string.tipAppVer), item.getUninstallCount()));
		return convertView;
	}
}
