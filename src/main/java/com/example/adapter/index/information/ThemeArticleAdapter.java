/*
 * Binds lists of maps to rows built from the theme article layout. The layout id is fixed in the
 * constructor that is passed to MyBaseAdapter.
 */
package com.example.adapter.index.information;

import android.content.Context;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class ThemeArticleAdapter extends MyBaseAdapter<Map<String,Object>>{

    public ThemeArticleAdapter(Context context) {
        super(context,R.layout.item_information_theme_article);
    }

    @Override
    public void holdItem(ViewHolder holder, Map<String, Object> data, Context mContext, int position) {

    }
}
