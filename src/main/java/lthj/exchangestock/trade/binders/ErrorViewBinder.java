/*
 * Concrete status-row binder: it inflates item_recycler_view_error and binds it through the shared
 * logic of BaseErrorViewBinder, adding nothing to the base holder.
 */
package lthj.exchangestock.trade.binders;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.entity.ErrorItem;

public class ErrorViewBinder extends BaseErrorViewBinder<ErrorItem, ErrorViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ErrorViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ErrorViewBinder.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving attachment to the adapter.
        View root = inflater.inflate(R.layout.item_recycler_view_error, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends BaseErrorViewBinder.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
