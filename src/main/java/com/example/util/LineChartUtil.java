/*
 * Builds and styles MPAndroidChart line, bar, pie and combined bar-and-line charts for an Android
 * screen. The data comes from caller lists, org.json arrays or lists of string-keyed maps. The
 * set… methods configure axes, legend, touch and animation on a chart the caller passes in, then
 * attach data that is built inline or produced by the generate… and get… helpers. Those helpers
 * turn each map row into an entry whose x value is the row index. Every x-axis formatter maps that
 * index back to a caption from a parallel list, so entry order and caption order must match. The
 * only shared state is a context field that the two marker-view methods read, so setContex must
 * run before them.
 */
package com.example.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.example.view.TrendAnalysisMarkerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Instance methods need the stored context only when they build a marker view; the static
 * setLineChartMany and the two private builders use no instance state.
 */
public class LineChartUtil {
    /**
     * Context handed to TrendAnalysisMarkerView; it stays null until setContex is called, and both
     * methods that create a marker view pass it on as it stands.
     */
    private Context mContex;

    /**
     * 设置图表上下文环境
     */
    public void setContex(Context context){
        this.mContex = context;
    }
    
    /**
     * 设置线状图
     */
    public void setLineChart(final LineChart lineChart, final List<String> xValues,List<Entry> entries,String label, int titileColor){
        // Pools five library palettes plus holo blue into one list, from which a single line color
        // is drawn below; the list is rebuilt on every call.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS)colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS)colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());
        // Math.random() returns a value in [0,1), so the product truncated to int is always a
        // valid index from 0 to colors.size()-1; with a pool of 30 colors and 0.47 the index is
        // 14. The line color therefore changes from one call to the next.
        int randomColor = (int)(Math.random() * colors.size());
        //右边Y轴
        lineChart.getAxisRight().setEnabled(false); //右侧Y轴不使用
        lineChart.setDrawGridBackground(false);		//不绘制表格背景
        lineChart.setTouchEnabled(false);			//可点击
        lineChart.setDescription(null);

        //左侧Y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(titileColor);			//字体颜色
        leftAxis.setLabelCount(4, false);
        // Lets the left axis range follow the data instead of pinning it at zero, so small changes
        // around a large value stay visible.
        leftAxis.setStartAtZero(false);

        //底部X轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextColor(titileColor);  //显示字体颜色
        xAxis.setDrawAxisLine(true);        //是否绘制轴线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false); //X轴网格线
        xAxis.setAvoidFirstLastClipping(true);  //图表将避免第一个和最后一个标签条目被减掉在图表或屏幕的边缘
        // Turns an x value back into its caption: the float is truncated to an int index into
        // xValues, and any index outside the list yields an empty label instead of an exception.
        // For example 2.0 gives xValues.get(2), while 5.0 on a five-item list gives "". The
        // anonymous class captures xValues, which is why that parameter is final.
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                int position = (int) value;
                String label = "";
                if (position >= 0 && position < xValues.size()) {
                    label = xValues.get(position);
                }
                return label;
            }
        };
        // Granularity 1 keeps axis labels on whole-number steps, so each label lands on an entry
        // index and no fractional value is truncated into a repeated caption.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(formatter);
        
        lineChart.getLegend().setTextColor(titileColor);

        //数据集(连线)
        LineDataSet dataSet = new LineDataSet(entries, label);
        // Curves are smoothed between points; entries keep the x values the caller gave them, so
        // those must be 0-based indices into xValues for the captions to line up.
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        dataSet.setLineWidth(1f);
        
        dataSet.setDrawCircles(true);				//面上绘制圆
        dataSet.setCircleColor(titileColor); 		//面小圆点颜色
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleSize(2f);					//面小圆点大小

        dataSet.setDrawValues(true);
        dataSet.setValueTextColor(titileColor);
        dataSet.setValueTextSize(8f);					//文字大小

        // Only the line itself takes the random color; circles and value text use titileColor
        // instead.
        dataSet.setColor(colors.get(randomColor));

        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(dataSet); 

        LineData lineData = new LineData(dataSets);

        // Unlike the style methods, no animation is started here once the data is attached.
        lineChart.setData(lineData);
    }
    
    /**
     * 设置线状图样式
     */
    public void setLineCharStyle(LineChart lineChart, ChartData<?> data, int titileColor){
        //右边Y轴
        lineChart.getAxisRight().setEnabled(false); //右侧Y轴不使用
        lineChart.setDrawGridBackground(false);		//不绘制表格背景
        lineChart.setTouchEnabled(false);			//可点击
        lineChart.setDescription(null);

        //左侧Y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(titileColor);			//字体颜色
        leftAxis.setLabelCount(4, false);
        leftAxis.setStartAtZero(false);

        //底部X轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextColor(titileColor);  //显示字体颜色
        xAxis.setDrawAxisLine(true);        //是否绘制轴线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false); //X轴网格线
        xAxis.setAvoidFirstLastClipping(true);  //图表将避免第一个和最后一个标签条目被减掉在图表或屏幕的边缘
        // Labels are rotated 30 degrees so long captions overlap less; this overload sets no value
        // formatter, so the axis keeps whatever formatter it already has.
        xAxis.setLabelRotationAngle(30);

        lineChart.getLegend().setTextColor(titileColor);

        // The cast requires data to be a LineData; any other ChartData subtype throws
        // ClassCastException here, after all the styling above has already been applied.
        lineChart.setData((LineData) data);
        // 执行动画
        lineChart.animateXY(1000,1000);
    }

    /**
     * 设置线状图样式
     */
    public void setLineCharStyle(LineChart lineChart, List<Map<String, Object>> dataList, String typeStr){
        lineChart.setNoDataText("暂无数据");
        lineChart.setNoDataTextColor(Color.GRAY);
        //右边Y轴
        lineChart.getAxisRight().setEnabled(false); //右侧Y轴不使用
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setDrawGridBackground(false);		//不绘制表格背景
        // Touch stays on while drag, double-tap zoom and scaling are off, so taps and per-drag
        // highlighting still select points for the marker view set below, but the viewport cannot
        // move.
        lineChart.setTouchEnabled(true);			//可点击
        lineChart.setDragEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDescription(null);

        //左侧Y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.GRAY);			//字体颜色
        leftAxis.enableGridDashedLine(10f, 10f, 0f);//圆点虚线集样式
        leftAxis.setLabelCount(4, false);
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawAxisLine(false);

        //底部X轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextColor(Color.GRAY);  //显示字体颜色
        xAxis.setDrawAxisLine(true);        //是否绘制轴线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false); //X轴网格线
        xAxis.setAvoidFirstLastClipping(true);  //图表将避免第一个和最后一个标签条目被减掉在图表或屏幕的边缘
        xAxis.setLabelRotationAngle(30);
        // 底部额外留白
        lineChart.setExtraBottomOffset(20f);
        // 隐藏表格注释
        lineChart.getLegend().setEnabled(false);

        //X轴标签
        final List<String> xValues = new ArrayList<>();
        // Each row must hold a non-null "date", or toString() throws NullPointerException.
        // Captions are stored in row order, which is the same order generateDataLine uses for x
        // indices.
        for (int i = 0; i < dataList.size(); i++) {
            xValues.add(dataList.get(i).get("date").toString());
        }
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                int position = (int) value;
                String label = "";
                if (position >= 0 && position < xValues.size()) {
                    label = xValues.get(position);
                }
                return label;
            }
        };
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(formatter);

        //设置标记栏
        TrendAnalysisMarkerView markerView = new TrendAnalysisMarkerView(mContex, formatter);
        markerView.setValues(typeStr);
        markerView.setChartView(lineChart); // For bounds control
        lineChart.setMarker(markerView);

        // Ends the axis half a step past the last index: 5 rows give points at x 0 to 4 and a
        // maximum of 4.5, which leaves room after the final point. The minimum is left to the
        // library.
        xAxis.setAxisMaximum((float) (dataList.size() - 0.5));


        // Entries come from the "val" field of the same rows, one per row, with x equal to the row
        // index.
        lineChart.setData(generateDataLine(dataList));
        // 执行动画
        lineChart.animateXY(500,500);
    }

    /**
     * 加载线型图数据1
     */
    public LineData generateDataLine(int cnt, List<Map<String, Object>> data, int titileColor) {
        JSONArray jsonArray = null;
        ArrayList<Entry> values = new ArrayList<Entry>();
        String labelTitle = "";
        // Row cnt must exist. It must carry "Name" as a String and "list" as an org.json
        // JSONArray. A different type throws ClassCastException, and a missing "list" throws
        // NullPointerException at the loop below.
        labelTitle = (String)data.get(cnt).get("Name");
        jsonArray = (JSONArray)data.get(cnt).get("list");
        // Point i becomes (i, list[i]); optDouble returns NaN for an element that is not a number,
        // so such points carry NaN instead of failing.
        for (int index = 0; index < jsonArray.length(); index++) {
            values.add(new Entry(index, (float) jsonArray.optDouble(index)));
        }
        //数据集(连线)
        LineDataSet set1 = new LineDataSet(values, labelTitle);
        // Unlike setLineChart, this set is drawn as straight segments in fixed blue with hollow
        // circles; only the value text follows titileColor.
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setLineWidth(1f);

        set1.setDrawCircles(true);				//面上绘制圆
        set1.setCircleColor(Color.BLUE); 		//面小圆点颜色
        set1.setDrawCircleHole(true);
        set1.setCircleSize(2f);					//面小圆点大小

        set1.setDrawValues(true);
        set1.setValueTextColor(titileColor);
        set1.setValueTextSize(8f);					//文字大小
        set1.setColor(Color.BLUE);


        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); 		// add the datasets

        // create a data object with the datasets
        return new LineData(dataSets);
    }

    /**
     * 加载线型图数据2
     */
    public LineData generateDataLine(List<Map<String, Object>> data) {
        ArrayList<Entry> values = new ArrayList<Entry>();
        for (int index = 0; index < data.size(); index++) {
            // Concatenating with "" turns any value into a string first, so both numbers and
            // numeric strings parse: 12 gives 12.0 and "12.5" gives 12.5. A missing key becomes
            // "null" and, like any non-numeric text, makes parseFloat throw NumberFormatException,
            // which stops the whole build.
            Float singleVal = Float.parseFloat(data.get(index).get("val")+"");
            values.add(new Entry(index, singleVal));
        }

        //数据集(连线)
        LineDataSet set1 = new LineDataSet(values, "");
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setLineWidth(1f);

        set1.setDrawCircles(true);				//面上绘制圆
        set1.setColor(Color.BLUE);
        set1.setCircleColor(Color.BLUE); 		//面小圆点颜色
        set1.setDrawCircleHole(true);
        set1.setCircleSize(2f);					//面小圆点大小

        // Values stay hidden on the line; the text color and size set next only matter if drawing
        // is turned back on.
        set1.setDrawValues(false);
        set1.setValueTextColor(Color.GRAY);
        set1.setValueTextSize(8f);					//文字大小


        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); 		// add the datasets

        // create a data object with the datasets
        return new LineData(dataSets);
    }

    /**
     * 设置饼状图
     */
    public void setPieChart(PieChart pieChart, final List<String> nameList, List<PieEntry> listEntry, List<Integer> colorList) {
        pieChart.setTouchEnabled(true);
        // Slice angles follow each entry's share of the total, so 30 and 10 give 75% and 25%. This
        // flag shows those shares as percentages, but values are switched off further down.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText("暂无数据");
        pieChart.setDrawCenterText(false);
        // The hole takes 60% of the radius and is painted in a fixed opaque color.
        pieChart.setHoleRadius(60f);
        pieChart.setTransparentCircleRadius(20f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(0xFF0F1A2D);
        pieChart.setRotationEnabled(true);
        pieChart.setRotationAngle(0);
        XAxis xAxis = pieChart.getXAxis();
        // Same index-to-caption lookup as the other charts, here over nameList, installed on the
        // pie chart's x-axis object.
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                int position = (int) value;
                String label = "";
                if (position >= 0 && position < nameList.size()) {
                    label = nameList.get(position);
                }
                return label;
            }
        };
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(formatter);
        Legend lengend = pieChart.getLegend();
        lengend.setTextColor(Color.WHITE);
        lengend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        lengend.setForm(Legend.LegendForm.CIRCLE);
        // 数据集
        PieDataSet dataSet = new PieDataSet(listEntry, "");
        // Selected slices shift outward by 5; colors from colorList are applied to slices in entry
        // order.
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colorList);

        PieData data = new PieData(dataSet);
        // Values are switched off for the whole PieData, so the text size, color and typeface set
        // next only apply if drawing is re-enabled.
        data.setDrawValues(false);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(Typeface.DEFAULT);
        pieChart.setData(data);
        pieChart.setDrawSliceText(false);
        for (IPieDataSet set : pieChart.getData().getDataSets()) {
            set.setDrawValues(set.isDrawValuesEnabled());
        }
        // Clears any highlighted slice left from earlier data, so the refreshed chart starts with
        // no selection.
        pieChart.highlightValues(null);
    }

    /**
     * 设置柱状图
     */
    public void setBarChart(BarChart barChart, ArrayList<String> xVals,ArrayList<BarEntry> yVals, String label, int titileColor) {
        barChart.setTouchEnabled(false);
        // 背景颜色
        barChart.setGridBackgroundColor(0xFFF);
        barChart.getDescription().setEnabled(false);

        //左侧Y轴
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setTextColor(titileColor);			//字体颜色
        leftAxis.setLabelCount(4, false);
        leftAxis.setStartAtZero(false);

        //右侧不可见
        barChart.getAxisRight().setEnabled(false);

        //X轴
        XAxis xAxis = barChart.getXAxis();
        xAxis.setTextColor(titileColor);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(30);
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                int position = (int) value;
                String label = "";
                // xVals is captured by the formatter without being declared final, so it must stay
                // effectively final: reassigning it anywhere in this method stops the code from
                // compiling.
                if (position >= 0 && position < xVals.size()) {
                    label = xVals.get(position);
                }
                return label;
            }
        };
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(formatter);

        //描述文字设置
        Legend legend = barChart.getLegend();
        legend.setTextColor(titileColor);


        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setForm(Legend.LegendForm.SQUARE);
        //Y轴数据来源
        BarDataSet barDataSet = new BarDataSet(yVals, label);
        barDataSet.setDrawValues(true);
        barDataSet.setValueTextColor(Color.WHITE);
        barDataSet.setValueTextSize(10f);
        barDataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);

        List<IBarDataSet> barDataSets = new ArrayList<IBarDataSet>();
        barDataSets.add(barDataSet);
        BarData data = new BarData(barDataSets);
        barChart.setData(data);
    }

    /**
     * 设置柱状图(两组数据)
     */
    public void setBarChart(BarChart barChart, ArrayList<String> xVals, ArrayList<BarEntry> yVals,ArrayList<BarEntry> yVals2,
                            String label,String label2, int titileColor) {
        barChart.setTouchEnabled(false);
        // 背景颜色
        barChart.setGridBackgroundColor(0xFFF);
        barChart.getDescription().setEnabled(false);

        //左侧Y轴
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setTextColor(titileColor);			//字体颜色
        leftAxis.setLabelCount(4, false);
        leftAxis.setStartAtZero(false);

        //右侧不可见
        barChart.getAxisRight().setEnabled(false);

        //X轴
        XAxis xAxis = barChart.getXAxis();
        xAxis.setTextColor(titileColor);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(30);

        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                int position = (int) value;
                String label = "";
                if (position >= 0 && position < xVals.size()) {
                    label = xVals.get(position);
                }
                return label;
            }
        };
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(formatter);

        //描述文字设置
        Legend legend = barChart.getLegend();
        legend.setTextColor(titileColor);

        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setForm(Legend.LegendForm.SQUARE);
        //Y轴数据来源
        BarDataSet barDataSet = new BarDataSet(yVals, label);
        // Both series hide their values and use fixed colors, the same pair generateDataBar uses
        // for its two-series layout.
        barDataSet.setDrawValues(false);
        barDataSet.setValueTextColor(Color.WHITE);
        barDataSet.setValueTextSize(10f);
        barDataSet.setColor(0xFFC22554);

        // The second group reuses the x indices of the first. The two sets go into one BarData
        // with no grouping call, so their bars sit at the same x positions.
        BarDataSet barDataSet2 = new BarDataSet(yVals2, label2);
        barDataSet2.setDrawValues(false);
        barDataSet2.setValueTextColor(Color.WHITE);
        barDataSet2.setValueTextSize(10f);
        barDataSet2.setColor(0xFFF7C600);

        List<IBarDataSet> barDataSets = new ArrayList<IBarDataSet>();
        barDataSets.add(barDataSet);
        barDataSets.add(barDataSet2);
        BarData data = new BarData(barDataSets);
        barChart.setData(data);
    }

    /**
     * 设置柱状图样式
     */
    public void setBarCharStyle(BarChart barChart, ChartData<?> data, int titileColor){
        barChart.setTouchEnabled(false);
        // 背景颜色
        barChart.setGridBackgroundColor(0xFFF);
        barChart.getDescription().setEnabled(false);

        //左侧Y轴
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setTextColor(titileColor);			//字体颜色
        leftAxis.setLabelCount(4, false);
        leftAxis.setStartAtZero(false);

        //右侧不可见
        barChart.getAxisRight().setEnabled(false);

        //X轴
        XAxis xAxis = barChart.getXAxis();
        xAxis.setTextColor(titileColor);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(30);

        //描述文字设置
        Legend legend = barChart.getLegend();
        legend.setTextColor(titileColor);

        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setForm(Legend.LegendForm.SQUARE);

        // Requires a BarData, otherwise ClassCastException. This overload sets no x-axis formatter
        // or granularity, so labels show raw axis values unless a formatter was set earlier.
        barChart.setData((BarData) data);
        barChart.animateY(1000);
    }

    /**
     * 加载柱状图数据
     */
    public BarData generateDataBar(int cnt, List<Map<String, Object>> data) {
        JSONArray jsonArray = null;
        JSONArray jsonArray2 = null;
        String labelTitle = "";
        String labelTitle1 = "";
        String labelTitle2 = "";
        // Row cnt must carry "Name" and a "columnKeys" JSONArray; the strings of "columnKeys" are
        // copied into list.
        labelTitle = (String)data.get(cnt).get("Name");
        List<String> list=new ArrayList<String>();
        JSONArray jsArray = (JSONArray)data.get(cnt).get("columnKeys");
        for(int i=0;i<jsArray.length();i++){
            String s=jsArray.optString(i);
            list.add(s);
        }
        jsonArray = (JSONArray)data.get(cnt).get("list");
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // Each value of "list" becomes bar (i, value); non-numeric elements become NaN through
        // optDouble.
        for (int i = 0; i < jsonArray.length(); i++) {
            yVals1.add(new BarEntry(i,(float) jsonArray.optDouble((i))));
        }

        // Rows 6 and 7 name their two series by adding a suffix to the title, so cnt 6 with Name
        // "A" gives "A-基本" and "A-稀释". For any cnt above 7, both labels stay empty strings.
        if (cnt==6) {
            labelTitle1 = labelTitle + "-基本";
            labelTitle2 = labelTitle + "-稀释";
        }
        if (cnt==7) {
            labelTitle1 = labelTitle + "-摊薄";
            labelTitle2 = labelTitle + "-加权";
        }

        //cnt大于5时展示两组柱 其他的只展示一组
        BarDataSet set1;
        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        // A cnt above 5 selects the two-series layout, where the first set has one color and
        // hidden values. Up to 5, a single set takes per-bar colors from the COLORFUL palette and
        // shows its values.
        if (cnt>5) {
            set1 = new BarDataSet(yVals1, labelTitle1);
            set1.setDrawValues(false);
            set1.setColor(0xFFC22554);
        }else {
            set1 = new BarDataSet(yVals1, labelTitle);
            set1.setDrawValues(true);
            set1.setColors(ColorTemplate.COLORFUL_COLORS);
        }
        set1.setValueTextColor(Color.WHITE);
        set1.setValueTextSize(10f);
        dataSets.add(set1);

        // Only the two-series case reads "list2", which must then be a JSONArray; its bars use the
        // same x indices 0..n-1 as the first set.
        if (cnt>5) {
            jsonArray2 = (JSONArray) data.get(cnt).get("list2");
            ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
            for (int i = 0; i < jsonArray2.length(); i++) {
                yVals2.add(new BarEntry(i, (float) jsonArray2.optDouble((i))));
            }
            BarDataSet set2 = new BarDataSet(yVals2, labelTitle2);
            set2.setDrawValues(false);
            set2.setValueTextColor(Color.WHITE);
            set2.setValueTextSize(10f);
            set2.setColor(0xFFF7C600);

            dataSets.add(set2);
        }

        // create a data object with the datasets
        return new BarData(dataSets);
    }

    /**
     * 设置线状图(多图)
     */
    public static void setLineChartMany(Context context, LineChart lineChart, final List<String> xValues, List<List<Entry>> listdatas, List<String> labelTitle, int titileColor){
        System.gc();
        // Same pooled palette as setLineChart, but here a color is drawn from it once for each
        // data set.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c); //为每组图折线定义颜色
        for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());

        //右边Y轴
        lineChart.getAxisRight().setEnabled(false); //右侧Y轴不使用
        lineChart.setDrawGridBackground(false); //不绘制表格背景
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setTouchEnabled(false);   			//可点击
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDescription(null);
        lineChart.setNoDataText("暂无数据");

        //左侧Y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(titileColor); //字体颜色
        leftAxis.setLabelCount(4, false);
        leftAxis.setDrawZeroLine(false);   //不绘制零线

        //底部X轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextColor(titileColor);  //显示字体颜色
        xAxis.setDrawAxisLine(true);        //是否绘制轴线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false); //X轴网格线
        xAxis.setAvoidFirstLastClipping(true);  //图表将避免第一个和最后一个标签条目被减掉在图表或屏幕的边缘
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                int position = (int) value;
                String label = "";
                if (position >= 0 && position < xValues.size()) {
                    label = xValues.get(position);
                }
                return label;
            }
        };
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(formatter);

        lineChart.getLegend().setTextColor(titileColor);

        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        // listdatas and labelTitle are paired by index, so labelTitle needs at least as many items
        // as listdatas, or get(j) throws IndexOutOfBoundsException.
        for (int j = 0; j < listdatas.size(); j++) {
            //数据集(连线)
            LineDataSet dataSet = new LineDataSet(listdatas.get(j), labelTitle.get(j));
            int color; //该组图线样式
            // Every branch draws an independent random index into the pool, so each series gets
            // its own random color and two series can end up with the same one.
            if (j == 1){
                int style = (int)(Math.random() * colors.size());
                color = colors.get(style); //该组图线样式
            }else if (j == 2){
                int style = (int)(Math.random() * colors.size());
                color = colors.get(style); //该组图线样式
            }else {
                color = colors.get((int)(Math.random() * colors.size())); //该组图线样式
            }

            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setHighLightColor(0x000000);//该项的突出显示指示器线条的颜色。
            dataSet.setValueTextSize(8f);

            dataSet.setLineWidth(1f);

            dataSet.setDrawCircles(true);				//面上绘制圆
            // The chosen color is reused for circles, value text and the line, so each series
            // reads as a single color.
            dataSet.setCircleColor(color);       //面小圆点颜色
            dataSet.setDrawCircleHole(false);
            dataSet.setCircleSize(2f);					//面小圆点大小

            dataSet.setDrawValues(true);
            dataSet.setValueTextColor(color);

            dataSet.setColor(color);

            dataSets.add(dataSet);
        }
        // All series go into one LineData and share the x-axis formatter, so each list of entries
        // must use the same 0-based indices into xValues.
        LineData lineData = new LineData(dataSets);
        lineChart.setData(lineData);
        // 执行动画
        lineChart.animateXY(1000,1000);
    }

    /**
     * 设置混合图表
     */
    public void setCombinedChart(CombinedChart combinedChart, final List<Map<String, Object>> mData){
        combinedChart.getDescription().setEnabled(false); //图表描述为无样式
        // Bars are drawn before lines, so the line is painted over the bars where they overlap.
        combinedChart.setDrawOrder(new CombinedChart.DrawOrder[] {     //设置绘制顺序
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
        combinedChart.setTouchEnabled(true);
        combinedChart.setDragEnabled(false);
        combinedChart.setDoubleTapToZoomEnabled(false);
        combinedChart.setScaleEnabled(false);
        combinedChart.setBackgroundColor(Color.WHITE); // 设置图标背景色
        combinedChart.setDrawGridBackground(false);  //设置背景表格
        combinedChart.setDrawBarShadow(false);  		//禁用图表阴影
        combinedChart.setDrawBorders(false);  		//禁用图表边框
        combinedChart.getLegend().setEnabled(false);  	//设置表格描述注释（不显示）


        //Y轴
        YAxis leftAxis = combinedChart.getAxisLeft();   //左侧Y表格
        // The builders below bind the bars to the right axis and the line to the left one, so the
        // two series scale independently; each axis gets 4 labels.
        YAxis rightAxis = combinedChart.getAxisRight(); //右侧Y表格
        rightAxis.setDrawGridLines(false);              //禁用右侧Y轴网格线
        rightAxis.setTextColor(Color.GRAY);
        leftAxis.setLabelCount(4, false);
        rightAxis.setLabelCount(4, false);
        rightAxis.setAxisLineColor(Color.GRAY);
        leftAxis.setDrawGridLines(true);  //左侧Y轴表格线
        leftAxis.setAxisLineColor(Color.GRAY);//轴线颜色
        leftAxis.setTextColor(Color.GRAY);  //文字颜色
        leftAxis.setDrawAxisLine(false); //不绘制轴线
        rightAxis.setDrawAxisLine(false); //不绘制轴线
        leftAxis.enableGridDashedLine(10f, 10f, 0f);   //Y轴格子演示样式

        //X轴
        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴在下方
        xAxis.setGranularity(1f);//间隔
        xAxis.setTextColor(Color.GRAY);
        xAxis.setDrawGridLines(false); //X轴网格线
        //设置X轴显示的个数
        xAxis.setLabelCount(mData.size()-1,false);
        //设置X轴坐标值
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Reads the caption straight from the row's "date" field. A Java int cast
                // truncates toward zero, so the axis minimum of -0.5 maps to index 0, while values
                // at or above mData.size() give an empty label. The label count of size-1 set
                // above is passed as a non-forced hint: 8 rows ask for 7 labels.
                int position = (int) value;
                String label = "";
                if (position >= 0 && position < mData.size()) {
                    label = mData.get(position).get("date").toString();
                }
                return label;
            }
        };

        xAxis.setLabelRotationAngle(30);//文字旋转角度
        combinedChart.setExtraBottomOffset(20f);// 补偿位移offset

        xAxis.setValueFormatter(formatter);

        // Needs mContex set beforehand; the marker shares this formatter and gets a fixed prefix
        // string.
        TrendAnalysisMarkerView markerView = new TrendAnalysisMarkerView(mContex, formatter);
        markerView.setValues("融资指数：");
        markerView.setChartView(combinedChart); // For bounds control
        combinedChart.setMarker(markerView);

        // CombinedData keeps one slot for bar data and one for line data, and each setData call
        // fills its own slot.
        CombinedData combinedData = new CombinedData();//创建图表数据对象（组合数据）
        //加载柱状图
        combinedData.setData(getBarData(mData));
        //加载折线图
        combinedData.setData(getLineData(mData));

        //设置X轴范围
        xAxis.setAxisMinimum(-0.5f);
        // The range from -0.5 to size-0.5 gives each index a slot one unit wide, centered on it,
        // so 4 rows span -0.5 to 3.5. With the bar width of 0.5 set in getBarData, each bar fills
        // the middle half of its slot.
        xAxis.setAxisMaximum(mData.size()-0.5f);
        //加载数据
        combinedChart.setData(combinedData);
        combinedChart.animateX(500);
    }
    /**
     * 加载柱状图数据(混合图表中使用)
     */
    private static BarData getBarData (List<Map<String, Object>> mData){
        BarData barData = new BarData();
        //点值
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        for (int i = 0; i < mData.size(); i++) {
            // Bar height comes from the string form of each row's "sumfina_count"; a missing or
            // non-numeric value throws NumberFormatException.
            values.add(new BarEntry(i, Float.parseFloat(mData.get(i).get("sumfina_count")+""))); //点（x,y）
        }
        //点值集线段（可设置图表描述）
        BarDataSet barDataSet = new BarDataSet(values, "");
        barDataSet.setColor(0xFFFEB038);//设置柱状颜色
        barDataSet.setValueTextSize(8f); //文字大小
        barDataSet.setDrawValues(false); //禁用点值显示下面显示
        barDataSet.setValueTextColor(Color.GRAY);
        // Bound to the right axis, so that axis's labels give the bar scale.
        barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);//依赖轴右侧或左侧（Y轴）
        barData.addDataSet(barDataSet);
        // Width is measured in x-axis units, so 0.5 is half the distance between neighboring
        // indices.
        barData.setBarWidth(0.5f); //设置柱形条宽度
        return barData;
    }

    /**
     * 加载折线图数据(混合图表中使用)
     */
    private static LineData getLineData(List<Map<String, Object>> mData) {
        LineData d = new LineData();
        ArrayList<Entry> values = new ArrayList<Entry>();
        for (int i = 0; i < mData.size(); i++) {
            // The line value comes from "sumfina_sum" with the same parsing rules as the bars.
            // There is one point per row, at x equal to the row index, so it lines up with that
            // row's bar.
            values.add(new Entry(i, Float.parseFloat((mData.get(i).get("sumfina_sum")+"")))); //点（x,y）
        }
        //点值集线段（可设置图表描述）
        LineDataSet lineDataSet = new LineDataSet(values, "");
        lineDataSet.setColor(0xFF0000ff);  //定义线段颜色
        lineDataSet.setCircleColor(0xFF0000ff);    //定义点颜色
        lineDataSet.setValueTextColor(Color.GRAY);  //点值和表描述文字颜色
        lineDataSet.setDrawValues(false);     //禁用点值显示下面显示
        lineDataSet.setValueTextSize(10f);  //点值文字大小
        lineDataSet.setMode(LineDataSet.Mode.LINEAR); //点值连线显示类型
        // Bound to the left axis, the one that carries the dashed grid lines set in
        // setCombinedChart.
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);//依赖轴右侧或左侧（Y轴）
        d.addDataSet(lineDataSet);
        return d;
    }
}
