// Stand-in for the Tooltip library (not available here): only the members the app calls.
package com.tooltip;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** Shows the text in a PopupWindow below the anchor view; closed by a touch outside when cancelable. */
public class Tooltip {
    private final PopupWindow popup;

    private Tooltip(Builder b) {
        TextView text = new TextView(b.anchor.getContext());
        text.setText(b.text);
        text.setTextColor(b.textColor);
        text.setPadding(b.padding, b.padding, b.padding, b.padding);
        if (b.maxWidth > 0) text.setMaxWidth(b.maxWidth);
        GradientDrawable background = new GradientDrawable();
        background.setColor(b.backgroundColor);
        background.setCornerRadius(b.cornerRadius);
        text.setBackground(background);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(b.cancelable);
        popup.setFocusable(b.cancelable);
        popup.showAsDropDown(b.anchor);
    }

    public static class Builder {
        private final View anchor;
        private String text;
        private int maxWidth, textColor = Color.WHITE, backgroundColor = Color.DKGRAY, padding;
        private float cornerRadius;
        private boolean cancelable;

        public Builder(View anchor) {
            this.anchor = anchor;
        }

        public Builder setMaxWidth(int maxWidth) { this.maxWidth = maxWidth; return this; }

        /** Only Gravity.BOTTOM is used: the tip always shows below the view. */
        public Builder setGravity(int gravity) { return this; }

        /**
         * No arrow is ever drawn, whatever the argument, unlike the Tooltip library, which draws
         * one pointing at the anchor when enabled.
         */
        public Builder setArrowEnabled(boolean enabled) { return this; }

        public Builder setText(String text) { this.text = text; return this; }

        public Builder setTextColor(int color) { this.textColor = color; return this; }

        public Builder setBackgroundColor(int color) { this.backgroundColor = color; return this; }

        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public Builder setPadding(int padding) { this.padding = padding; return this; }

        public Builder setCornerRadius(float radius) { this.cornerRadius = radius; return this; }

        public Tooltip show() {
            return new Tooltip(this);
        }
    }
}
