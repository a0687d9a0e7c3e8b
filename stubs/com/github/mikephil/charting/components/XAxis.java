// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.components.XAxis): where the x labels are drawn.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
    private XAxisPosition position = XAxisPosition.TOP;

    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
