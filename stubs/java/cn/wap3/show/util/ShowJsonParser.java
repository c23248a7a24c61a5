// Stand-in for the maker's SDK class cn.wap3.show.util.ShowJsonParser: reads the root-tech groups
// [{"name":..,"items":[{"title","summary","iconUrl","url"}]}]; null when the text is not that.
package cn.wap3.show.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.wap3.show.model.BannerView;
import cn.wap3.show.model.ShowItem;

public final class ShowJsonParser {
	private ShowJsonParser() {
	}

	public static List<BannerView> parseGroups(String data) {
		if (data == null)
			return null;
		try {
			JSONArray groups = new JSONArray(data);
			List<BannerView> result = new ArrayList<BannerView>();
			for (int i = 0; i < groups.length(); i++) {
				JSONObject group = groups.getJSONObject(i);
				JSONArray items = group.optJSONArray("items");
				List<ShowItem> list = new ArrayList<ShowItem>();
				for (int j = 0; items != null && j < items.length(); j++) {
					JSONObject item = items.getJSONObject(j);
					list.add(new ShowItem(item.optString("title"), item.optString("summary"),
							item.optString("iconUrl"), item.optString("url")));
				}
				result.add(new BannerView(group.optString("name"), list));
			}
			return result;
		} catch (JSONException e) {
			Log.w("ShowJsonParser", "bad groups: " + e);
			return null;
		}
	}
}
