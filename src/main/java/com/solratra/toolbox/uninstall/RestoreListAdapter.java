/*
 * Shows backed-up apps as rows for restoring. Each row has the name, a backup time taken from the
 * file's last-modified time, the label with its size, and an icon with a fallback. The background
 * colour depends on whether the file path lies under the system-apps backup folder. Tapping the
 * name goes to RestoreItemClickListener with the activity and position. Tapping elsewhere on the
 * row opens the parent list's context menu for that row.
 */
package com.solratra.toolbox.uninstall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solratra.toolbox.uninstall.admin.SoftwareUtils;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class RestoreListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Kept apart from context so that RestoreItemClickListener and the backup-time string can use
	 * RestoreActivity.
	 */
	final RestoreActivity activity;
	Context context;
	List items;
	private LayoutInflater inflater;

	/**
	 * context must be an Activity, because its layout inflater is used. activity is handed to each
	 * row's click listener.
	 */
	public RestoreListAdapter(RestoreActivity activity, Context context, List items) {
		super();
		this.activity = activity;
		this.context = context;
		this.items = items;
		this.inflater = ((Activity) context).getLayoutInflater();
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
	public final View getView(int position, View convertView,
			ViewGroup container) {
		RestoreViewHolder holder;
		UninstallAppInfo item = (UninstallAppInfo) items.get(position);
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.row_restore, null);
			holder = new RestoreViewHolder(this);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.row_image);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.app_name);
			holder.background = convertView.findViewById(R.id.row_right_view);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.row_item_icon);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.row_date);
			convertView.setTag(holder);
		} else {
			holder = (RestoreViewHolder) convertView.getTag();
		}
		String label = item.getDisplayName();
		holder.nameView.setText(label);
		// A new listener is attached on every bind so that a recycled row acts on its current
		// position.
		holder.nameView.setOnClickListener(new RestoreItemClickListener(
				this.activity, position));
		Date cutime = new Date(item.getFile().lastModified());
		// Pattern is year/month/day followed by a 24-hour time, placed after the time_backup
		// string.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String ftime = String.valueOf(this.activity
				.getString(R.string.time_backup)) + sd.format(cutime);
		holder.dateView.setText(ftime);
		boolean isSysApp = false;
		// A plain substring test on the absolute path, so the folder can sit under any mount
		// prefix.
		if (item.getFile().getAbsolutePath()
				.contains("sdcard/uninstall/systemApps")) {
			isSysApp = true;
		}
		if (isSysApp) {
			holder.background.setBackgroundColor(Color
					.parseColor("#ff7fcce5"));
		} else {
			holder.background.setBackgroundColor(Color
					.parseColor("#ff83b817"));
		}
		// Builds the label, a space, the file_size string and then the size text.
		holder.sizeView.setText(new StringBuilder(String
				.valueOf(item.getLabel())).append(" ").append(
				this.context.getString(R.string.file_size)).append(
				item.getSizeText()).toString());
		// Apps without an icon fall back to R.drawable.android.
		if (item.getIcon() == null) {
			holder.iconView.setImageResource(R.drawable.android);
		} else {
			holder.iconView.setImageDrawable(item.getIcon());
		}
		return convertView;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Opens the context menu for the tapped row; the menu comes from the parent list.
		parent.showContextMenuForChild(view);
	}
}
