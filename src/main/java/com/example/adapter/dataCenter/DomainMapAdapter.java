/*
 * A RecyclerView adapter over a list of string-keyed maps, where each map's "type" value of 1, 2
 * or 3 selects a title row, a clickable content row or a no-data message row. getItemViewType
 * turns that value into a view-type constant. onCreateViewHolder inflates the matching layout and
 * holder. onBindViewHolder casts the holder back and fills it from the map's "title", "name" and
 * "hot" entries. Taps on content rows pass the row's map to the OnItemClickEvent registered
 * through setOnItemClickEvent.
 */
package com.example.adapter.dataCenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DomainMapAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty list. setDatas may replace it with null, which getItemCount treats as
     * zero rows.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickEvent mOnItemClickEvent;
    private Context mContext;

    public void setOnItemClickEvent(OnItemClickEvent onItemClickEvent) {
        this.mOnItemClickEvent = onItemClickEvent;
    }

    /**
     * These are RecyclerView view-type ids 0 to 2, distinct from the 1 to 3 "type" values stored
     * in the data maps.
     */
    private static final int VIEW_TYPE_ONE = 0;

    private static final int VIEW_TYPE_TWO = 1;

    private static final int VIEW_TYPE_THREE = 2;

    public DomainMapAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<Map<String, Object>> datas) {
        this.mDatas = datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_ONE:
                viewHolder = new ViewHolderOne(mInflater.inflate(R.layout.item_industry_segmenta_map_title, parent, false));
                break;
            case VIEW_TYPE_TWO:
                viewHolder = new ViewHolderTwo(mInflater.inflate(R.layout.item_industry_segmenta_map_content, parent, false));
                break;
            case VIEW_TYPE_THREE:
                viewHolder = new ViewHolderThree(mInflater.inflate(R.layout.item_survey_mine_03, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every row type needs a key in this map: type 1 and 3 rows read "title", and type 2 rows
        // read "name" and "hot". toString is called on each value.
        final Map item = mDatas.get(position);
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ONE:
                ((ViewHolderOne) holder).tv_item_industry_segmenta_map_title.setText(item.get("title").toString());
                break;
            case VIEW_TYPE_TWO:
                ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
                viewHolderTwo.tv_item_industry_segmenta_map_name.setText(item.get("name").toString());
                // The hot value is shown with a fixed text suffix appended after a space.
                viewHolderTwo.tv_item_industry_segmenta_map_rd.setText(item.get("hot").toString() + " 热度");
                // The listener is set again on every bind, so a recycled view always reports the
                // map of the row it currently shows. setOnItemClickEvent must have been called
                // before a content row is tapped, because the callback is invoked directly.
                viewHolderTwo.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickEvent.onItemClick(item);
                    }
                });
                break;
            case VIEW_TYPE_THREE:
                ViewHolderThree viewHolderThree = (ViewHolderThree) holder;
                viewHolderThree.tv_no_date.setText(item.get("title").toString());
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (null == mDatas) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // "type" is read through toString and Integer.parseInt, so both an Integer 2 and a String
        // "2" map to VIEW_TYPE_TWO (1). Any other number gives -1, and a non-numeric value makes
        // parseInt throw.
        if (Integer.parseInt(mDatas.get(position).get("type").toString()) == 1) {
            return VIEW_TYPE_ONE;
        } else if (Integer.parseInt(mDatas.get(position).get("type").toString()) == 2) {
            return VIEW_TYPE_TWO;
        }else if (Integer.parseInt(mDatas.get(position).get("type").toString()) == 3) {
            return VIEW_TYPE_THREE;
        }
        else {
            return -1;
        }
    }

    public static class ViewHolderOne extends RecyclerView.ViewHolder {

        private TextView tv_item_industry_segmenta_map_title;

        public ViewHolderOne(View itemView) {
            super(itemView);
            tv_item_industry_segmenta_map_title = (TextView) itemView.findViewById(R.id.tv_item_industry_segmenta_map_title);
        }
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private TextView tv_item_industry_segmenta_map_name, tv_item_industry_segmenta_map_rd;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            tv_item_industry_segmenta_map_name = (TextView) itemView.findViewById(R.id.tv_item_industry_segmenta_map_name);
            tv_item_industry_segmenta_map_rd = (TextView) itemView.findViewById(R.id.tv_item_industry_segmenta_map_rd);
        }
    }

    public static class ViewHolderThree extends RecyclerView.ViewHolder {

        private TextView tv_no_date;

        public ViewHolderThree(View itemView) {
            super(itemView);
            tv_no_date = (TextView) itemView.findViewById(R.id.tv_no_date);
        }
    }

    /**
     * Receives the unmodified map of the tapped content row.
     */
    public interface OnItemClickEvent {
        public void onItemClick(Map data);
    }
}
