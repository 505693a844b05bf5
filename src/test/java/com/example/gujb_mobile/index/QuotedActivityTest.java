package com.example.gujb_mobile.index;

import static com.example.support.Started.next;
import static com.example.support.Started.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuotedActivityTest {

    private static final String LIST = "dongcaiAPI/guaPai.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    @Test
    public void showsThePageOfItsOpenTypeAndRowsOpenTheStock() {
        WebServer.reply(LIST, "{\"state\":\"100000\",\"data\":["
                + "{\"securityCode\":\"839901\",\"securityName\":\"金桥物流\",\"suspendReason\":\"重大事项\",\"suspencTime\":\"2019-08-12\"},"
                + "{\"securityCode\":\"870012\",\"securityName\":\"海川材料\",\"suspendReason\":\"重组\",\"suspencTime\":\"2019-08-12\"}]}");
        // the home's 今日停牌 count opens the 停牌 page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotedActivity.class).putExtra("openType", "5");
        QuotedActivity activity = Robolectric.buildActivity(QuotedActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_quoted);
        Await.until(() -> list.getCount() == 2);

        assertEquals("5", WebServer.lastFields(LIST).get("type"));
        assertTrue(((LinearLayout) activity.findViewById(R.id.ll_quoted_tabs)).getChildAt(5).isSelected());
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_quoted_info_suspended_name);
        assertEquals("海川材料", name.getText().toString());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("com.example.gujb_mobile.market.MarketDteailActivity", target(next(activity)));
        assertEquals("870012", RuntimeEnvironment.getApplication().getSharedPreferences("MarketCode",
                Context.MODE_PRIVATE).getString("MarketCode", ""));

        // nothing ticked: nothing to add
        activity.findViewById(R.id.bt_quoted_addoptional).performClick();
        assertEquals("请选择要添加的自选股", ShadowToast.getTextOfLatestToast());

        // another page asks for its own list
        WebServer.reply(LIST, "{\"state\":\"100000\",\"data\":[]}");
        ((LinearLayout) activity.findViewById(R.id.ll_quoted_tabs)).getChildAt(0).performClick();
        Await.until(() -> "0".equals(WebServer.lastFields(LIST).get("type")));
        Await.until(() -> activity.findViewById(R.id.tv_quoted_empty).isShown());
    }
}
