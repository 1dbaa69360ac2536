/*
 * Abstract BaseAdapter base that holds a context and a list of items, leaving getView to
 * subclasses. Each item's id is its position.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

abstract class ListAdapter extends BaseAdapter {
	protected List<Object> itemList;
	protected Context context;

	public ListAdapter(Context context) {
		this.context = context;
		itemList = new ArrayList<Object>();
	}

	public ListAdapter(Context context, List<Object> itemList) {
		this.context = context;
		this.itemList = itemList;
	}

	public List<Object> getItemList() {
		return itemList;
	}

	public int getCount() {
		// Count and item lookups both tolerate a null list. An out-of-range location still throws
		// from List.get.
		return itemList != null ? itemList.size() : 0;
	}

	public Object getItem(int location) {
		return itemList != null ? itemList.get(location) : null;
	}

	public long getItemId(int location) {
		return location;
	}
}
