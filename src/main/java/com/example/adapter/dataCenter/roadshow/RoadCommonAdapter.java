/*
 * Shows a mixed road-show list from maps, choosing each row's layout from the map's layoutType.
 * When status is 1, rows of the first type run their own CountDownTimer to the start time;
 * otherwise they show the start time as plain text. Rows of the second type show a cover, a logo,
 * a view count and a title. Timers follow visibility: a holder that leaves the window has its
 * timer cancelled and flagged, and when it or the whole RecyclerView comes back, the flagged
 * holder is rebound, which starts a fresh timer from the current time.
 */
package com.example.adapter.dataCenter.roadshow;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.listener.OnRecycleItemClickListener;
import com.example.util.DateUtils;
import com.example.util.Utils;
import com.example.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoadCommonAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType, which maps layoutType 1, 2 and 3 to 0, 1 and 2.
     */
    private static final int VIEW_TYPE_ONE = 0;
    private static final int VIEW_TYPE_TWO = 1;
    private static final int VIEW_TYPE_THREE = 2;

    private LayoutInflater inflater;
    private Context mContext;

    /**
     * Row data. setmDatas swaps the list itself, so getItemCount and every bind read whichever
     * list was set last.
     */
    private List<Map<String,Object>> mDatas = new ArrayList<>();

    /**
     * A value of 1 makes first-type rows show a live countdown, and any other value shows the raw
     * star_time text. It is read during binding, so a change shows only on rows bound after it.
     */
    private int status = 1;
    public void setStatus(int status){
        this.status = status;
    }

    public RoadCommonAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Replaces the list reference without notifying anyone, so the caller must call a notify
     * method afterwards or the RecyclerView keeps its old item count and rows.
     */
    public void setmDatas(List<Map<String, Object>> mDatas) {
        this.mDatas = mDatas;
    }

    public void setmOnItemClickListener(OnRecycleItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // layoutType must be present and an Integer, since the cast unboxes it. A value outside 1
        // to 3 falls back to the first type; for example, layoutType 5 gives VIEW_TYPE_ONE.
        Object ob = mDatas.get(position).get("layoutType");
        int type = (int) ob;
        if(type == 1){
            return VIEW_TYPE_ONE;
        }else if(type == 2){
            return VIEW_TYPE_TWO;
        }else if(type == 3){
            return VIEW_TYPE_THREE;
        }
        return VIEW_TYPE_ONE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Types two and three both build a ViewHolderTwo, only from different layouts. A field of
        // a type-three holder stays null for any id that layout lacks.
        switch (viewType){
            case VIEW_TYPE_ONE:
                viewHolder = new ViewHolderOne(inflater.inflate(R.layout.item_road_immediately_today, parent, false));
                break;
            case VIEW_TYPE_TWO:
                viewHolder = new ViewHolderTwo(inflater.inflate(R.layout.item_road_recommend_choice, parent, false));
                break;
            case VIEW_TYPE_THREE:
                viewHolder = new ViewHolderTwo(inflater.inflate(R.layout.item_road_immediately_other, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the map at this position, so the holder casts below match
        // the holder that onCreateViewHolder built for the same type.
        Map<String,Object> data = mDatas.get(position);
        final int type = getItemViewType(position);
        switch (type){
            case VIEW_TYPE_ONE:

                // stop the countdown left over from a recycled item
                if(((ViewHolderOne) holder).countDownTimer != null){
                    ((ViewHolderOne) holder).countDownTimer.cancel();
                }
                ((ViewHolderOne) holder).timerStopped = false;

                // Only the first row shows the day heading taken from timeFw; every other row
                // hides it, so a recycled holder that sat at position 0 loses the heading when it
                // is bound elsewhere.
                if(position == 0){
                    ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
                    viewHolderOne.item_road_immediately_today_day.setText(""+data.get("timeFw"));
                    viewHolderOne.item_road_immediately_today_day.setVisibility(View.VISIBLE);
                }else{
                    ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
                    viewHolderOne.item_road_immediately_today_day.setVisibility(View.GONE);
                }

                if(status == 1){
                    ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
                    viewHolderOne.item_road_immediately_today_date.setVisibility(View.GONE);
                    viewHolderOne.item_road_immediately_today_countdown.setVisibility(View.VISIBLE);
                    // The difference is handed to CountDownTimer as milliseconds. A start time
                    // that has already passed gives zero or less, so the timer finishes at once
                    // and shows the zero text.
                    long time = DateUtils.dateToUnixTimestamp(""+data.get("star_time")) - DateUtils.dateToUnixTimestamp(DateUtils.getNowTime("yyyy-MM-dd HH:mm:ss"));
                    // The timer is stored on the holder so that the cancel at the top of the next
                    // bind, or stopCountDown, can stop it before another timer writes to the same
                    // text view.
                    viewHolderOne.countDownTimer = new CountDownTimer(time,1000){

                        @Override
                        public void onTick(long l) {
                            // Splits the remaining milliseconds into days, hours, minutes and
                            // seconds. For example, 90,061,000 ms gives 1, 1, 1 and 1 and shows
                            // 距开始：1天 1:1:1. The fields are not zero-padded, so 5 seconds shows as
                            // 5.
                            long days=l/ (1000 * 60 * 60 * 24);
                            long hours=(l-days* 1000 * 60 * 60 * 24)/(1000* 60 * 60);
                            long minutes=(l-days* 1000 * 60 * 60 * 24-hours*(1000* 60 * 60))/(1000* 60);
                            long s=(l/1000-days*60*60*24-hours*60*60-minutes*60);//秒

                            // Under one day the day part is left out, so 3,661,000 ms shows
                            // 距开始：1:1:1.
                            if(days == 0){
                                ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
                                viewHolderOne.item_road_immediately_today_countdown.setText("距开始："+hours+":"+minutes+":"+s);
                            }else{
                                ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
                                viewHolderOne.item_road_immediately_today_countdown.setText("距开始："+days+"天 "+hours+":"+minutes+":"+s);
                            }

                        }

                        @Override
                        public void onFinish() {
                            ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
                            viewHolderOne.item_road_immediately_today_countdown.setText("距开始："+"00:00:00");
                        }
                    }.start();
                }else{
                    // Without the countdown, the timer cancelled above stays stopped and the start
                    // time is shown exactly as it came in the map.
                    ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
                    viewHolderOne.item_road_immediately_today_date.setVisibility(View.VISIBLE);
                    viewHolderOne.item_road_immediately_today_countdown.setVisibility(View.GONE);
                    viewHolderOne.item_road_immediately_today_date.setText(""+data.get("star_time"));
                }

                ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
                viewHolderOne.item_road_immediately_today_name.setText(""+data.get("institutions_short"));
                viewHolderOne.item_road_immediately_today_time.setText(""+data.get("time"));
                viewHolderOne.item_road_immediately_today_title.setText(""+data.get("road_show_title"));

                Utils.getImg(mContext,""+data.get("road_show_cover"),viewHolderOne.item_road_immediately_today_img,"df");
                Utils.getImg(mContext,""+data.get("logo"),viewHolderOne.item_road_immediately_today_logo,"dp");

                // The listener is read at click time and must be set by then. The position passed
                // is the one this row had when it was bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v,position);
                    }
                });

                break;
            case VIEW_TYPE_TWO:

                String coverImg = ""+data.get("road_show_cover");
                Utils.getImg(mContext, coverImg, ((ViewHolderTwo) holder).item_road_recommend_choice_img, "fc");
                Utils.getImg(mContext, ""+data.get("logo"), ((ViewHolderTwo) holder).item_road_recommend_choice, "dp");
                ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
                viewHolderTwo.item_road_recommend_choice_count.setText(""+data.get("browsing_volume"));
                viewHolderTwo.item_road_recommend_choice_name.setText(""+data.get("institutions_name"));
                viewHolderTwo.item_road_recommend_choice_time.setText(""+data.get("time"));
                viewHolderTwo.item_road_recommend_choice_title.setText(""+data.get("road_show_title"));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v,position);
                    }
                });

                break;
        }
    }

    /**
     * Reacts to the RecyclerView itself entering or leaving a window by walking its current
     * children and stopping or restarting each one's timer. The cast to RecyclerView holds because
     * this listener is only registered on a RecyclerView in onAttachedToRecyclerView.
     */
    private final View.OnAttachStateChangeListener timerWindowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getChildCount(); i++) {
                restartCountDown(rv.getChildViewHolder(rv.getChildAt(i)));
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getChildCount(); i++) {
                stopCountDown(rv.getChildViewHolder(rv.getChildAt(i)));
            }
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Added here and removed in onDetachedFromRecyclerView, so the listener stays registered
        // only while this adapter is attached to that RecyclerView.
        recyclerView.addOnAttachStateChangeListener(timerWindowListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(timerWindowListener);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        restartCountDown(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancelling on detach keeps off-screen rows from ticking, and timerStopped marks the
        // holder so restartCountDown knows it needs a new timer.
        stopCountDown(holder);
    }

    private void stopCountDown(RecyclerView.ViewHolder holder) {
        // Only type-one holders that own a timer are touched; other holders pass through
        // unchanged, so this may be called on any holder.
        if (holder instanceof ViewHolderOne && ((ViewHolderOne) holder).countDownTimer != null) {
            ((ViewHolderOne) holder).countDownTimer.cancel();
            ((ViewHolderOne) holder).timerStopped = true;
        }
    }

    private void restartCountDown(RecyclerView.ViewHolder holder) {
        // A holder that was never stopped is skipped, so a row whose timer is still running does
        // not get a second one.
        if (holder instanceof ViewHolderOne && ((ViewHolderOne) holder).timerStopped) {
            int pos = holder.getAdapterPosition();
            // The holder may have been removed or the list replaced, so its position is checked
            // against the current data and type before rebinding. Rebinding resets timerStopped to
            // false.
            if (pos != RecyclerView.NO_POSITION && pos < mDatas.size() && getItemViewType(pos) == VIEW_TYPE_ONE) {
                onBindViewHolder(holder, pos);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Holds the views of a type-one row plus its own timer state: countDownTimer is the running
     * countdown, and timerStopped is true only between stopCountDown and the next bind.
     */
    public static class ViewHolderOne extends RecyclerView.ViewHolder {
        private TextView item_road_immediately_today_day;
        private TextView item_road_immediately_today_time;
        private ImageView item_road_immediately_today_img;
        private TextView item_road_immediately_today_title;
        private RoundImageView item_road_immediately_today_logo;
        private TextView item_road_immediately_today_name;
        private TextView item_road_immediately_today_countdown;
        private TextView item_road_immediately_today_date;
        private CountDownTimer countDownTimer;
        private boolean timerStopped;

        public ViewHolderOne(View itemView) {
            super(itemView);
            item_road_immediately_today_day = itemView.findViewById(R.id.item_road_immediately_today_day);
            item_road_immediately_today_time = itemView.findViewById(R.id.item_road_immediately_today_time);
            item_road_immediately_today_img = itemView.findViewById(R.id.item_road_immediately_today_img);
            item_road_immediately_today_title = itemView.findViewById(R.id.item_road_immediately_today_title);
            item_road_immediately_today_logo = itemView.findViewById(R.id.item_road_immediately_today_logo);
            item_road_immediately_today_name = itemView.findViewById(R.id.item_road_immediately_today_name);
            item_road_immediately_today_countdown = itemView.findViewById(R.id.item_road_immediately_today_countdown);
            item_road_immediately_today_date = itemView.findViewById(R.id.item_road_immediately_today_date);
        }
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder{
        private TextView item_road_recommend_choice_name;
        private TextView item_road_recommend_choice_title;
        private ImageView item_road_recommend_choice_img;
        private TextView item_road_recommend_choice_count;
        private RoundImageView item_road_recommend_choice;
        private TextView item_road_recommend_choice_time;

        public ViewHolderTwo(View view) {
            super(view);
            item_road_recommend_choice_name = view.findViewById(R.id.item_road_recommend_choice_name);
            item_road_recommend_choice_title = view.findViewById(R.id.item_road_recommend_choice_title);
            item_road_recommend_choice_img = view.findViewById(R.id.item_road_recommend_choice_img);
            item_road_recommend_choice_count = view.findViewById(R.id.item_road_recommend_choice_count);
            item_road_recommend_choice = view.findViewById(R.id.item_road_recommend_choice);
            item_road_recommend_choice_time = view.findViewById(R.id.item_road_recommend_choice_time);
        }
    }

    public static class ViewHolderThree extends RecyclerView.ViewHolder{
        public ViewHolderThree(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shared by both bound row types, so it must be set before the first row is tapped.
     */
    private OnRecycleItemClickListener mOnItemClickListener;

}
