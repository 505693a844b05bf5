package com.example.support;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Reads what one row of a list shows.
 */
public final class Rows {

    private Rows() {
    }

    /** The view the ListView's adapter makes for a row. */
    public static View listRow(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Lays the RecyclerView out on a phone-sized area and returns the row bound at a position. */
    public static View recyclerRow(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first RecyclerView among a view's children (HRecycleView keeps its list unnamed). */
    public static RecyclerView recyclerIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
        }
        return null;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
