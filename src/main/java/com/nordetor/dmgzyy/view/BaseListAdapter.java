/*
 * Holds a context, the backing list and an inflater, and answers count and item lookups. getItemId
 * and getView are left to subclasses.
 */
package com.nordetor.dmgzyy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over datas; subclasses make the rows. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    public Context context;
    public List<T> datas;
    public LayoutInflater layoutInflater;

    public BaseListAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no range or null check, so only positions below getCount may be passed.
        return datas.get(position);
    }
}
