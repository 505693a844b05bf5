package com.example.gujb_mobile.dataCenter.roadshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.userInfo.MyRoadActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Started;
import com.example.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RoadPublishActivityTest {

    private static final String ROLE = "roadShow/roadShowRole.html";
    private static final String ACCREDITED = "roadShow/roadShowReleaseAccredited.html";
    private static final String ADD = "roadShow/addRoadShow.html";

    private RoadPublishActivity activity;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Screens.login("S-5");
        // 路演介绍 → 我要发布: the user may publish as an issuer
        WebServer.reply(ACCREDITED, "{\"state\":\"100000\",\"data\":{\"code\":1}}");
        WebServer.reply(ROLE, "{\"state\":\"100000\",\"data\":{\"code\":\"1\",\"msg\":\"发行人\"}}");
        Intent intro = new Intent(RuntimeEnvironment.getApplication(), RoadIntroduceActivity.class).putExtra("phone", "4008001234");
        RoadIntroduceActivity introduce = Robolectric.buildActivity(RoadIntroduceActivity.class, intro).setup().get();
        introduce.findViewById(R.id.ll_road_publish_need).performClick();
        Intent publish = Started.next(introduce);
        assertEquals("发行人", publish.getStringExtra("typeResult"));
        assertEquals("1", publish.getStringExtra("codeResult"));
        activity = Robolectric.buildActivity(RoadPublishActivity.class, publish).setup().get();
    }

    /** Picks 科创板发行, a start and an end time. */
    private void chooseTypeAndTimes() {
        activity.findViewById(R.id.tv_road_publish_type).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_window)).performItemClick(1);
        activity.findViewById(R.id.tv_road_publish_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_sure).performClick();
        activity.findViewById(R.id.tv_road_publish_end_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog end = ShadowDialog.getLatestDialog();
        end.findViewById(R.id.alert_sure).performClick();
    }

    @Test
    public void publishingPostsTheFormAndOpensMyRoadShows() {
        chooseTypeAndTimes();
        ((EditText) activity.findViewById(R.id.et_road_publish_title)).setText("芯片发行路演");
        ((EditText) activity.findViewById(R.id.et_road_publish_yes)).setText("99");
        ((CheckBox) activity.findViewById(R.id.cb_road_publish_pact)).setChecked(true);
        activity.findViewById(R.id.tv_road_publish_pact).performClick();
        assertEquals("https://www.roadshow-portal.example/roadShow/xy.html?type=1",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        WebServer.reply(ADD, "{\"state\":\"100000\",\"info\":\"发布成功\"}");
        activity.findViewById(R.id.btn_road_publish_submit).performClick();
        Await.until(activity::isFinishing);

        Map<String, String> sent = WebServer.lastFields(ADD);
        assertEquals("芯片发行路演", sent.get("title"));
        assertEquals("2", sent.get("type"));
        assertEquals("1", sent.get("is_charge"));
        assertEquals("99", sent.get("pay"));
        assertEquals("S-5", sent.get("jsessionid"));
        assertEquals(sent.get("star_time"), sent.get("end_time"));
        assertEquals(new HashSet<>(Arrays.asList("1.1", "1.2", "2.1", "2.2", "2.3", "3.1", "3.2", "Y")),
                new HashSet<>(Arrays.asList(sent.get("participants").split("\\|"))));
        assertEquals(MyRoadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyTitleIsRefused() {
        chooseTypeAndTimes();
        activity.findViewById(R.id.btn_road_publish_submit).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertNull(WebServer.lastFields(ADD));
    }
}
