/*
 * Stand-in for SwipeMenuBridge of the swipe-menu RecyclerView library (com.yanzhenjie.recyclerview
 * .swipe), whose served build has another click-listener signature. Written from this app's
 * callers: tells a menu click's listener which side's menu (SwipeMenuRecyclerView.LEFT_DIRECTION or
 * RIGHT_DIRECTION) and which button in it (getPosition, in the order the creator added them) was
 * tapped, and closes the menu.
 */
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {
    private final SwipeMenuRecyclerView mRecyclerView;
    private final int mDirection;
    private final int mPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int direction, int position) {
        mRecyclerView = recyclerView;
        mDirection = direction;
        mPosition = position;
    }

    public void closeMenu() {
        mRecyclerView.closeMenu();
    }

    public int getDirection() {
        return mDirection;
    }

    public int getPosition() {
        return mPosition;
    }
}
