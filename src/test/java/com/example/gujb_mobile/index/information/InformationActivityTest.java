package com.example.gujb_mobile.index.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.example.fragment.index.information.InformationTabsTest;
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

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    static final String FLASH_PAGE = "information/getFlashPage.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    @Test
    public void opensAtTheTabThePosExtraNames() {
        // 首页“今日快讯”
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class);
        intent.putExtra("pos", "3");
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    /** The search card opens the search screen. */
    private InformationSearchActivity search() {
        InformationActivity hub = InformationTabsTest.open();
        hub.findViewById(R.id.view01).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(InformationSearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InformationSearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchWithAKeywordListsResultsThatOpenTheDetail() {
        WebServer.reply(FLASH_PAGE, InformationTabsTest.flatPage(1));
        InformationSearchActivity activity = search();
        ((EditText) activity.findViewById(R.id.et_information_search)).setText("新三板");
        Button button = activity.findViewById(R.id.tv_information_search);
        assertEquals("搜索", button.getText().toString());
        button.performClick();
        ListView rows = ((PullToRefreshListView) activity.findViewById(R.id.lv_information_search)).getRefreshableView();
        Await.until(() -> rows.getAdapter().getCount() == 3);// pull-to-refresh header + 2

        Map<?, ?> sent = searches().get(0);
        assertEquals("新三板", sent.get("key"));
        assertEquals("1", sent.get("currentPage"));
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("F1", detail.getStringExtra("informationId"));
        assertEquals("第一条", detail.getStringExtra("shareTitle"));
    }

    @Test
    public void searchWithAnEmptyKeywordSendsNothingAndCloses() {
        InformationSearchActivity activity = search();
        Button button = activity.findViewById(R.id.tv_information_search);
        assertEquals("取消", button.getText().toString());
        button.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(searches().isEmpty());
    }

    /** The fields of the search requests (the hub's tabs call the same path without a key). */
    private static List<Map<?, ?>> searches() {
        return WebServer.requests(FLASH_PAGE).stream().map(r -> (Map<?, ?>) r.get("fields"))
                .filter(f -> f.containsKey("key")).collect(Collectors.toList());
    }
}
