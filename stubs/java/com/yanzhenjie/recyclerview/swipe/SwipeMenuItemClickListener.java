/*
 * Stand-in for SwipeMenuItemClickListener of the swipe-menu RecyclerView library
 * (com.yanzhenjie.recyclerview.swipe), whose served build has another signature. Written from this
 * app's callers: a tapped menu button, and the row's position (an index into the adapter's data).
 */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
