/*
 * Stand-in for SwipeItemClickListener of the swipe-menu RecyclerView library
 * (com.yanzhenjie.recyclerview.swipe), whose served build has another signature. Written from this
 * app's callers: a tapped row (its item view) and its position (an index into the adapter's data).
 */
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
