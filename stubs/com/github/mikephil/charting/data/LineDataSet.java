// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.data.LineDataSet): the entries of one line and how
// the line, its circles and its value labels look (sizes in dp).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private final List<Entry> yVals;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);
    private int valueTextColor = Color.BLACK;
    private float circleSize = 4f;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals != null ? yVals : new ArrayList<>();
        this.label = label;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public float getCircleSize() {
        return circleSize;
    }

    /**
     * Stores the size as given, in dp; MPAndroidChart's setCircleSize converts it to pixels, so
     * getCircleSize gives pixels there but dp in this stub.
     */
    public void setCircleSize(float size) {
        circleSize = size;
    }
}
