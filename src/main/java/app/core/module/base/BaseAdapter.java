package app.core.module.base;

import android.content.Context;

import com.nordetor.dmgzyy.view.BaseListAdapter;

import java.util.List;

/** view.BaseListAdapter under the names the drag-fill page reads: list and inflater. */
public abstract class BaseAdapter<T> extends BaseListAdapter<T> {
    public List<T> list;
    public android.view.LayoutInflater inflater;

    public BaseAdapter(Context context, List<T> list) {
        super(context, list);
        this.list = datas;
        inflater = layoutInflater;
    }
}
