package com.example.adapter.index;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

public class IntelligentReportLeftAdapter extends MyBaseAdapter<String> {


    public IntelligentReportLeftAdapter(Context context) {
        super(context, R.layout.item_intelligent_report_left);
    }


    /**
     * tv_title is looked up through com.jalvirex.fxc.tchat's R class, not this package's R. Each
     * string item becomes the title.
     */
    @Override
    public void holdItem(ViewHolder holder, String en, Context cxt, int position) {
        ((TextView) holder.getView(com.jalvirex.fxc.tchat.R.id.tv_title)).setText(en);
    }
}
