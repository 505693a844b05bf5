package lthj.exchangestock.trade.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.utils.ViewHolder2;

/**
 * 单一行布局的列表适配器，子类只负责把一条数据填进行。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> data;
    private final int layoutId;

    public BaseListAdapter(List<T> data, int layoutId) {
        this.data = data == null ? new ArrayList<T>() : data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            holder = new ViewHolder2(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        bindView(position, parent, holder, getItem(position));
        return convertView;
    }

    protected abstract void bindView(int position, ViewGroup parent, ViewHolder2 holder, T data);
}
