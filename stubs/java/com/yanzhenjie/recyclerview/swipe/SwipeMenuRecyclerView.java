/*
 * Stand-in for SwipeMenuRecyclerView of the swipe-menu RecyclerView library
 * (com.yanzhenjie.recyclerview.swipe), whose served build has another click-listener signature.
 * Written from this app's callers: a RecyclerView that
 * - reports a tapped row to the SwipeItemClickListener;
 * - opens a row's menu when the row is swiped sideways: the SwipeMenuCreator fills the menus for
 *   that row, a swipe to the left slides the row over its right menu (RIGHT_DIRECTION), a swipe to
 *   the right over its left menu; the buttons are drawn in the space the row leaves. A tap on a
 *   button goes to the SwipeMenuItemClickListener, any other touch closes the menu;
 * - with long-press drag on, lets a long-pressed row be dragged onto others (ItemTouchHelper):
 *   OnItemMoveListener moves it in the data, OnItemStateChangedListener hears the drag start and end.
 * It takes no header views, so getHeaderItemCount() is 0 and positions are data indexes.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {
    /** The menu on the row's left side, shown by a swipe to the right. */
    public static final int LEFT_DIRECTION = 1;
    /** The menu on the row's right side, shown by a swipe to the left. */
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator mMenuCreator;
    private SwipeMenuItemClickListener mMenuItemClickListener;
    private SwipeItemClickListener mItemClickListener;
    private OnItemMoveListener mOnItemMoveListener;
    private OnItemStateChangedListener mOnItemStateChangedListener;
    private boolean mLongPressDragEnabled;
    private boolean mItemViewSwipeEnabled;

    private final int mTouchSlop;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX, mDownY;
    private View mDownChild;
    private View mMenuRow;
    private List<SwipeMenuItem> mMenuItems;
    private int mMenuDirection;
    private float mMenuWidth;
    private boolean mSwiping, mMenuTap, mSwallow;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (view != mMenuRow) {
                    view.setTranslationX(0);
                }
                listenForClick(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (view == mMenuRow) {
                    closeMenu();
                }
            }
        });
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        mItemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            listenForClick(getChildAt(i));
        }
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        mOnItemMoveListener = listener;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        mOnItemStateChangedListener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        mLongPressDragEnabled = enabled;
    }

    public void setItemViewSwipeEnabled(boolean enabled) {
        mItemViewSwipeEnabled = enabled;
    }

    public int getHeaderItemCount() {
        return 0;
    }

    private void listenForClick(View row) {
        if (mItemClickListener == null) {
            return;
        }
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getChildAdapterPosition(v);
                if (position != NO_POSITION) {
                    mItemClickListener.onItemClick(v, position - getHeaderItemCount());
                }
            }
        });
    }

    /** Builds the row's menus through the creator; false when the asked side has no button. */
    private boolean openMenu(View row, int direction) {
        int position = getChildAdapterPosition(row);
        if (position == NO_POSITION) {
            return false;
        }
        SwipeMenu left = new SwipeMenu(), right = new SwipeMenu();
        mMenuCreator.onCreateMenu(left, right, position - getHeaderItemCount());
        List<SwipeMenuItem> items = (direction == RIGHT_DIRECTION ? right : left).getMenuItems();
        if (items.isEmpty()) {
            return false;
        }
        mMenuRow = row;
        mMenuItems = items;
        mMenuDirection = direction;
        mMenuWidth = 0;
        for (SwipeMenuItem item : items) {
            mMenuWidth += itemWidth(item);
        }
        return true;
    }

    /** Slides the open row back over its menu. */
    void closeMenu() {
        if (mMenuRow != null) {
            mMenuRow.setTranslationX(0);
        }
        mMenuRow = null;
        mMenuItems = null;
        mSwiping = false;
        invalidate();
    }

    private float itemWidth(SwipeMenuItem item) {
        if (item.getWidth() > 0) {
            return item.getWidth();
        }
        float pad = 16 * getResources().getDisplayMetrics().density;
        return (item.getText() == null ? 0 : mTextPaint.measureText(item.getText())) + 2 * pad;
    }

    /** The area of the open menu beside its row. */
    private RectF menuRect() {
        float left = mMenuDirection == RIGHT_DIRECTION ? mMenuRow.getRight() - mMenuWidth : mMenuRow.getLeft();
        return new RectF(left, mMenuRow.getTop(), left + mMenuWidth, mMenuRow.getBottom());
    }

    /** The index of the menu button at x, or -1. */
    private int menuItemAt(float x) {
        float left = menuRect().left;
        for (int i = 0; i < mMenuItems.size(); i++) {
            float width = itemWidth(mMenuItems.get(i));
            if (x >= left && x < left + width) {
                return i;
            }
            left += width;
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mDownChild = null;
                if (mMenuRow != null) {
                    mMenuTap = menuRect().contains(e.getX(), e.getY());
                    if (!mMenuTap) {
                        closeMenu();
                        mSwallow = true;
                    }
                    return true;
                }
                if (mMenuCreator != null) {
                    mDownChild = findChildViewUnder(e.getX(), e.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // the drag helper sees the move too, so a swipe is no long press
                boolean intercepted = super.onInterceptTouchEvent(e);
                if (!intercepted && startSwipe(e)) {
                    return true;
                }
                return intercepted;
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Opens the menu of the row pressed at DOWN once the finger moved sideways past the slop.
     * Rows that take no touch get no intercept call after DOWN, so onTouchEvent asks too.
     */
    private boolean startSwipe(MotionEvent e) {
        float dx = e.getX() - mDownX, dy = e.getY() - mDownY;
        if (mDownChild != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            View row = mDownChild;
            mDownChild = null;
            if (openMenu(row, dx < 0 ? RIGHT_DIRECTION : LEFT_DIRECTION)) {
                mSwiping = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (!mSwiping && action == MotionEvent.ACTION_MOVE) {
            startSwipe(e);
        }
        if (mSwiping) {
            float dx = e.getX() - mDownX;
            float shift = mMenuDirection == RIGHT_DIRECTION
                    ? Math.max(-mMenuWidth, Math.min(0, dx)) : Math.min(mMenuWidth, Math.max(0, dx));
            if (action == MotionEvent.ACTION_MOVE) {
                mMenuRow.setTranslationX(shift);
                invalidate();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mSwiping = false;
                if (action == MotionEvent.ACTION_UP && Math.abs(shift) > mMenuWidth / 2f) {
                    mMenuRow.setTranslationX(mMenuDirection * mMenuWidth);
                    invalidate();
                } else {
                    closeMenu();
                }
            }
            return true;
        }
        if (mMenuTap || mSwallow) {
            if (action == MotionEvent.ACTION_UP && mMenuTap && mMenuRow != null
                    && Math.abs(e.getX() - mDownX) <= mTouchSlop && Math.abs(e.getY() - mDownY) <= mTouchSlop) {
                int button = menuItemAt(e.getX());
                int position = getChildAdapterPosition(mMenuRow);
                if (button >= 0 && position != NO_POSITION && mMenuItemClickListener != null) {
                    mMenuItemClickListener.onItemClick(new SwipeMenuBridge(this, mMenuDirection, button),
                            position - getHeaderItemCount());
                }
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mMenuTap = mSwallow = false;
            }
            return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mMenuRow != null && mMenuRow.getTranslationX() != 0) {
            RectF menu = menuRect();
            float shift = Math.abs(mMenuRow.getTranslationX());
            int save = canvas.save();
            if (mMenuDirection == RIGHT_DIRECTION) {
                canvas.clipRect(menu.right - shift, menu.top, menu.right, menu.bottom);
            } else {
                canvas.clipRect(menu.left, menu.top, menu.left + shift, menu.bottom);
            }
            float left = menu.left;
            for (SwipeMenuItem item : mMenuItems) {
                float width = itemWidth(item);
                float top = menu.top, bottom = menu.bottom;
                if (item.getHeight() > 0 && item.getHeight() < menu.height()) {
                    top = menu.centerY() - item.getHeight() / 2f;
                    bottom = top + item.getHeight();
                }
                Drawable background = item.getBackground();
                if (background != null) {
                    background.setBounds((int) left, (int) top, (int) (left + width), (int) bottom);
                    background.draw(canvas);
                }
                if (item.getText() != null) {
                    mTextPaint.setColor(item.getTextColor());
                    Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                    canvas.drawText(item.getText(), left + width / 2f, (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f, mTextPaint);
                }
                left += width;
            }
            canvas.restoreToCount(save);
        }
        super.dispatchDraw(canvas);
    }

    /** Long-press drag and swipe-away through ItemTouchHelper, reported to the app's listeners. */
    private class DragCallback extends ItemTouchHelper.Callback {
        private RecyclerView.ViewHolder mDragged;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            int drag, swipe;
            if (lm instanceof GridLayoutManager) {
                drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipe = 0;
            } else if (lm instanceof LinearLayoutManager
                    && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                drag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipe = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipe = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            return makeMovementFlags(mOnItemMoveListener == null ? 0 : drag, mItemViewSwipeEnabled ? swipe : 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return mLongPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return mItemViewSwipeEnabled;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            return mOnItemMoveListener != null && mOnItemMoveListener.onItemMove(source, target);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            if (mOnItemMoveListener != null) {
                mOnItemMoveListener.onItemDismiss(viewHolder);
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                closeMenu();
                mDragged = viewHolder;
                if (mOnItemStateChangedListener != null) {
                    mOnItemStateChangedListener.onSelectedChanged(viewHolder, actionState);
                }
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (viewHolder == mDragged && mOnItemStateChangedListener != null) {
                mOnItemStateChangedListener.onSelectedChanged(viewHolder, ItemTouchHelper.ACTION_STATE_IDLE);
            }
            mDragged = null;
        }
    }
}
