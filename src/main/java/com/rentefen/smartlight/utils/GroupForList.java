/*
 * Splits a collection into lists keyed by a caller-supplied GroupBy key. Within each list,
 * elements keep the collection's iteration order.
 */
package com.rentefen.smartlight.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 集合分组
 */
public class GroupForList {
	public static final <T extends Comparable<T>, D> Map<T, List<D>> group(Collection<D> colls, GroupBy<T> gb) {
		Map<T, List<D>> map = null;
		// Null or empty input, or a null GroupBy, only prints a message and returns null rather
		// than an empty map, so callers must check for null.
		if (colls == null || colls.isEmpty()) {
			System.out.println("分組集合不能為空!");
		} else if (gb == null) {
			System.out.println("分組依据接口不能為Null!");
		} else {
			Iterator<D> iter = colls.iterator();
			// A HashMap gives no defined order among keys. A null key from groupby is allowed and
			// forms its own group.
			map = new HashMap<T, List<D>>();
			while (iter.hasNext()) {
				D d = iter.next();
				T t = gb.groupby(d);
				if (map.containsKey(t)) {
					map.get(t).add(d);
				} else {
					List<D> list = new ArrayList<D>();
					list.add(d);
					map.put(t, list);
				}
			}
		}
		return map;
	}

	public interface GroupBy<T> {
		/**
		 * groupby receives each element as Object, so implementations must cast it themselves.
		 */
		T groupby(Object obj);
	}
}
