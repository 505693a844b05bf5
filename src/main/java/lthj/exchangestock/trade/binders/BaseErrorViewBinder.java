/*
 * Renders a status row in a RecyclerView list from an ErrorItem. The row shows either a loading
 * indicator or an optional icon, plus a message and a background colour. onBindViewHolder hands
 * off to bindItem, which also stores the item on the holder so the holder's click handler can read
 * it later. Taps reach the item's listener only while the row is not in its loading state.
 * Subclasses supply the layout and the concrete holder type.
 */
package lthj.exchangestock.trade.binders;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.entity.ErrorItem;

import me.drakeet.multitype.ItemViewBinder;

public abstract class BaseErrorViewBinder<T extends ErrorItem, VH extends BaseErrorViewBinder.ViewHolder> extends ItemViewBinder<T, VH> {
    @Override
    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item) {
        bindItem(holder, item);
    }

    protected void bindItem(@NonNull VH holder, @NonNull T item) {
        holder.item = item;
        // A bgColor of -1 means no custom colour, so the background captured when the holder was
        // built is restored; without this branch a recycled row would keep an earlier item's
        // colour.
        if (item.bgColor != -1) {
            holder.itemView.setBackgroundDrawable(new ColorDrawable(item.bgColor));
        } else {
            holder.itemView.setBackgroundDrawable(holder.defaultBackground);
        }
        setViewVisibility(holder.loadingView, item.isShowLoading ? View.VISIBLE : View.GONE);
        // The icon is shown only when not loading, so the loading view and the icon never appear
        // together; an iconResId of 0 leaves whatever image the view already holds.
        if (!item.isShowLoading && item.isShowIcon) {
            setViewVisibility(holder.iconView, View.VISIBLE);
            if (holder.iconView != null && item.iconResId != 0)
                holder.iconView.setImageResource(item.iconResId);
        } else {
            setViewVisibility(holder.iconView, View.GONE);
        }
        if (holder.msgView != null)
            holder.msgView.setText(item.msg);
    }

    /**
     * Null views are skipped because findViewById returns null when a layout lacks one of the ids,
     * and the call is skipped when the visibility already matches.
     */
    public void setViewVisibility(View view, int targetVisibility) {
        if (view == null)
            return;
        int oldVisibility = view.getVisibility();
        if (targetVisibility == oldVisibility)
            return;
        view.setVisibility(targetVisibility);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView loadingView;
        ImageView iconView;
        TextView msgView;
        Drawable defaultBackground;
        public ErrorItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            // Read before any bind changes the background, so bindItem can fall back to it when an
            // item has no colour of its own.
            defaultBackground = itemView.getBackground();
            loadingView = (ImageView) itemView.findViewById(R.id.iv_item_error_loading);
            iconView = (ImageView) itemView.findViewById(R.id.iv_item_error_icon);
            msgView = (TextView) itemView.findViewById(R.id.tv_item_error_msg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.listener != null && !item.isShowLoading)
                        item.listener.onClick(v);
                }
            });
        }
    }
}
