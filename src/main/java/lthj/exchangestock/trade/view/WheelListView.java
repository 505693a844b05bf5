package lthj.exchangestock.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 滚轮式选择列表：一次显示 wheelSize 行，点中的一行为当前项并高亮。
 */
public class WheelListView extends ListView {
    private int wheelSize = 5;
    private boolean loop;
    private int currentPosition;

    public WheelListView(Context context) {
        this(context, null);
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }
        });
    }

    /**
     * 是否首尾相接；为 false 时到两端即停。
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        requestLayout();
    }

    /**
     * 选中一项并把它滚到中间一行。
     */
    @Override
    public void setSelection(int position) {
        ListAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        if (loop) {
            position = ((position % count) + count) % count;
        } else {
            position = Math.max(0, Math.min(position, count - 1));
        }
        currentPosition = position;
        setItemChecked(position, true);
        super.setSelection(Math.max(0, position - wheelSize / 2));
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Object getCurrentItem() {
        ListAdapter adapter = getAdapter();
        return adapter == null || adapter.getCount() == 0 ? null : adapter.getItem(currentPosition);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0 && wheelSize > 0) {
            int rowHeight = getChildAt(0).getMeasuredHeight();
            if (rowHeight > 0) {
                setMeasuredDimension(getMeasuredWidth(), rowHeight * wheelSize);
            }
        }
    }
}
