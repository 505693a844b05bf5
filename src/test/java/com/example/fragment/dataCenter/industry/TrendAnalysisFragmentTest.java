package com.example.fragment.dataCenter.industry;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.RatingBar;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrendAnalysisFragmentTest {

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    @Test
    public void chartsShowTheReplysPoints() {
        WebServer.reply("IntelligenceResearchReportData/trending.html", "{\"data\":{\"star\":4,"
                + "\"hotTrendings\":[{\"date\":\"2019-01\",\"hot\":12.5},{\"date\":\"2019-02\",\"hot\":20}],"
                + "\"financingTrendings\":[{\"date\":\"2019-01\",\"sumfina_sum\":300,\"sumfina_count\":3,\"units\":\"万元\"}],"
                + "\"jyjes\":[{\"date\":\"2019-01\",\"tval\":7},{\"date\":\"2019-02\",\"tval\":9},{\"date\":\"2019-03\",\"tval\":4}]}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrendAnalysisFragment fragment = new TrendAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putString("industryName", "人工智能");
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        LineChart hot = activity.findViewById(R.id.lc_trend_analysis_hot);
        Await.until(() -> hot.getData() != null);
        assertEquals("人工智能", WebServer.lastFields("IntelligenceResearchReportData/trending.html").get("erji"));
        assertEquals(2, hot.getData().getEntryCount());
        assertEquals(20f, hot.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
        assertEquals(3, ((LineChart) activity.findViewById(R.id.lc_trend_analysis_jg)).getData().getEntryCount());
        assertEquals(2, ((CombinedChart) activity.findViewById(R.id.cc_trend_analysis_financing)).getData().getEntryCount());
        assertEquals(4f, ((RatingBar) activity.findViewById(R.id.rb_trend_analysis_star)).getRating(), 0f);
    }
}
