package com.example.gujb_mobile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.TimeZone;

/**
 * The program's start under Robolectric, its host here: `mvn test -Dtest=AppStart` opens the
 * launcher, MainTabActivity, against the web-server stand-in answering from stubs/backend/data,
 * prints the texts the home tab shows and saves a screenshot as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // the quotes' times are Beijing market hours (09:30-15:00)
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        WebServer.start();
        WebServer.reset();
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ListView headlines = activity.findViewById(R.id.jdhtlistview);
        Await.until(() -> headlines.getAdapter().getCount() > 0
                && !"--".equals(Screens.texts(activity.findViewById(R.id.tv_fragment_index_szzs_zxj)).get(0)));
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View root = activity.getWindow().getDecorView();
        for (String text : Screens.texts(root)) {
            if (!text.trim().isEmpty()) {
                System.out.println(text);
            }
        }
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }
}
