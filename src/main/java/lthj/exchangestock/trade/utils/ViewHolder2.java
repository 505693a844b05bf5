package lthj.exchangestock.trade.utils;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 列表行的控件缓存，按 id 取控件并设置内容。
 */
public class ViewHolder2 {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder2(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }

    public void setText(int id, CharSequence text) {
        TextView v = getView(id);
        if (v != null) {
            v.setText(text);
        }
    }

    public void setVisibility(int id, int visibility) {
        View v = getView(id);
        if (v != null && v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }
}
