package com.example.gujb_mobile.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlateWebviewActivityTest {

    @Test
    public void showsTitleAndLoadsUrl() {
        String url = "https://www.stockinfo.example/mobileStock/mobileIntro.html?code=SO830001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlateWebviewActivity.class)
                .putExtra("url", url).putExtra("type", "StockForecastFragment").putExtra("title", "F10");
        PlateWebviewActivity activity = Robolectric.buildActivity(PlateWebviewActivity.class, intent).setup().get();

        assertEquals("F10", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        WebView web = activity.findViewById(R.id.webview_plate);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
