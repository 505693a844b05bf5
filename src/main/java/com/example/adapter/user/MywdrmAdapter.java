/*
 * Backs a sectioned contact list in which each PhoneModel row shows a head letter, a name, and
 * either a phone number with an invite link (state "0") or a nickname without one. Section headers
 * come from SectionIndexer lookups: a section is the char code of a row's first sort letter, and
 * getPositionForSection scans for the first row with that code. Rows therefore need equal letters
 * adjacent for a header to appear once per group. updateListView replaces the data and refreshes
 * the view, while setList replaces it silently; setPhoneNumberModels only supplies the count shown
 * in the non-invite header.
 */
package com.example.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.entity.userinfo.wdrm.PhoneModel;
import com.example.entity.userinfo.wdrm.PhoneNumberModel;
import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;

public class MywdrmAdapter extends BaseAdapter implements SectionIndexer, View.OnClickListener {
    private Context mContext;
    private List<PhoneModel> list = new ArrayList<PhoneModel>();
    private List<PhoneNumberModel> phoneNumberModels = new ArrayList<>();

    public MywdrmAdapter(Context mContext) {
        this.mContext = mContext;
    }


    public void updateListView(List<PhoneModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setPhoneNumberModels(List<PhoneNumberModel> phoneNumberModels) {
        this.phoneNumberModels = phoneNumberModels;
    }

    public List<PhoneModel> getList() {
        return list;
    }

    public List<PhoneNumberModel> getPhoneNumberModels() {
        return phoneNumberModels;
    }

    public void setList(List<PhoneModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, which also makes the scan in getPositionForSection
        // return -1 at once.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * ViewHolder类
     */
    final static class ViewHolder {
        TextView tvHead;
        TextView tvTitle;
        TextView tvLetter;
        TextView tvPhone;
        TextView tvYaoqing;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Final so the invite click handler created below sends to this row's number, not to
        // whatever the recycled view shows later.
        final PhoneModel mContent = list.get(position);
        // A fresh row inflates item_wodrm and caches its five TextViews in a ViewHolder tag;
        // recycled rows reuse the tag and skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wodrm, null);
            viewHolder.tvHead = (TextView) convertView.findViewById(R.id.head_img);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.phone);
            viewHolder.tvYaoqing = (TextView) convertView.findViewById(R.id.yaoqing);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
        //根据state 区分显示内容
        if ("0".equals(list.get(position).getState())) {
            // A header shows only on the first row with a given letter. For example, rows "B",
            // "B", "C" give section 66 for both B rows and getPositionForSection(66) returns 0, so
            // only row 0 shows "B".
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mContent.getSortLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }
            // Visibility is set explicitly because a recycled view may come from the other branch,
            // which hides the link.
            viewHolder.tvYaoqing.setVisibility(View.VISIBLE);
            viewHolder.tvTitle.setText(this.list.get(position).getName());
            viewHolder.tvPhone.setText(this.list.get(position).getPhoneNumber());
            // Takes the first character of the name as the avatar text, so the name must be
            // non-empty.
            viewHolder.tvHead.setText(this.list.get(position).getName().substring(0, 1));
            // Only the i equal to position % 8 matches, so backgrounds cycle through eight
            // drawables; for example, position 10 uses offset 2.
            for (int i = 0; i < 8; i++) {
                if (position % 8 == i) {
                    // eight consecutive head background drawables starting at this resource id
                    viewHolder.tvHead.setBackgroundResource(2131231391 + i);
                }
            }
        } else {

            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                // The header text here is the show_gjbrenm string followed by the
                // phoneNumberModels count in parentheses, e.g. five models give "（5人）" after the
                // string.
                viewHolder.tvLetter.setText(mContext.getString(R.string.show_gjbrenm) + "（" + phoneNumberModels.size() + "人）");
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }
            // Hidden here because the recycled view may still be showing the link from a state "0"
            // row.
            viewHolder.tvYaoqing.setVisibility(View.GONE);
            viewHolder.tvTitle.setText(this.list.get(position).getName());
            // Shows the show_gjbnic string plus the row's nickname in place of a phone number.
            viewHolder.tvPhone.setText(mContext.getResources().getString(R.string.show_gjbnic) + this.list.get(position).getGjb_name());
            viewHolder.tvHead.setText(this.list.get(position).getName().substring(0, 1));
            for (int i = 0; i < 8; i++) {
                if (position % 8 == i) {
                    viewHolder.tvHead.setBackgroundResource(2131231391 + i);
                }
            }
        }


        // A fresh listener is set on every bind, including rows where the link is hidden.
        viewHolder.tvYaoqing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("smsto:123456");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The recipient travels in the "address" extra and the text in "sms_body", taken
                // from the send_message string.
                intent.putExtra("address", mContent.getPhoneNumber());
                intent.putExtra("sms_body", mContext.getResources().getString(R.string.send_message));
                intent.setType("vnd.android-dir/mms-sms");
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan from the top, so each call is O(n), and getView calls it once per bound
        // row.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            // Upper-casing the stored letter means a lowercase sort letter "b" also yields 66.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        // -1 means no row starts with that letter; a row position is never negative, so getView
        // then shows no header.
        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw char code of the first sort letter, e.g. "A" gives 65; sort letters must
        // be non-empty.
        return list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list replacements.
        return position;
    }

}
