/*
 * Lets an already-built View be shown as an item in a MultiType list. Each holder is an empty
 * full-width FrameLayout created in code, and binding moves the item view into it. A view that is
 * already a child of that container is left untouched. Any other view is detached from its current
 * parent and replaces whatever the container held.
 */
package lthj.exchangestock.trade.binders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import me.drakeet.multitype.ItemViewBinder;

public class ViewBinder extends ItemViewBinder<View, ViewBinder.ViewHolder> {
    /**
     * Taken from the first inflater and reused to build every container.
     */
    private Context context;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull View item) {
        this.bindView(holder, item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return this.createHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (this.context == null) {
            this.context = inflater.getContext();
        }
        FrameLayout itemView = new FrameLayout(this.context);
        // Full width, with the height following the child view.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(itemView);
    }

    protected void bindView(@NonNull ViewHolder holder, @NonNull View view) {
        // -1 means the view is not already in this container, so the move is needed; otherwise
        // rebinding is a no-op.
        int index = holder.container.indexOfChild(view);
        if (-1 == index) {
            // A view can have only one parent before addView. All children of the old parent are
            // removed, not just this view, and that parent is cast to ViewGroup.
            ViewParent parent = view.getParent();
            if (null != parent) {
                ((ViewGroup)parent).removeAllViews();
            }
            // Drops the view a recycled holder showed for an earlier item.
            holder.container.removeAllViews();
            holder.container.addView(view);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView;
        }
    }
}
