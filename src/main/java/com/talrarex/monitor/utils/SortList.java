/*
 * Sorts lists in place and returns the same list. Drivers are ordered by name spelling through
 * isMoreThan, and messages by date with the newest first.
 */
package com.talrarex.monitor.utils;

import com.talrarex.monitor.obj.DriverBean;
import com.talrarex.monitor.obj.MessageBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortList {

	public static List<DriverBean> getDriverList(List<DriverBean> keysList) {

		// A bubble sort that swaps only on strictly greater, so it is stable. An entry with an
		// empty or null spelling never swaps, so it stays fixed and splits the list into segments
		// that are sorted separately.
		for (int i = 0; i < keysList.size() - 1; i++) {
			for (int j = 0; j < keysList.size() - i - 1; j++) {
				String preChar = keysList.get(j).getNameSpell();
				String nextChar = keysList.get(j + 1).getNameSpell();
				if (isMoreThan(preChar, nextChar)) {
					DriverBean temp = keysList.get(j);
					keysList.set(j, keysList.get(j + 1));
					keysList.set(j + 1, temp);
				}
			}
		}
		return keysList;
	}
	
	/**
	 * Compares raw char codes, not locale order. A shorter prefix sorts first: "abc" vs "ab" is
	 * true, and "ab" vs "abc" is false.
	 */
	private static boolean isMoreThan(String preChar, String nextChar){
		if(preChar == null || nextChar == null ||"".equals(preChar) ||"".equals(nextChar)){
			return false;
		}
		char[] c_pre = preChar.toCharArray();
		char[] c_next = nextChar.toCharArray();
		int len = Math.min(c_pre.length, c_next.length);
		for(int i = 0; i < len; i++){
			if(c_pre[i] > c_next[i]){
				return true;
			}else if(c_pre[i] < c_next[i]){
				return false;
			}
		}
		return c_pre.length > c_next.length;
	}
	
	public static List<MessageBean> sort(List<MessageBean> objects){
		 Collections.sort(objects, new Comparator<MessageBean>() {
		
			@Override
			public int compare(MessageBean lhs, MessageBean rhs) {
				// The comparison is reversed, so a larger date comes first.
				return rhs.getDate() > lhs.getDate() ? 1 : (rhs.getDate() < lhs.getDate() ? -1 : 0);
			}
		});
		return objects;
		
	}
}
