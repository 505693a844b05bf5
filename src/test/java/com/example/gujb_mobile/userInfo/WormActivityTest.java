package com.example.gujb_mobile.userInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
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

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class WormActivityTest {

    /** the phone's address book */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"李四", "139 0000 0002"});
            cursor.addRow(new Object[]{"张三", "+86 138-0000-0001"});
            cursor.addRow(new Object[]{"Bob", "13700000003"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE)
                .edit().putString("jsessionid", "S-5").commit();
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void registeredContactsComeFirstAndTheOthersCanBeInvited() {
        WebServer.reply("userCenter/renmai.html", "{\"state\":\"100000\",\"data\":[{\"mobile\":\"13800000001\",\"userName\":\"老张\"}]}");
        WormActivity activity = Robolectric.buildActivity(WormActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_worm);
        Await.until(() -> list.getAdapter().getCount() == 3);

        assertEquals(new HashSet<>(Arrays.asList("13900000002", "13800000001", "13700000003")),
                new HashSet<>(Arrays.asList(WebServer.lastFields("userCenter/renmai.html").get("phones").split(","))));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("股金宝人脉（1人）", text(first, R.id.catalog));
        assertEquals("股金宝昵称：老张", text(first, R.id.phone));
        assertEquals(View.GONE, first.findViewById(R.id.yaoqing).getVisibility());
        assertEquals("B", text(list.getAdapter().getView(1, null, list), R.id.catalog));
        View li = list.getAdapter().getView(2, null, list);
        assertEquals("L", text(li, R.id.catalog));
        assertEquals("李", text(li, R.id.head_img));

        li.findViewById(R.id.yaoqing).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("13900000002", sms.getStringExtra("address"));
    }
}
