/*
 * Stand-in for OnItemMoveListener of the swipe-menu RecyclerView library
 * (com.yanzhenjie.recyclerview.swipe), whose served build has another click-listener signature.
 * Written from this app's callers: while a row is dragged over another, onItemMove lets the app
 * swap them in its data (true: moved); onItemDismiss reports a row swiped away.
 */
package com.yanzhenjie.recyclerview.swipe.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemDismiss(RecyclerView.ViewHolder srcHolder);
}
