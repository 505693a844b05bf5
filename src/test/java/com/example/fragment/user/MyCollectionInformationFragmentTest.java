package com.example.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionInformationFragmentTest {

    private static final String LIST = "userCenter/informationCollection.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE)
                .edit().putString("jsessionid", "S-6").commit();
    }

    @Test
    public void listsCollectedNewsAndOpensOne() {
        WebServer.reply(LIST, "{\"state\":\"100000\",\"data\":{\"totalPage\":1,\"list\":["
                + "{\"flash_id\":\"f1\",\"article_title\":\"新三板周报\",\"article_img\":\"\",\"article_content\":\"本周新三板成交活跃\",\"release_time\":\"2019-07-01\",\"view_actual\":\"12\"},"
                + "{\"flash_id\":\"f2\",\"article_title\":\"科创板观察\",\"article_img\":\"\",\"article_content\":\"科创板首批企业上市\",\"release_time\":\"2019-07-02\",\"view_actual\":\"30\"}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.activity_my_collection);
        host.getFragmentManager().beginTransaction().replace(R.id.fl_my_collection_content, new MyCollectionInformationFragment()).commitNow();
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.lv_my_collection_yanb_list)).getRefreshableView();
        Await.until(() -> list.getAdapter().getCount() == 3);

        assertEquals("S-6", WebServer.lastFields(LIST).get("jsessionid"));
        TextView title = list.getAdapter().getView(2, null, list).findViewById(R.id.item_information_common_title);
        assertEquals("科创板观察", title.getText().toString());

        list.performItemClick(null, 2, 2);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("f2", intent.getStringExtra("informationId"));
        assertEquals(1, intent.getIntExtra("flashDetail", 0));
    }
}
