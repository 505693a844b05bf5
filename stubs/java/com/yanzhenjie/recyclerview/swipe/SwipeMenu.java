/*
 * Stand-in for SwipeMenu of the swipe-menu RecyclerView library (com.yanzhenjie.recyclerview.swipe),
 * whose served build has another click-listener signature. Written from this app's callers: the
 * buttons of one side of a row's menu, in the order added (the order gives each button's position).
 */
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
