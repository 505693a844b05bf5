package com.example.view;

import android.content.Context;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * 趋势分析图表的标记栏：点中某一点时显示该点的日期和数值（数值前加 setValues 给的说明，如“融资指数：”）
 */
public class TrendAnalysisMarkerView extends MarkerView {

    private TextView tvTrendAnalysisMarker;
    // X轴的格式化，和X轴显示同样的日期
    private IAxisValueFormatter xAxisValueFormatter;
    private String typeStr = "";

    public TrendAnalysisMarkerView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.layout_trend_analysis_marker);
        this.xAxisValueFormatter = xAxisValueFormatter;
        tvTrendAnalysisMarker = (TextView) findViewById(R.id.tv_trend_analysis_marker);
    }

    /** 数值前的说明文字 */
    public void setValues(String typeStr) {
        this.typeStr = typeStr;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvTrendAnalysisMarker.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null) + "\n" + typeStr + e.getY());
        super.refreshContent(e, highlight);
    }

    /** 标记栏显示在点的正上方 */
    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
