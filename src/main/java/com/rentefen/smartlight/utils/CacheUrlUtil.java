/*
 * Keeps a comma-separated history of recent values in Sharepf, ignoring duplicates and holding at
 * most five entries when it starts from five or fewer.
 */
package com.rentefen.smartlight.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalberen.sharepfs.Sharepf;

public class CacheUrlUtil {

	public static void write(String result, Context context) {
		Sharepf sharepf = new Sharepf(context);
		String oldUrl = sharepf.readServiceCacheUrl();
		if (!TextUtils.isEmpty(oldUrl)) {
			String[] lineUrl = oldUrl.split(",");
			for (int i = 0; i < lineUrl.length; i++) {
				if (lineUrl[i].equals(result)) {
					return;
				}
			}
			String url = "";
			// At five or more entries, the first (oldest) one is dropped before appending:
			// "a,b,c,d,e" plus "f" becomes "b,c,d,e,f". Only one entry is dropped, so a longer
			// list stays that long.
			if (lineUrl.length >= 5) {
				for (int i = 1; i < lineUrl.length; i++) {
					url += lineUrl[i] + ",";
				}
				url += result;
				sharepf.writeServiceCacheUrl(url);
			} else {
				url = oldUrl + "," + result;
				sharepf.writeServiceCacheUrl(url);
			}
		} else {
			sharepf.writeServiceCacheUrl(result);
		}
	}

}
