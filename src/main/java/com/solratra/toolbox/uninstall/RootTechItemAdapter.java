/*
 * Binds ShowItem entries into tui_item rows, setting the title and summary and fetching the icon
 * through the universal image loader with the fade-in listener. Each bind attaches a
 * RootTechItemClickListener that carries the item and opens it through the adapter's group.
 * Because group is read only at click time, setGroup may be called after the rows already exist.
 */
package com.solratra.toolbox.uninstall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.wap3.show.model.BannerView;
import cn.wap3.show.model.ShowItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public final class RootTechItemAdapter extends BaseAdapter {

	Context context;
	DisplayImageOptions displayOptions;
	/**
	 * Group the items belong to. Row clicks do nothing until setGroup has been called.
	 */
	BannerView group;
	/**
	 * This is a raw list, and getView casts each element to ShowItem.
	 */
	private List items;
	private ImageLoadingListener displayListener = new RootTechIconFadeInListener();

	public RootTechItemAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		// The launcher icon shows while loading, for an empty URI and on failure, and loaded
		// bitmaps are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public final void setGroup(BannerView group) {
		this.group = group;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RootTechItemHolder appViewHolder;

		// Only a new row is inflated and has its four views looked up into a RootTechItemHolder
		// tag. A recycled row takes the holder straight from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tui_item, null);
			appViewHolder = new RootTechItemHolder();
			appViewHolder.title = ((TextView) convertView
					.findViewById(R.id.tui_titile));
			appViewHolder.summary = ((TextView) convertView
					.findViewById(R.id.tui_summary));
			appViewHolder.name = ((TextView) convertView
					.findViewById(R.id.app_name));
			appViewHolder.icon = ((ImageView) convertView
					.findViewById(R.id.tui_icon));
			convertView.setTag(appViewHolder);
		} else
			appViewHolder = (RootTechItemHolder) convertView.getTag();
		ShowItem item = (ShowItem) items.get(position);
		appViewHolder.title.setText(item.getTitle());
		appViewHolder.summary.setText(item.getSummary());
		String url = item.getIconUrl();
		ImageLoader.getInstance().displayImage(url, appViewHolder.icon, displayOptions,
				displayListener);
		// The listener is set on the whole row and replaced on every bind, so a recycled row opens
		// its current item.
		convertView.setOnClickListener(new RootTechItemClickListener(this, item));
		return convertView;
	}
}
