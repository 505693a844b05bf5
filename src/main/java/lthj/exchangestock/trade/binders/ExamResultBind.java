/*
 * Shows a plain String as one RecyclerView row. The item_exam_result layout is inflated and its
 * root is used directly as the text view. Each bind writes the string into that view through
 * StringUtils.valueOrDefault, with "" as the fallback.
 */
package lthj.exchangestock.trade.binders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.utils.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ExamResultBind extends ItemViewBinder<String, ExamResultBind.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_exam_result, parent, false);
        return new ViewHolder(root);
    }

    protected void bindItem(@NonNull ViewHolder holder, @NonNull String item) {
        holder.textView.setText(StringUtils.valueOrDefault(item, ""));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The root of item_exam_result must itself be a TextView; any other root type makes
            // this cast throw when the holder is created.
            textView = (TextView) itemView;
        }
    }
}
