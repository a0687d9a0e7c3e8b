// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.components.YAxis): a value axis (left or right).
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
}
