package com.example.gujb_mobile.index.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InformationDetailActivityTest {

    static final String DETAIL = "information/getFlashDetails.html";
    static final String COMMENTS = "information/loadComment.html";
    static final String COMMENT = "information/comment.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    /** Opened as the news lists open it. */
    private InformationDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailActivity.class);
        intent.putExtra("shareTitle", "列表标题");
        intent.putExtra("informationId", "F9");
        intent.putExtra("imgUrl", "https://www.stockapp.example/a.png");
        intent.putExtra("title", "资讯-要闻");
        intent.putExtra("flashDetail", 1);
        intent.putExtra("content", "摘要");
        return Robolectric.buildActivity(InformationDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsArticleAndCommentsOfTheId() {
        WebServer.reply(DETAIL, "{\"state\":\"100000\",\"data\":{\"article_title\":\"新三板周报\",\"release_time\":\"2019-05-06 09:30:00\","
                + "\"view_actual\":\"88\",\"article_content\":\"<p>挂牌公司增至一万家</p><img src='https://www.stockapp.example/p.png'/>\"}}");
        WebServer.reply(COMMENTS, "{\"state\":\"100000\",\"data\":[{\"user_name\":\"张三\",\"comment_time\":\"2019-05-06\",\"comment_content\":\"好文\"}]}");

        InformationDetailActivity activity = open();
        TextView title = activity.findViewById(R.id.tv_information_detail_title);
        ListView comments = activity.findViewById(R.id.lv_information_detail_comment);
        Await.until(() -> "新三板周报".equals(title.getText().toString()) && comments.getAdapter().getCount() == 1);

        assertEquals("资讯-要闻", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("阅读 88", ((TextView) activity.findViewById(R.id.tv_information_detail_count)).getText().toString());
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wv_information_detail));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("挂牌公司增至一万家"));
        assertEquals("F9", WebServer.lastFields(DETAIL).get("flash_id"));
        assertEquals("F9", WebServer.lastFields(COMMENTS).get("flash_id"));
        assertEquals("好文", ((Map<?, ?>) comments.getAdapter().getItem(0)).get("comment_content"));

        // 正文里的图片点开全屏
        ((InformationDetailActivity.ImageListener) web.getJavascriptInterface("imagelistner")).openImage("https://www.stockapp.example/p.png");
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowWebImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("https://www.stockapp.example/p.png", image.getStringExtra("image"));
        ShowWebImageActivity viewer = Robolectric.buildActivity(ShowWebImageActivity.class, image).setup().get();
        viewer.findViewById(R.id.show_webimage_imageview).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void sharesTheArticleAndAPushOpenedDetailGoesHomeOnBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailActivity.class);
        intent.putExtra("shareTitle", "推送标题");
        intent.putExtra("informationId", "F9");
        intent.putExtra("content", "摘要");
        intent.putExtra("Jpsh", "Jpsh");
        intent.putExtra("flashDetail", 1);
        InformationDetailActivity activity = Robolectric.buildActivity(InformationDetailActivity.class, intent).setup().get();

        activity.findViewById(R.id.ib_dongmq_fatie_other).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("推送标题"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("flash_id=F9"));
        activity.findViewById(R.id.ib_dongmq_fatie_back).performClick();
        assertEquals("com.example.gujb_mobile.MainTabActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commentIsPostedOnlyWithTextAndAsksForLoginWhenRefused() {
        WebServer.reply(COMMENT, "{\"state\":\"200027\",\"info\":\"未登录\"}");
        InformationDetailActivity activity = open();
        EditText input = activity.findViewById(R.id.et_information_detail_comment);

        activity.findViewById(R.id.tv_information_detail_send).performClick();
        input.setText("说得对");
        activity.findViewById(R.id.tv_information_detail_send).performClick();
        Await.until(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });

        assertEquals(1, WebServer.requests(COMMENT).size());
        assertEquals("说得对", WebServer.lastFields(COMMENT).get("comment_content"));
        assertEquals("F9", WebServer.lastFields(COMMENT).get("flash_id"));
    }
}
