/*
 * Turns a position on a wheel into a View by pulling the item at that position out of whichever
 * backing container is passed in, then handing it to the subclass's genBody. Arrays, ArrayList,
 * Vector, LinkedList, Cursor and the Android sparse arrays are indexed directly. A LinkedHashMap
 * of lists is read as grouped data, with each group contributing a header row followed by its
 * items.
 */
package com.talrarex.monitor.view.selecttime.genview;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class GenWheelView implements IGenWheelView {

	@Override
	public View setup(Context ctx, int pos, View view, ViewGroup root,
                            Object object) {
		@SuppressWarnings("rawtypes")
		LinkedHashMap map;
		if (object instanceof Object[]) {
			Object[] args = (Object[]) object;
			view = genBody(ctx, view, args[pos], pos);
		} else if (object instanceof ArrayList<?>) {
			@SuppressWarnings("unchecked")
			List<Object> args = (List<Object>) object;
			view = genBody(ctx, view, args.get(pos), pos);
		} else if (object instanceof LinkedHashMap) {
			map = (LinkedHashMap<?, ?>) object;
			// each group takes one slot for its header plus one per item
			int index = pos;
			for (@SuppressWarnings("unchecked")
                 Iterator<Map.Entry<Object, List<Object>>> it = map
					.entrySet().iterator(); it.hasNext();) {
				Map.Entry<Object, List<Object>> entry = it.next();
				if (entry.getValue() instanceof List) {
					if (index == 0) {
						view = genBody(ctx, view, entry.getKey(), pos);
						return view;
					}
					if (index <= entry.getValue().size()) {
						List<Object> ll = entry.getValue();
						view = genBody(ctx, view, ll.get(index - 1), pos);
						return view;
					}
					// Skips past this group's header and items. For groups A:[a1,a2] and B:[b1],
					// pos 3 gives 3-2-1=0, which is B's header, and pos 4 gives b1. Entries whose
					// value is not a List take no slots.
					index = index - entry.getValue().size() - 1;
				}
			}
			// A position beyond every group yields a null view.
			view = null;
		} else if (object instanceof Cursor) {
			Cursor cur = (Cursor) object;
			// The cursor itself is handed to genBody, already moved to the row at pos.
			cur.moveToPosition(pos);
			view = genBody(ctx, view, cur, pos);
		} else if (object instanceof SparseArray<?>) {
			SparseArray<?> array = (SparseArray<?>) object;
			view = genBody(ctx, view, array.valueAt(pos), pos);
		} else if (object instanceof SparseBooleanArray) {
			SparseBooleanArray array = (SparseBooleanArray) object;
			// Looking up keyAt(pos) returns the value at that index, boxed as a Boolean.
			Boolean key = array.get(array.keyAt(pos));
			view = genBody(ctx, view, key, pos);
		} else if (object instanceof SparseIntArray) {
			SparseIntArray array = (SparseIntArray) object;
			view = genBody(ctx, view, array.valueAt(pos), pos);
		} else if (object instanceof Vector<?>) {
			Vector<?> vector = (Vector<?>) object;
			view = genBody(ctx, view, vector.get(pos), pos);
		} else if (object instanceof LinkedList<?>) {
			LinkedList<?> list = (LinkedList<?>) object;
			view = genBody(ctx, view, list.get(pos), pos);
		}
		// Any other container type, including List implementations other than ArrayList, Vector
		// and LinkedList, returns the incoming view unchanged.
		return view;
	}

	protected abstract View genBody(Context ctx, View view, Object obj, int pos);

}
