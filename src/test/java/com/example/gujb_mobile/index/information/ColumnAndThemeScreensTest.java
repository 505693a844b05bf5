package com.example.gujb_mobile.index.information;

import static com.example.fragment.index.information.InformationTabsTest.FLASH_PAGE;
import static com.example.fragment.index.information.InformationTabsTest.FOLLOW;
import static com.example.fragment.index.information.InformationTabsTest.STOREY_PAGE;
import static com.example.fragment.index.information.InformationTabsTest.sent;
import static com.example.fragment.index.information.InformationTabsTest.title;
import static com.example.fragment.index.information.InformationTabsTest.two;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Theme detail, the column directory and column detail, started with the extras the 主题 and
 * 大咖说 tabs pass; each follows and reports the change back on leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnAndThemeScreensTest {

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        WebServer.reply(FOLLOW, "{\"state\":\"100000\"}");
    }

    private static <T extends Activity> T start(Class<T> screen, String msId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("ms_id", msId);
        intent.putExtra("ms_index", 1);
        intent.putExtra("is_follow", "0");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Header (MS_*) and articles of one theme or column. */
    private static String detailPage() {
        return "{\"state\":\"100000\",\"data\":{\"totalPage\":1,\"objectParam\":{\"data\":{\"MS_ID\":\"M1\",\"MS_TITLE\":\"价值投资\","
                + "\"MS_IMG\":\"\",\"MS_INTRODUCE\":\"长期持有\",\"IS_FOLLOW\":0,\"FOLLOW_NUMBER\":\"10\"},\"list\":[" + two() + "]}}}";
    }

    private static ListView rows(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Leaves the screen and returns the result it hands back. */
    private static Intent back(Activity activity, int resultCode) {
        activity.findViewById(R.id.ib_dongmq_fatie_back).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(resultCode, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    @Test
    public void themeDetailListsArticlesAndFollows() {
        WebServer.reply(FLASH_PAGE, detailPage());
        ThemeDetailActivity activity = start(ThemeDetailActivity.class, "T7");
        ListView rows = rows(activity, R.id.plv_information_theme_detail);
        Await.until(() -> rows.getAdapter().getCount() == 4);// pull-to-refresh header + theme header + 2
        assertEquals("价值投资", text(activity, R.id.theme_detail_name));
        assertEquals("第二条", title(rows.getAdapter().getItem(3)));
        assertTrue(sent(FLASH_PAGE, "type_one", "6") && sent(FLASH_PAGE, "type_two", "T7"));

        activity.findViewById(R.id.theme_detail_follow).performClick();
        Await.until(() -> "已关注".equals(text(activity, R.id.theme_detail_follow)));
        assertEquals("共11人关注", text(activity, R.id.theme_detail_count));
        assertEquals("1", WebServer.lastFields(FOLLOW).get("is_follow"));
        assertEquals("T7", WebServer.lastFields(FOLLOW).get("ms_id"));
        Intent result = back(activity, 1003);
        assertEquals(1, result.getIntExtra("ms_index", -1));
        assertEquals(1, result.getIntExtra("is_follow", 0));
    }

    @Test
    public void columnDirectoryListsColumnsAndFollows() {
        WebServer.reply(STOREY_PAGE, "{\"state\":\"100000\",\"data\":{\"list\":{\"count\":2,\"objectParam\":["
                + "{\"MS_ID\":\"M1\",\"MS_TITLE\":\"价值投资\",\"MS_IMG\":\"\",\"IS_FOLLOW\":0,\"FOLLOW_NUMBER\":\"10\"},"
                + "{\"MS_ID\":\"M2\",\"MS_TITLE\":\"趋势观察\",\"MS_IMG\":\"\",\"IS_FOLLOW\":1,\"FOLLOW_NUMBER\":\"5\"}]}}}");
        ColumnMoreActivity activity = Robolectric.buildActivity(ColumnMoreActivity.class).setup().get();
        ListView rows = rows(activity, R.id.plv_information_column_more);
        Await.until(() -> rows.getAdapter().getCount() == 4 && rows.getChildCount() == 4);
        assertEquals("共有2位大咖", text(activity, R.id.tv_item_theme_title));
        assertEquals("01", WebServer.lastFields(STOREY_PAGE).get("ms_type"));

        rows.getChildAt(2).findViewById(R.id.item_theme_follow).performClick();
        Await.until(() -> "关注度 11".equals(((TextView) rows.getChildAt(2).findViewById(R.id.item_theme_count)).getText().toString()));
        assertEquals("M1", WebServer.lastFields(FOLLOW).get("ms_id"));
        assertEquals("1", WebServer.lastFields(FOLLOW).get("is_follow"));
        assertTrue(back(activity, 1004).getBooleanExtra("changeFlag", false));
    }

    @Test
    public void columnDetailListsArticlesAndFollows() {
        WebServer.reply(FLASH_PAGE, detailPage());
        ColumnDetailActivity activity = start(ColumnDetailActivity.class, "M1");
        ListView rows = rows(activity, R.id.plv_information_column_detail);
        Await.until(() -> rows.getAdapter().getCount() == 4);
        assertEquals("价值投资", text(activity, R.id.column_detail_title));
        assertEquals("第一条", title(rows.getAdapter().getItem(2)));
        assertTrue(sent(FLASH_PAGE, "type_one", "7") && sent(FLASH_PAGE, "type_two", "M1"));

        activity.findViewById(R.id.column_detail_follow).performClick();
        Await.until(() -> "已关注".equals(text(activity, R.id.column_detail_follow)));
        assertEquals("关注度  11", text(activity, R.id.column_detail_count));
        assertEquals("M1", WebServer.lastFields(FOLLOW).get("ms_id"));
        assertEquals(1, back(activity, 1004).getIntExtra("is_follow", 0));
    }
}
