package com.example.adapter.SectionedRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collapsible sections: a tapped header opens its section, an open section with no children shows
 * its footer, and the rows land at the positions the list reports.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonSectionAdapterTest {

    private static Map<String, Object> section(String title, List<String> children) {
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("children", children);
        return map;
    }

    @Test
    public void headerTapOpensSectionAndEmptyOpenSectionShowsFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonSectionAdapter<Object> adapter = new CommonSectionAdapter<Object>(activity, R.layout.item_survey_mine_03,
                R.layout.item_survey_mine_03, R.layout.item_survey_mine_03, true) {
            @Override
            public void bindHeaderData(CommonViewHolder holder, Object section) {
                holder.setText(R.id.tv_no_date, "" + ((Map) section).get("title"));
            }

            @Override
            public void bindItemData(CommonViewHolder holder, Object item) {
                holder.setText(R.id.tv_no_date, "" + item);
            }

            @Override
            public void bindFooterData(CommonViewHolder holder) {
                holder.setText(R.id.tv_no_date, "暂无数据");
            }

            @Override
            public void onOpenClick(CommonViewHolder holder, boolean isOpen) {
            }
        };
        List<Map<String, Object>> data = new ArrayList<>();
        data.add(section("行业", Arrays.asList("银行", "保险")));
        data.add(section("地区", new ArrayList<String>()));
        adapter.setDataList((List) data);
        adapter.setValues("children");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // both sections start closed: only the two headers
        assertEquals(2, adapter.getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, adapter.getItemCount());
        assertEquals("保险", text(list, 2));
        assertEquals("地区", text(list, 3));
        assertTrue(adapter.isSectionHeaderPosition(3));

        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, adapter.getItemCount());
        assertTrue(adapter.isSectionFooterPosition(4));
        assertEquals("暂无数据", text(list, 4));
    }

    private static String text(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_no_date))
                .getText().toString();
    }
}
