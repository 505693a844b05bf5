package com.example.gujb_mobile.secretary.bulletin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;

import com.example.fragment.secretary.transaction.TransactionChapter7Fragment;
import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TransactionActivityTest {

    private static final String SUBMIT = "secretaries/intelligenceGg6.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void chapterThreeIsFilledSavedAndSubmittedWithTheAnnouncement() {
        TransactionActivity activity = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        ListView catalog = activity.findViewById(R.id.lv_transaction_catalog);
        assertEquals(7, catalog.getAdapter().getCount());

        shadowOf(catalog).performItemClick(2);
        View chapter = activity.findViewById(R.id.fl_transaction_chapter);
        assertEquals(View.VISIBLE, chapter.getVisibility());
        chapter.findViewById(R.id.tv_catalog_chapter3_operate2).performClick();//新增
        type(chapter, R.id.et_catalog_chapter3_name, "示例控股");
        type(chapter, R.id.et_catalog_chapter3_address, "北京");
        type(chapter, R.id.et_catalog_chapter3_type, "有限公司");
        type(chapter, R.id.et_catalog_chapter3_legal, "王五");
        chapter.findViewById(R.id.tv_catalog_chapter3_operate2).performClick();//完成
        type(chapter, R.id.et_catalog_chapter3_glgx, "控股股东");
        activity.findViewById(R.id.action).performClick();//保存
        assertEquals(View.VISIBLE, catalog.getVisibility());

        WebServer.reply(SUBMIT, "{\"state\":\"100000\",\"info\":\"提交成功\"}");
        activity.findViewById(R.id.action).performClick();//提交
        Await.until(activity::isFinishing);

        Map<String, String> sent = WebServer.lastFields(SUBMIT);
        assertTrue(sent.get("glfjbqks").contains("\"glf_name\":\"示例控股\""));
        assertTrue(sent.get("glfjbqks").contains("\"fddb\":\"王五\""));
        assertEquals("控股股东", sent.get("glgx"));
        assertEquals("1", sent.get("qtsx_type"));
    }

    @Test
    public void chapterSevenUploadsTheCroppedImageAndSubmitsItsUrl() throws Exception {
        TransactionActivity activity = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        shadowOf((ListView) activity.findViewById(R.id.lv_transaction_catalog)).performItemClick(6);
        TransactionChapter7Fragment chapter7 = (TransactionChapter7Fragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fl_transaction_chapter);

        // photo taken, then cropped: the crop screen has written its file
        chapter7.openCamera();
        chapter7.onActivityResult(0xa1, Activity.RESULT_OK, null);
        File crop = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
        crop.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(crop)) {
            out.write(new byte[]{1, 2, 3});
        }
        WebServer.reply("broadCast/uploadImg.html", "{\"error\":\"0\",\"url\":\"img/a1.png\"}");
        chapter7.onActivityResult(0xa2, Activity.RESULT_OK, null);
        GridView images = activity.findViewById(R.id.rv_catalog_chapter7_menu);
        Await.until(() -> images.getAdapter().getCount() == 1);
        assertEquals("POST", WebServer.requests("broadCast/uploadImg.html").get(0).get("method"));

        type(activity.findViewById(R.id.fl_transaction_chapter), R.id.et_catalog_chapter7_catalog, "董事会决议");
        activity.findViewById(R.id.action).performClick();//保存
        WebServer.reply(SUBMIT, "{\"state\":\"100000\",\"info\":\"提交成功\"}");
        activity.findViewById(R.id.action).performClick();//提交
        Await.until(activity::isFinishing);
        assertEquals("img/a1.png", WebServer.lastFields(SUBMIT).get("bcwj_url"));
        assertEquals("董事会决议", WebServer.lastFields(SUBMIT).get("bcwjml"));
    }
}
