/*
 * Stand-in for OnItemStateChangedListener of the swipe-menu RecyclerView library
 * (com.yanzhenjie.recyclerview.swipe), whose served build has another click-listener signature.
 * Written from this app's callers: a row's drag starts (ACTION_STATE_DRAG) and ends
 * (ACTION_STATE_IDLE, with the same row's holder). The values are ItemTouchHelper's.
 */
package com.yanzhenjie.recyclerview.swipe.touch;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public interface OnItemStateChangedListener {
    int ACTION_STATE_IDLE = ItemTouchHelper.ACTION_STATE_IDLE;
    int ACTION_STATE_DRAG = ItemTouchHelper.ACTION_STATE_DRAG;

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
