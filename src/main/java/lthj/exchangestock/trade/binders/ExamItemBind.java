/*
 * Shows the key and value of a RiskExamResultFragment.ExamItem as one RecyclerView row.
 * onCreateViewHolder inflates item_exam_item through createViewHolder, and onBindViewHolder
 * delegates to bindItem, which writes both strings into the holder's two text views. Subclasses
 * can override createViewHolder or bindItem to change the layout or the binding.
 */
package lthj.exchangestock.trade.binders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.fragment.RiskExamResultFragment;
import lthj.exchangestock.trade.utils.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ExamItemBind extends ItemViewBinder<RiskExamResultFragment.ExamItem, ExamItemBind.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RiskExamResultFragment.ExamItem item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_exam_item, parent, false);
        return new ViewHolder(root);
    }

    protected void bindItem(@NonNull ViewHolder holder, @NonNull RiskExamResultFragment.ExamItem item) {
        // Both fields pass through StringUtils.valueOrDefault with "" as the fallback, and both
        // are set on every bind so a recycled row never keeps text from an earlier item.
        holder.keyView.setText(StringUtils.valueOrDefault(item.key, ""));
        holder.valueView.setText(StringUtils.valueOrDefault(item.value, ""));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView keyView;
        private final TextView valueView;

        public ViewHolder(View itemView) {
            super(itemView);
            // These casts assume the layout holds TextViews under these ids; any other view type
            // fails here with a ClassCastException when the holder is created.
            keyView = (TextView) itemView.findViewById(R.id.tv_exam_item_key);
            valueView = (TextView) itemView.findViewById(R.id.tv_exam_item_value);
        }
    }
}
