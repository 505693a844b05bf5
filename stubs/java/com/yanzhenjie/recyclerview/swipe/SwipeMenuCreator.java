/*
 * Stand-in for SwipeMenuCreator of the swipe-menu RecyclerView library (com.yanzhenjie.recyclerview
 * .swipe), whose served build has another click-listener signature. Written from this app's callers:
 * fills the left and right menu of the row at a position (an index into the adapter's data) each
 * time that row's menu is swiped open.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);
}
