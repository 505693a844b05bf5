/*
 * Stand-in for BarLineChartBase of the MPAndroidChart library (com.github.mikephil.charting), which
 * no registry serves. Written from this app's callers: a plot with an x axis and a left and right y
 * axis. It draws the grid, the labels (through the axes' formatters), the bars and lines of its
 * data and a mark on a picked entry. It neither pans nor zooms, so the drag, scale and double-tap
 * settings change nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = true;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDrawBorders;
    private boolean mHighlightPerDrag = true;

    // the plot area and ranges of the last draw, for touches
    private final RectF mContent = new RectF();
    private float mXMin, mXMax;
    private final float[] mYMin = new float[2], mYMax = new float[2];

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    @Override
    protected boolean isHighlightPerDragEnabled() {
        return mHighlightPerDrag;
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** The bar part of the data, or null. */
    protected BarData getBarData() {
        if (mData instanceof BarData) {
            return (BarData) mData;
        }
        if (mData instanceof CombinedData) {
            return ((CombinedData) mData).getBarData();
        }
        return null;
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                colors.add(set.getColor(0));
                labels.add(set.getLabel());
            }
        }
    }

    private int side(IDataSet<?> set) {
        return set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? 1 : 0;
    }

    private void computeRanges() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        float[] yMin = {Float.MAX_VALUE, Float.MAX_VALUE}, yMax = {-Float.MAX_VALUE, -Float.MAX_VALUE};
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            int s = side(set);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (Float.isNaN(e.getY())) {
                    continue;
                }
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin[s] = Math.min(yMin[s], e.getY());
                yMax[s] = Math.max(yMax[s], e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = 0;
            xMax = 1;
        }
        BarData bars = getBarData();
        if (bars != null && bars.getDataSetCount() > 0) {
            xMin -= bars.getBarWidth() / 2f;
            xMax += bars.getBarWidth() / 2f;
        }
        XAxis xAxis = getXAxis();
        mXMin = xAxis.hasAxisMinimum() ? xAxis.getAxisMinimum() : xMin;
        mXMax = xAxis.hasAxisMaximum() ? xAxis.getAxisMaximum() : xMax;
        if (mXMax <= mXMin) {
            mXMin -= 0.5f;
            mXMax = mXMin + 1f;
        }
        for (int s = 0; s < 2; s++) {
            YAxis axis = s == 0 ? mAxisLeft : mAxisRight;
            float min = yMin[s], max = yMax[s];
            if (min > max) { // nothing on this side: share the other side's range
                min = yMin[1 - s];
                max = yMax[1 - s];
            }
            if (min > max) {
                min = 0;
                max = 1;
            }
            if (axis.isStartAtZeroEnabled()) {
                min = Math.min(0, min);
                max = Math.max(0, max);
            }
            float span = max - min;
            if (span == 0) {
                span = Math.abs(max) > 0 ? Math.abs(max) : 1;
            }
            if (!(axis.isStartAtZeroEnabled() && min == 0)) {
                min -= span * 0.1f;
            }
            if (!(axis.isStartAtZeroEnabled() && max == 0)) {
                max += span * 0.1f;
            }
            mYMin[s] = axis.hasAxisMinimum() ? axis.getAxisMinimum() : min;
            mYMax[s] = axis.hasAxisMaximum() ? axis.getAxisMaximum() : max;
            if (mYMax[s] <= mYMin[s]) {
                mYMax[s] = mYMin[s] + 1;
            }
        }
    }

    /** Label values for an axis range: evenly spread with force, else round steps of at least the granularity. */
    private static List<Float> labelValues(AxisBase axis, float min, float max) {
        List<Float> values = new ArrayList<Float>();
        int count = axis.getLabelCount();
        if (axis.isForceLabelsEnabled()) {
            for (int i = 0; i < count; i++) {
                values.add(min + i * (max - min) / (count - 1));
            }
            return values;
        }
        double raw = (max - min) / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = magnitude;
        for (double m : new double[]{1, 2, 2.5, 5, 10}) {
            step = m * magnitude;
            if (step >= raw) {
                break;
            }
        }
        if (axis.getGranularity() > 0 && step < axis.getGranularity()) {
            step = axis.getGranularity();
        } else if (axis.getGranularity() > 0) {
            step = Math.ceil(step / axis.getGranularity()) * axis.getGranularity();
        }
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-6; v += step) {
            values.add((float) v);
        }
        return values;
    }

    private float px(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    private float py(float y, int s) {
        return mContent.bottom - (y - mYMin[s]) / (mYMax[s] - mYMin[s]) * mContent.height();
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        computeRanges();
        XAxis xAxis = getXAxis();
        mTextPaint.setTextSize(10 * mDensity);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent, gap = 4 * mDensity;

        // room for the labels of the y axes
        List<List<Float>> yLabels = new ArrayList<List<Float>>();
        for (int s = 0; s < 2; s++) {
            YAxis axis = s == 0 ? mAxisLeft : mAxisRight;
            List<Float> values = labelValues(axis, mYMin[s], mYMax[s]);
            yLabels.add(values);
            if (!axis.isEnabled()) {
                continue;
            }
            float widest = 0;
            for (float v : values) {
                widest = Math.max(widest, mTextPaint.measureText(axis.getFormattedLabel(v)));
            }
            if (s == 0) {
                area.left += widest + gap;
            } else {
                area.right -= widest + gap;
            }
        }
        // room for the labels of the x axis
        List<Float> xLabels = labelValues(xAxis, mXMin, mXMax);
        if (xAxis.isEnabled()) {
            float widest = 0;
            for (float v : xLabels) {
                widest = Math.max(widest, mTextPaint.measureText(xAxis.getFormattedLabel(v)));
            }
            double angle = Math.toRadians(xAxis.getLabelRotationAngle());
            float room = (float) (textHeight * Math.abs(Math.cos(angle)) + widest * Math.abs(Math.sin(angle))) + gap;
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                area.bottom -= room;
            } else {
                area.top += room;
            }
        }
        mContent.set(area);

        mPaint.setPathEffect(null);
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContent, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Math.max(1f, mDensity / 2f));

        // y axes: grid, zero line, axis line, labels
        for (int s = 0; s < 2; s++) {
            YAxis axis = s == 0 ? mAxisLeft : mAxisRight;
            if (!axis.isEnabled()) {
                continue;
            }
            mPaint.setColor(Color.LTGRAY);
            mPaint.setPathEffect(axis.getGridDashPathEffect());
            mTextPaint.setColor(axis.getTextColor());
            mTextPaint.setTextAlign(s == 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
            for (float v : yLabels.get(s)) {
                float y = py(v, s);
                if (axis.isDrawGridLinesEnabled()) {
                    Path grid = new Path();
                    grid.moveTo(mContent.left, y);
                    grid.lineTo(mContent.right, y);
                    canvas.drawPath(grid, mPaint);
                }
                float x = s == 0 ? mContent.left - gap : mContent.right + gap;
                canvas.drawText(axis.getFormattedLabel(v), x, y - (fm.ascent + fm.descent) / 2f, mTextPaint);
            }
            mPaint.setPathEffect(null);
            if (axis.isDrawZeroLineEnabled() && mYMin[s] < 0 && mYMax[s] > 0) {
                mPaint.setColor(Color.GRAY);
                canvas.drawLine(mContent.left, py(0, s), mContent.right, py(0, s), mPaint);
            }
            if (axis.isDrawAxisLineEnabled()) {
                mPaint.setColor(axis.getAxisLineColor());
                float x = s == 0 ? mContent.left : mContent.right;
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
        }

        // x axis: grid, axis line, labels
        if (xAxis.isEnabled()) {
            boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float lineY = bottom ? mContent.bottom : mContent.top;
            mTextPaint.setColor(xAxis.getTextColor());
            float angle = xAxis.getLabelRotationAngle();
            for (float v : xLabels) {
                float x = px(v);
                if (xAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    mPaint.setPathEffect(xAxis.getGridDashPathEffect());
                    Path grid = new Path();
                    grid.moveTo(x, mContent.top);
                    grid.lineTo(x, mContent.bottom);
                    canvas.drawPath(grid, mPaint);
                    mPaint.setPathEffect(null);
                }
                String label = xAxis.getFormattedLabel(v);
                float w = mTextPaint.measureText(label);
                if (xAxis.isAvoidFirstLastClippingEnabled() && angle == 0) {
                    x = Math.max(w / 2f, Math.min(getWidth() - w / 2f, x));
                }
                float y = bottom ? lineY + gap - fm.ascent : lineY - gap - fm.descent;
                int save = canvas.save();
                if (angle != 0) {
                    canvas.rotate(-angle, x, bottom ? lineY + gap : lineY - gap);
                    mTextPaint.setTextAlign(bottom ? Paint.Align.RIGHT : Paint.Align.LEFT);
                } else {
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                }
                canvas.drawText(label, x, y, mTextPaint);
                canvas.restoreToCount(save);
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(xAxis.getAxisLineColor());
                canvas.drawLine(mContent.left, lineY, mContent.right, lineY, mPaint);
            }
        }
        if (mDrawBorders) {
            mPaint.setColor(Color.DKGRAY);
            canvas.drawRect(mContent, mPaint);
        }

        int save = canvas.save();
        canvas.clipRect(mContent.left - 10 * mDensity, mContent.top - 20 * mDensity,
                mContent.right + 10 * mDensity, mContent.bottom);
        drawData(canvas);
        drawHighlights(canvas);
        canvas.restoreToCount(save);
    }

    /** Draws the bars, then the lines. */
    protected void drawData(Canvas canvas) {
        drawBars(canvas);
        drawLines(canvas);
    }

    protected void drawBars(Canvas canvas) {
        BarData bars = getBarData();
        if (bars == null) {
            return;
        }
        List<IBarDataSet> sets = bars.getDataSets();
        float group = bars.getBarWidth(), each = group / Math.max(1, sets.size());
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            int side = side(set);
            float base = py(Math.max(mYMin[side], Math.min(mYMax[side], 0)), side);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (Float.isNaN(e.getY())) {
                    continue;
                }
                float left = e.getX() - group / 2f + s * each;
                float top = py(e.getY(), side);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(px(left), Math.min(top, base), px(left + each), Math.max(top, base), mPaint);
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, e.getY(), px(left + each / 2f), Math.min(top, base) - 2 * mDensity);
                }
            }
        }
    }

    protected void drawLines(Canvas canvas) {
        for (IDataSet<? extends Entry> any : mData.getDataSets()) {
            if (!(any instanceof ILineDataSet)) {
                continue;
            }
            ILineDataSet set = (ILineDataSet) any;
            int side = side(set);
            Path path = new Path();
            float prevX = 0, prevY = 0;
            boolean started = false;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (Float.isNaN(e.getY())) {
                    continue;
                }
                float x = px(e.getX()), y = py(e.getY(), side);
                if (!started) {
                    path.moveTo(x, y);
                    started = true;
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float mid = (prevX + x) / 2f;
                    path.cubicTo(mid, prevY, mid, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(path, mPaint);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (Float.isNaN(e.getY())) {
                    continue;
                }
                float x = px(e.getX()), y = py(e.getY(), side);
                float r = set.getCircleRadius() * mDensity;
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, r, mPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, r / 2f, mPaint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, e.getY(), x, y - r - 3 * mDensity);
                }
            }
        }
    }

    private void drawHighlights(Canvas canvas) {
        if (mIndicesToHighlight == null) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h == null || h.getDataSetIndex() >= mData.getDataSetCount()) {
                continue;
            }
            IDataSet<?> set = mData.getDataSetByIndex(h.getDataSetIndex());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mDensity);
            mPaint.setColor(set instanceof ILineDataSet ? ((ILineDataSet) set).getHighLightColor() : Color.argb(120, 0, 0, 0));
            float x = px(h.getX());
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (!mContent.contains(x, y)) {
            return null;
        }
        float xValue = mXMin + (x - mContent.left) / mContent.width() * (mXMax - mXMin);
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IDataSet<? extends Entry> set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(e.getX() - xValue);
                float dy = Math.abs(py(e.getY(), side(set)) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        if (h == null || h.getDataSetIndex() >= mData.getDataSetCount()) {
            return null;
        }
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                return e;
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        Entry e = getEntryForHighlight(h);
        if (e == null) {
            return null;
        }
        return new float[]{px(e.getX()), py(e.getY(), side(mData.getDataSetByIndex(h.getDataSetIndex())))};
    }
}
