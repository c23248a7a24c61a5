/*
 * Feeds the uninstall log list from the activity's logItems list, which the adapter reads directly
 * and never copies, so it shows changes once notified. Each row is filled from one LogEntry into
 * four text views cached in a LogViewHolder tag. The rows show the app type, name and result, the
 * removal time, package details, and a restore icon chosen by hasApkFile.
 */
package com.solratra.toolbox.uninstall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solratra.toolbox.uninstall.admin.SoftwareUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

final class LogAdapter extends BaseAdapter {
    final UninstallLogActivity activity;

    LogAdapter(UninstallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.logItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.logItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LogViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so inflation and the findViewById
        // lookups run only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.log_item, parent, false);
            holder = new LogViewHolder(activity, (byte) 0);
            holder.summaryView = (TextView) convertView.findViewById(R.id.log_summary);
            holder.timeView = (TextView) convertView.findViewById(R.id.log_time);
            holder.detailView = (TextView) convertView.findViewById(R.id.log_detail);
            holder.actionView = (TextView) convertView.findViewById(R.id.apk_action);
            convertView.setTag(holder);
        } else {
            holder = (LogViewHolder) convertView.getTag();
        }

        // The cast assumes every element of logItems is a LogEntry; any other type throws
        // ClassCastException while the row is built.
        LogEntry entry = (LogEntry) activity.logItems.get(position);

        String summary = "";
        if (entry.isSysApp) {
            summary += activity.getString(R.string.system_application) + " ";
        } else {
            summary += activity.getString(R.string.user_application) + " ";
        }
        summary += entry.appName + " " + entry.result;
        holder.summaryView.setText(summary);

        // removeTime is read as epoch milliseconds and formatted in the device's default time
        // zone, so 0 prints as 1970/01/01 00:00:00 under UTC.
        Date date = new Date(entry.removeTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String localtime = formatter.format(date);
        holder.timeView.setText(activity.getString(R.string.remove_time) + localtime);

        // The detail line joins pkgName, the size label with formatSize of apkSize, and the
        // version label with appVersion, separated by single spaces.
        String detail = entry.pkgName + " " + activity.getString(R.string.apk_size) + SoftwareUtils.formatSize(entry.apkSize) + " " + activity.getString(R.string.app_version) + entry.appVersion;
        holder.detailView.setText(detail);
        holder.actionView.setText(activity.getString(R.string.operator));

        // The restore icon is enabled only when hasApkFile returns true for this entry's apk file
        // and app type.
        if (UninstallLogActivity.hasApkFile(entry.isSysApp, entry.apkFile)) {
            holder.actionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.restore_enabled,
                    0);
        } else {
            holder.actionView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.restore_disabled, 0);
        }
        return convertView;
    }
}
