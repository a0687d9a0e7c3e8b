// Stand-in for the Tooltip library (com.tooltip.Tooltip): shows a text in a PopupWindow next to an anchor view
// (above, below, left or right of it, by gravity) until dismiss() is called.
package com.tooltip;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Builds the popup and places it as soon as Builder.show() runs. It starts centred on the anchor,
 * then moves to one side by the first match of top, bottom, left, right, leaving a 4 dp gap. It
 * draws only a rounded rectangle with no arrow pointing at the anchor, unlike the library's
 * tooltips.
 */
public final class Tooltip {
    private final View anchor;
    private final int gravity;
    private final PopupWindow popupWindow;

    private Tooltip(Builder builder) {
        anchor = builder.anchor;
        gravity = builder.gravity;
        float density = anchor.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(6 * density);
        TextView text = new TextView(anchor.getContext());
        text.setText(builder.text);
        // dark text on a light background, light text on a dark one
        text.setTextColor(Color.luminance(builder.backgroundColor) > 0.5f ? Color.BLACK : Color.WHITE);
        if (builder.typeface != null) {
            text.setTypeface(builder.typeface);
        }
        int padding = (int) (8 * density);
        text.setPadding(padding, padding, padding, padding);
        text.setBackground(background);
        popupWindow = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void show() {
        View content = popupWindow.getContentView();
        int maxWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        content.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int margin = (int) (4 * anchor.getResources().getDisplayMetrics().density);
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        int x = at[0] + (anchor.getWidth() - width) / 2;
        int y = at[1] + (anchor.getHeight() - height) / 2;
        int absolute = Gravity.getAbsoluteGravity(gravity, anchor.getLayoutDirection());
        if ((absolute & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            y = at[1] - height - margin;
        } else if ((absolute & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            y = at[1] + anchor.getHeight() + margin;
        } else if ((absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            x = at[0] - width - margin;
        } else if ((absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            x = at[0] + anchor.getWidth() + margin;
        }
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static final class Builder {
        private final View anchor;
        private int gravity = Gravity.BOTTOM;
        private int backgroundColor = Color.GRAY;
        private CharSequence text;
        private Typeface typeface;

        public Builder(View anchor) {
            this.anchor = anchor;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Tooltip show() {
            Tooltip tooltip = new Tooltip(this);
            tooltip.show();
            return tooltip;
        }
    }
}
