package com.example.fragment.index.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationActivity;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Pull;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/**
 * The 资讯 hub opened as the menu tile opens it (class name, no extras); a tab is reached by a tap
 * on its label. The stand-in answers every host alike, so each test opens only tabs whose
 * neighbours (built alongside by the pager) read the same reply shape.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationTabsTest {

    public static final String FLASH_PAGE = "information/getFlashPage.html";
    public static final String STOREY_PAGE = "information/getMultiStoreyPage.html";
    public static final String FOLLOW = "information/followMultiStorey.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    public static InformationActivity open() {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.example.gujb_mobile.index.information.InformationActivity");
        return Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
    }

    /** Taps tab n and returns its fragment. */
    public static Fragment tab(InformationActivity activity, int n) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(n).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page(activity, n);
    }

    public static Fragment page(InformationActivity activity, int n) {
        ViewPager pager = activity.findViewById(R.id.pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(n);
    }

    /** A news row as the list endpoints send it. */
    public static String article(String id, String title) {
        return "{\"flash_id\":\"" + id + "\",\"article_title\":\"" + title + "\",\"article_content\":\"" + title + "的正文\","
                + "\"article_img\":\"https://www.stockapp.example/" + id + ".png\",\"release_time\":\"2019-05-06 09:30:00\","
                + "\"type_one\":\"2\",\"type_two\":\"\",\"industry_one\":\"医药\",\"view_actual\":\"12\",\"is_top\":\"0\",\"ms_id\":\"M1\",\"ms_title\":\"价值投资\"}";
    }

    public static String two() {
        return article("F1", "第一条") + "," + article("F2", "第二条");
    }

    /** The list endpoints' reply with rows straight under data.objectParam. */
    public static String flatPage(int totalPage) {
        return "{\"state\":\"100000\",\"data\":{\"totalPage\":" + totalPage + ",\"objectParam\":[" + two() + "]}}";
    }

    /** 大咖说 and 主题: two recommended columns (and themes) and two articles. */
    static String storeyPage() {
        String columns = "[{\"MS_ID\":\"M1\",\"MS_TITLE\":\"价值投资\",\"MS_IMG\":\"\",\"IS_FOLLOW\":0,\"FOLLOW_NUMBER\":\"10\"},"
                + "{\"MS_ID\":\"M2\",\"MS_TITLE\":\"趋势观察\",\"MS_IMG\":\"\",\"IS_FOLLOW\":1,\"FOLLOW_NUMBER\":\"5\"}]";
        return "{\"state\":\"100000\",\"data\":{\"bigShot\":" + columns + ",\"Themes\":" + columns
                + ",\"flashPages\":{\"totalPage\":2,\"objectParam\":[" + two() + "]}}}";
    }

    public static ListView rows(Fragment fragment, int id) {
        return ((PullToRefreshListView) fragment.getView().findViewById(id)).getRefreshableView();
    }

    public static RecyclerView recycler(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** Whether a request to the path carried the field with that value. */
    public static boolean sent(String path, String field, String value) {
        return WebServer.requests(path).stream().anyMatch(r -> value.equals(((Map<?, ?>) r.get("fields")).get(field)));
    }

    public static String title(Object row) {
        return String.valueOf(((Map<?, ?>) row).get("article_title"));
    }

    @Test
    public void majorListsFrontPageNewsPagesAndOpensTheDetail() {
        WebServer.reply(FLASH_PAGE, "{\"state\":\"100000\",\"data\":{\"totalPage\":3,\"objectParam\":{\"data\":[" + two() + "],\"banners\":["
                + article("F3", "头条") + "]}}}");
        InformationActivity activity = open();
        Fragment major = tab(activity, 0);
        ListView rows = rows(major, R.id.plv_information_common);
        Await.until(() -> rows.getAdapter().getCount() == 4);// pull-to-refresh header + carousel header + 2

        assertEquals("1", WebServer.lastFields(FLASH_PAGE).get("is_front_page"));
        assertEquals("第一条", title(rows.getAdapter().getItem(2)));
        assertEquals("第二条", title(rows.getAdapter().getItem(3)));
        assertEquals(View.VISIBLE, major.getView().findViewById(R.id.fragment_information_major).getVisibility());

        rows.setSelection(3);// scrolled to the end
        shadowOf(Looper.getMainLooper()).idle();
        Pull.up(major.getView().findViewById(R.id.plv_information_common));
        Await.until(() -> sent(FLASH_PAGE, "currentPage", "2"));

        rows.performItemClick(rows.getChildAt(3), 3, 3);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("F2", detail.getStringExtra("informationId"));
        assertEquals("资讯-要闻", detail.getStringExtra("title"));
        assertEquals("第二条的正文", detail.getStringExtra("content"));
    }

    @Test
    public void columnsListFollowUpdatesTheCountAndPagesOn() {
        WebServer.reply(STOREY_PAGE, storeyPage());
        WebServer.reply(FOLLOW, "{\"state\":\"100000\"}");
        InformationActivity activity = open();
        Fragment column = tab(activity, 1);
        RecyclerView list = recycler(column, R.id.recyclerView_information_theme);
        // 推荐大咖 header, 2 columns, 最新文章 header, 2 articles
        Await.until(() -> list.getAdapter().getItemCount() == 6 && list.findViewHolderForAdapterPosition(1) != null);
        assertTrue(sent(STOREY_PAGE, "ms_type", "01"));
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("价值投资", ((TextView) first.findViewById(R.id.item_theme_title)).getText().toString());

        first.findViewById(R.id.item_theme_follow).performClick();
        Await.until(() -> {
            View row = list.findViewHolderForAdapterPosition(1).itemView;
            return "关注度  11".equals(((TextView) row.findViewById(R.id.item_theme_count)).getText().toString())
                    && "已关注".equals(((TextView) row.findViewById(R.id.item_theme_follow)).getText().toString());
        });
        assertEquals("1", WebServer.lastFields(FOLLOW).get("is_follow"));
        assertEquals("M1", WebServer.lastFields(FOLLOW).get("ms_id"));

        Pull.up(column.getView().findViewById(R.id.springview_information_theme));
        Await.until(() -> sent(STOREY_PAGE, "currentPage", "2"));
    }

    @Test
    public void followWhileLoggedOutOpensLogin() {
        WebServer.reply(STOREY_PAGE, storeyPage());
        WebServer.reply(FOLLOW, "{\"state\":\"200027\",\"info\":\"未登录\"}");
        InformationActivity activity = open();
        RecyclerView list = recycler(tab(activity, 1), R.id.recyclerView_information_theme);
        Await.until(() -> list.findViewHolderForAdapterPosition(1) != null);

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_theme_follow).performClick();
        Await.until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("关注度  10", ((TextView) row.findViewById(R.id.item_theme_count)).getText().toString());
    }

    @Test
    public void aFollowMadeInTheColumnDetailShowsInTheList() {
        WebServer.reply(STOREY_PAGE, storeyPage());
        InformationActivity activity = open();
        RecyclerView list = recycler(tab(activity, 1), R.id.recyclerView_information_theme);
        Await.until(() -> list.findViewHolderForAdapterPosition(1) != null);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.gujb_mobile.index.information.ColumnDetailActivity", detail.getComponent().getClassName());
        assertEquals("M1", detail.getStringExtra("ms_id"));
        Intent result = new Intent().putExtra("ms_index", detail.getIntExtra("ms_index", -1)).putExtra("is_follow", 1);
        shadowOf(activity).receiveResult(detail, 1004, result);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("已关注", ((TextView) row.findViewById(R.id.item_theme_follow)).getText().toString());
        assertEquals("关注度  11", ((TextView) row.findViewById(R.id.item_theme_count)).getText().toString());
    }

    @Test
    public void themesListThemesAndArticles() {
        WebServer.reply(STOREY_PAGE, storeyPage());
        InformationActivity activity = open();
        RecyclerView list = recycler(tab(activity, 2), R.id.recyclerView_information_theme);
        // 所有主题 header, 2 themes, 热门主题文章 header, 2 articles
        Await.until(() -> list.getAdapter().getItemCount() == 6 && list.findViewHolderForAdapterPosition(2) != null);
        assertTrue(sent(STOREY_PAGE, "ms_type", "1"));
        assertEquals("趋势观察", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_theme_title)).getText().toString());
        list.scrollToPosition(5);
        Await.until(() -> list.findViewHolderForAdapterPosition(5) != null);
        assertEquals("第二条", ((TextView) list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.item_theme_article_title)).getText().toString());
    }

    @Test
    public void newsLetterListsFlashNews() {
        WebServer.reply(FLASH_PAGE, flatPage(2));
        InformationActivity activity = open();
        NewsLetterFragment newsLetter = (NewsLetterFragment) tab(activity, 3);
        RecyclerView list = recycler(newsLetter, R.id.recyclerView_nformation_newsletter);
        Await.until(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertTrue(sent(FLASH_PAGE, "type_one", "1"));
        assertEquals("第二条的正文", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.item_information_newsletter_01_content)).getText().toString());
        aLatePageStaysInTheTabThatAskedForIt(list, newsLetter::onLoadmore);
    }

    /** The newsletter's other form, hosted alone: a page asked for by one tab stays in that tab. */
    @Test
    public void newsLetter2KeepsALatePageInTheTabThatAskedForIt() {
        WebServer.reply(FLASH_PAGE, flatPage(2));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsLetter2Fragment newsLetter = new NewsLetter2Fragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, newsLetter).commitNow();
        RecyclerView list = recycler(newsLetter, R.id.recyclerView_nformation_newsletter);
        Await.until(() -> list.getAdapter().getItemCount() == 2);
        aLatePageStaysInTheTabThatAskedForIt(list, newsLetter::onLoadmore);
    }

    /** 宏观 lists its own page; the first tab's next page, still on its way when 宏观 is chosen again, joins the first tab. */
    private static void aLatePageStaysInTheTabThatAskedForIt(RecyclerView list, Runnable loadMore) {
        WebServer.reply(FLASH_PAGE, "{\"state\":\"100000\",\"data\":{\"totalPage\":1,\"objectParam\":[" + article("F3", "第三条") + "]}}");
        View root = list.getRootView();
        root.findViewById(R.id.tv_information_newsletter_02).performClick();// 宏观
        Await.until(() -> sent(FLASH_PAGE, "type_two", "11") && list.getAdapter().getItemCount() == 1);

        root.findViewById(R.id.tv_information_newsletter_01).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        loadMore.run();
        root.findViewById(R.id.tv_information_newsletter_02).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, list.getAdapter().getItemCount());
        root.findViewById(R.id.tv_information_newsletter_01).performClick();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void longPressOnAFlashAsksForStorageAndARefusalSaysSo() {
        WebServer.reply(FLASH_PAGE, flatPage(1));
        InformationActivity activity = open();
        RecyclerView list = recycler(tab(activity, 3), R.id.recyclerView_nformation_newsletter);
        Await.until(() -> list.findViewHolderForAdapterPosition(0) != null);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_information_newsletter_01_content).performLongClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        assertEquals("权限被拒绝，请在设置中开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionalCompanyMacroAndPolicyTabsListTheirNews() {
        WebServer.reply(FLASH_PAGE, flatPage(1));
        InformationActivity activity = open();
        tab(activity, 4);// builds 自选资讯 and 公司
        assertListed(activity, 4, "0");
        assertListed(activity, 5, "2");
        tab(activity, 8);// builds 宏观 and 政策法规
        assertListed(activity, 7, "3");
        assertListed(activity, 8, "4");
    }

    private static void assertListed(InformationActivity activity, int tab, String typeOne) {
        ListView rows = rows(page(activity, tab), R.id.plv_information_common);
        Await.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        assertEquals("第一条", title(rows.getAdapter().getItem(1)));
        assertTrue(sent(FLASH_PAGE, "type_one", typeOne));
    }

    @Test
    public void optionalNewsLoggedOutAsksToLogIn() {
        WebServer.reply(FLASH_PAGE, "{\"state\":\"200027\",\"info\":\"未登录\"}");
        InformationActivity activity = open();
        TextView nothing = tab(activity, 4).getView().findViewById(R.id.tv_nothing_information);
        Await.until(() -> nothing.getVisibility() == View.VISIBLE);
        assertEquals("请先登录再获取自选资讯", nothing.getText().toString());
    }

    @Test
    public void tradeListsIndustryNewsOfFollowedIndustries() {
        WebServer.reply(FLASH_PAGE, "{\"state\":\"100000\",\"data\":{\"totalPage\":1,\"objectParam\":{\"data\":[" + two() + "],"
                + "\"industryList\":[{\"YIJI\":\"医药\",\"isFollow\":\"true\"},{\"YIJI\":\"电子\",\"isFollow\":\"false\"}]}}}");
        InformationActivity activity = open();
        Fragment trade = tab(activity, 6);
        ListView rows = rows(trade, R.id.plv_information_trade);
        Await.until(() -> rows.getAdapter().getCount() == 4);// pull-to-refresh header + trade header + 2
        assertEquals("第一条", title(rows.getAdapter().getItem(2)));
        assertEquals("当前关注了医药共1个行业", ((TextView) trade.getView().findViewById(R.id.tv_information_trade_header_trade)).getText().toString());
        assertTrue(sent(FLASH_PAGE, "type_one", "5") && sent(FLASH_PAGE, "type_two", "51"));
        trade.getView().findViewById(R.id.tv_information_trade_header_02).performClick();// 政策
        Await.until(() -> sent(FLASH_PAGE, "type_two", "52"));
    }

    @Test
    public void tradeWithoutArticlesShowsNoData() {
        WebServer.reply(FLASH_PAGE, "{\"state\":\"100000\",\"data\":{\"totalPage\":0}}");
        InformationActivity activity = open();
        Fragment trade = tab(activity, 6);
        View none = trade.getView().findViewById(R.id.tv_no_date);
        Await.until(() -> sent(FLASH_PAGE, "type_two", "51") && none.getVisibility() == View.VISIBLE);
    }
}
