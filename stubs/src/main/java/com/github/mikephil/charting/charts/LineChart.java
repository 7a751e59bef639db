// Stand-in for MPAndroidChart (not served here): a plain view that keeps its data and axes and draws each line with the axis labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis(this);
    private final YAxis axisLeft = new YAxis(this);
    private final YAxis axisRight = new YAxis(this);
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] offsets = new float[4];
    private LineData data;
    /**
     * Empty by default, while MPAndroidChart shows a default no-data message until setNoDataText
     * is called.
     */
    private String noDataText = "";

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * The description is ignored here, while MPAndroidChart keeps it and draws its text on the
     * chart.
     */
    public void setDescription(Description description) {
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** Gestures do nothing on the plain chart, so these switches are not kept. */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * Ignored here; in MPAndroidChart this switch paints a background behind the grid.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    /** Space in px between the view's edges and the plotted area. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Position in px of a value along an axis that spans from..to pixels. */
    private static float scale(AxisBase axis, float value, float from, float to) {
        float min = axis.getAxisMinimum();
        float span = Math.max(axis.dataBound(true) - min, 1e-3f);
        return from + (value - min) / span * (to - from);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = offsets[0], top = offsets[1], right = getWidth() - offsets[2], bottom = getHeight() - offsets[3];
        float density = getResources().getDisplayMetrics().density;
        if (data == null) {
            paint.setColor(Color.GRAY);
            canvas.drawText(noDataText, left, getHeight() / 2f, paint);
            return;
        }
        for (LineDataSet set : data.getDataSets()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            List<Entry> entries = set.getEntries();
            for (int i = 1; i < entries.size(); i++) {
                Entry previous = entries.get(i - 1), current = entries.get(i);
                canvas.drawLine(scale(xAxis, previous.getX(), left, right), scale(axisLeft, previous.getY(), bottom, top),
                        scale(xAxis, current.getX(), left, right), scale(axisLeft, current.getY(), bottom, top), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (AxisBase axis : new AxisBase[]{axisLeft, xAxis}) {
            if (!axis.isDrawLabelsEnabled()) {
                continue;
            }
            paint.setColor(axis.getTextColor());
            paint.setTextSize(axis.getTextSize() * density);
            int count = Math.max(axis.getLabelCount(), 2);
            float min = axis.getAxisMinimum(), max = Math.max(axis.dataBound(true), min);
            for (int i = 0; i < count; i++) {
                float value = min + (max - min) * i / (count - 1);
                String label = axis.getValueFormatter().getAxisLabel(value, axis);
                if (axis == xAxis) {
                    canvas.drawText(label, scale(axis, value, left, right), getHeight() - 4 * density, paint);
                } else {
                    canvas.drawText(label, 4 * density, scale(axis, value, bottom, top), paint);
                }
            }
        }
    }
}
