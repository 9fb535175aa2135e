package com.torsatec.theme.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.torsatec.theme.model.T_Group;

/**
 * A grid adapter over a T_Group; subclasses make the views and read their display data in
 * CreateFetcher.
 */
public abstract class T_BaseGroupAdapter<T> extends BaseAdapter {
	protected T_Group<T> group = null;

	public T_BaseGroupAdapter(Context context) {
	}

	public abstract void CreateFetcher(Context context);

	public void setAllGroup(T_Group<T> g) {
		group = g;
	}

	@Override
	public int getCount() {
		return group == null ? 0 : group.size();
	}

	@Override
	public Object getItem(int position) {
		return group == null ? null : group.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
