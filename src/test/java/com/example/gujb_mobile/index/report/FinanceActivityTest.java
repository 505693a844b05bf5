package com.example.gujb_mobile.index.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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
public class FinanceActivityTest {

    @Test
    public void showsTheCompanysWarningPageWithTheSession() {
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE).edit()
                .putString("jsessionid", "S-5").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinanceActivity.class)
                .putExtra("MarketCode", "430002").putExtra("MarketName", "星辰科技");
        FinanceActivity activity = Robolectric.buildActivity(FinanceActivity.class, intent).setup().get();

        assertEquals("星辰科技-财务预警", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("https://www.reports.example/broadCast/financialEarly_warning.html?mobileType=ad&code=430002&jsessionid=S-5",
                shadowOf((WebView) activity.findViewById(R.id.webView_finance)).getLastLoadedUrl());
    }
}
