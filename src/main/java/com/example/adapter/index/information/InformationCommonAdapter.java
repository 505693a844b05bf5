/*
 * Fills one article row per map with its title, view count, release time and image, and shows or
 * hides the industry label and the pinned-to-top icon according to two flags. The setters change
 * those flags, and holdItem reads them each time a row is bound. A flag change therefore affects
 * only rows bound after the change.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class InformationCommonAdapter extends MyBaseAdapter<Map<String,Object>> {

    /**
     * Defaults to true, so the industry label shows unless setShowIndustty(false) is called.
     */
    private boolean showIndustty = true;// 是否显示行业
    /**
     * Defaults to false. While it is false, is_top is never read, so maps without that key still
     * bind.
     */
    private boolean showTop = false;// 是否显示置顶

    public InformationCommonAdapter(Context context) {
        super(context, R.layout.item_information_common);
    }

    /**
     * 设置是否显示置顶
     * @param showTop
     */
    public void setShowTop(boolean showTop){
        this.showTop = showTop;
    }

    /**
     * 设置是否显示行业
     * @param showIndustty
     */
    public void setShowIndustty(boolean showIndustty){
        this.showIndustty = showIndustty;
    }


    @Override
    public void holdItem(ViewHolder holder, final Map<String, Object> data, final Context mContext, int position) {
        ImageView item_information_common_img = (ImageView) holder.getView(R.id.item_information_common_img);
        ImageView iv_is_top = (ImageView) holder.getView(R.id.iv_is_top);
        TextView item_information_common_title = (TextView) holder.getView(R.id.item_information_common_title);
        TextView item_information_common_industry = (TextView) holder.getView(R.id.item_information_common_industry);
        TextView item_information_common_count = (TextView) holder.getView(R.id.item_information_common_count);
        TextView item_information_common_time = (TextView) holder.getView(R.id.item_information_common_time);

        // Every branch sets the icon's visibility explicitly, so the result never depends on what
        // state the view held before.
        if(showTop){
            // is_top must parse as an integer, and only exactly 1 shows the icon: "1" shows it,
            // while "0" or "2" hide it. A non-numeric value throws NumberFormatException.
            if(Integer.parseInt(data.get("is_top").toString()) == 1){
                iv_is_top.setVisibility(View.VISIBLE);
            }else{
                iv_is_top.setVisibility(View.GONE);
            }
        }else{
            iv_is_top.setVisibility(View.GONE);
        }
        if(showIndustty){
            item_information_common_industry.setVisibility(View.VISIBLE);
            // industry_one is read only here, so it is required only while the industry label is
            // enabled.
            item_information_common_industry.setText(data.get("industry_one").toString());
        }else{
            item_information_common_industry.setVisibility(View.GONE);
        }
        // These four keys have no guard, so a missing key makes toString throw
        // NullPointerException.
        item_information_common_title.setText(data.get("article_title").toString());
        item_information_common_count.setText(data.get("view_actual").toString());
        item_information_common_time.setText(data.get("release_time").toString());
        // The image URL string goes to Utils.getImg together with the target image view and an
        // empty last argument.
        Utils.getImg(mContext, data.get("article_img").toString(), item_information_common_img, "");
    }
}
