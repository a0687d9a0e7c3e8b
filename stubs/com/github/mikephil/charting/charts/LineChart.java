// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.charts.LineChart): a small working line chart.
// onDraw scales the entries into the view (x index across the width, value between the data's min and max down the
// height) and draws the line, its circles and values, the axis labels, the legend and the description.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import java.util.List;
import java.util.Locale;

/**
 * Unlike MPAndroidChart's LineChart, which extends ViewGroup through its chart base classes and by
 * default pans, zooms and highlights on touch, this is a plain View with no touch handling, so
 * gestures do nothing.
 */
public class LineChart extends View {
    private static final int Y_LABELS = 5;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LineData mData;
    private String description = "Description";
    private int descriptionColor = Color.BLACK;
    private boolean drawGridBackground = true;
    private float phaseX = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionColor(int color) {
        descriptionColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Draws the line from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = dp(4);
        paint.setTextSize(dp(10));
        float textHeight = paint.getFontSpacing();
        // Only the one data set given by getDataSet() is drawn, while the real chart draws every
        // data set its LineData holds.
        LineDataSet set = mData != null ? mData.getDataSet() : null;
        if (set == null || set.getYVals().isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        List<Entry> entries = set.getYVals();
        List<String> xVals = mData.getXVals();

        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        int lastIndex = xVals.size() - 1;
        for (Entry e : entries) {
            min = Math.min(min, e.getVal());
            max = Math.max(max, e.getVal());
            lastIndex = Math.max(lastIndex, e.getXIndex());
        }
        if (max == min) {
            min -= 1f;
            max += 1f;
        }
        float labelWidth = Math.max(paint.measureText(label(min)), paint.measureText(label(max)));

        float left = getPaddingLeft() + gap + (axisLeft.isEnabled() ? labelWidth + gap : 0);
        float right = getWidth() - getPaddingRight() - gap - (axisRight.isEnabled() ? labelWidth + gap : 0);
        boolean xLabels = xAxis.isEnabled() && !xVals.isEmpty();
        boolean xOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float top = getPaddingTop() + gap + textHeight + (xLabels && xOnTop ? textHeight : 0);
        float bottom = getHeight() - getPaddingBottom() - gap - textHeight - (xLabels && !xOnTop ? textHeight : 0);
        if (right <= left || bottom <= top) {
            return;
        }
        float xScale = (right - left) / Math.max(1, lastIndex);
        float yScale = (bottom - top) / (max - min);

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // y labels, evenly spaced between min and max
        for (int i = 0; i < Y_LABELS; i++) {
            float value = min + (max - min) * i / (Y_LABELS - 1);
            float y = bottom - (value - min) * yScale + textHeight / 3;
            drawText(canvas, axisLeft.isEnabled(), axisLeft.getTextColor(), Paint.Align.RIGHT, label(value), left - gap, y);
            drawText(canvas, axisRight.isEnabled(), axisRight.getTextColor(), Paint.Align.LEFT, label(value), right + gap, y);
        }
        // x labels, skipping some where they would overlap
        if (xLabels) {
            float widest = 0;
            for (String x : xVals) {
                widest = Math.max(widest, paint.measureText(x));
            }
            int step = Math.max(1, (int) Math.ceil((widest + gap) / xScale));
            float y = xOnTop ? top - gap : bottom + gap + textHeight;
            for (int i = 0; i < xVals.size(); i += step) {
                drawText(canvas, true, xAxis.getTextColor(), Paint.Align.CENTER, xVals.get(i), left + i * xScale, y);
            }
        }

        // the line up to the animated phase, then its circles and values
        float shownUpTo = phaseX * lastIndex;
        path.reset();
        boolean first = true;
        for (Entry e : entries) {
            if (e.getXIndex() > shownUpTo) {
                continue;
            }
            float x = left + e.getXIndex() * xScale;
            float y = bottom - (e.getVal() - min) * yScale;
            if (first) {
                path.moveTo(x, y);
                first = false;
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        float radius = dp(set.getCircleSize());
        for (Entry e : entries) {
            if (e.getXIndex() > shownUpTo) {
                continue;
            }
            float x = left + e.getXIndex() * xScale;
            float y = bottom - (e.getVal() - min) * yScale;
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, radius, paint);
            drawText(canvas, true, set.getValueTextColor(), Paint.Align.CENTER, label(e.getVal()), x, y - radius - gap);
        }

        // legend at the bottom left, description at the bottom right
        float baseline = getHeight() - getPaddingBottom() - gap;
        if (legend.isEnabled()) {
            paint.setColor(set.getColor());
            canvas.drawRect(getPaddingLeft() + gap, baseline - textHeight / 2, getPaddingLeft() + gap + textHeight / 2,
                    baseline, paint);
            drawText(canvas, true, legend.getTextColor(), Paint.Align.LEFT, String.valueOf(set.getLabel()),
                    getPaddingLeft() + 2 * gap + textHeight / 2, baseline);
        }
        drawText(canvas, description != null, descriptionColor, Paint.Align.RIGHT, description,
                getWidth() - getPaddingRight() - gap, baseline);
    }

    private void drawText(Canvas canvas, boolean enabled, int color, Paint.Align align, String text, float x, float y) {
        if (enabled) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            paint.setTextAlign(align);
            canvas.drawText(text, x, y, paint);
        }
    }

    private static String label(float value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
