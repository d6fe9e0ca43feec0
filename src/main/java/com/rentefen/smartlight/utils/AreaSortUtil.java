/*
 * Stores a user-chosen arrangement of area groups through Sharepf as a JSON array of arrays of
 * {"Id": ...} objects, and rebuilds a display order from it. save writes the layout, and getAll
 * reads it back as AreaInfo objects that carry only an id. getAreaSort merges that saved layout
 * with the current areas: it keeps the saved order, drops groups whose area no longer exists, and
 * appends new areas as single-item groups.
 */
package com.rentefen.smartlight.utils;

import android.content.Context;

import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.jalberen.sharepfs.Sharepf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域排列工具
 */
public class AreaSortUtil {

	public static void save(List<List<AreaInfo>> datas, Context context) {
		Sharepf sharepf = new Sharepf(context);
		JSONArray jsonArrayAll = new JSONArray();
		// The bound stops one short, so the last group in datas is never written. An empty list
		// writes "[]".
		for (int i = 0; i < datas.size() - 1; i++) {
			JSONArray jsonArray = new JSONArray();
			List<AreaInfo> mAreaInfoGroup = datas.get(i);
			for (int j = 0; j < mAreaInfoGroup.size(); j++) {
				JSONObject jsonObject = new JSONObject();
				AreaInfo areaInfo = mAreaInfoGroup.get(j);
				try {
					jsonObject.put("Id", areaInfo.getId());
					jsonArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			jsonArrayAll.put(jsonArray);
		}
		sharepf.writeAreaJson(jsonArrayAll.toString());

	}

	private static List<List<AreaInfo>> getAll(Context context) {
		List<List<AreaInfo>> result = new ArrayList<List<AreaInfo>>();
		Sharepf sharepf = new Sharepf(context);
		String areaJson = sharepf.readAreaJson();
		try {
			// A parse failure is only printed. Callers then get the groups read before the error,
			// possibly none, and getAreaSort falls back to its input.
			JSONArray Array = new JSONArray(areaJson);
			for (int i = 0; i < Array.length(); i++) {
				List<AreaInfo> group = new ArrayList<AreaInfo>();
				JSONArray Group = Array.getJSONArray(i);
				for (int j = 0; j < Group.length(); j++) {
					JSONObject areaJsonObject = Group.getJSONObject(j);
					AreaInfo areaInfo = new AreaInfo();
					areaInfo.setId(areaJsonObject.get("Id").toString());
					group.add(areaInfo);
				}
				result.add(group);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static List<List<AreaInfo>> getAreaSort(Context context, List<List<AreaInfo>> datas) {
		List<List<AreaInfo>> all = getAll(context);
		if (all != null && all.size() != 0) {

			List<AreaInfo> areaData = new ArrayList<AreaInfo>();
			for (int i = 0; i < datas.size(); i++) {
				List<AreaInfo> areaInfos = datas.get(i);
				areaData.addAll(areaInfos);
			}
			int count = all.size();
			for (int i = 0; i < count; i++) {
				List<AreaInfo> list = all.get(i);
				// Only the first entry of each saved group is matched, by integer id. An empty
				// saved group fails here, and a non-numeric id throws NumberFormatException out of
				// this method.
				int id = Integer.parseInt(list.get(0).getId());
				boolean isThere = false;
				for (int j = 0; j < areaData.size(); j++) {
					AreaInfo areaInfo = areaData.get(j);
					if (id == Integer.parseInt(areaInfo.getId())) {
						isThere = true;
						// Replaces the id-only entry with the live object. If an id appears more
						// than once, the last match in areaData wins.
						list.set(0, areaInfo);
					}
				}
				if (!isThere) {
					list.get(0).setId("-1");
				}
			}
			// Walks backwards so that removing a marked group does not shift the indices still to
			// be checked.
			for (int i = all.size() - 1; i >= 0; i--) {
				if (all.get(i).get(0).getId().equals("-1")) {
					all.remove(i);
				}
			}

			List<AreaInfo> allArea = new ArrayList<AreaInfo>();
			for (int i = 0; i < all.size(); i++) {
				List<AreaInfo> list = all.get(i);
				allArea.addAll(list);
			}
			// Example: saved [[3],[7],[5]] and current [[5,3],[9]] give areaData [5,3,9]. Group 7
			// is dropped, and 9 is missing from allArea, so the result is [[3],[5],[9]].
			for (int i = 0; i < areaData.size(); i++) {
				boolean isThere = false;
				AreaInfo areaInfo = areaData.get(i);
				for (int j = 0; j < allArea.size(); j++) {
					if (Integer.parseInt(areaInfo.getId()) == Integer.parseInt(allArea.get(j).getId())) {
						isThere = true;
					}
				}
				if (!isThere) {
					List<AreaInfo> newGroup = new ArrayList<AreaInfo>();
					newGroup.add(areaInfo);
					all.add(newGroup);
				}
			}
			return all;
		}
		// With no saved layout, the caller's grouping is returned unchanged.
		return datas;
	}
}
