// Stand-in for the MorphingButton library (not served by any registry here): a Button that takes
// on the size, corner radius, colours and text or icon of the Params it is morphed to, at once.
package com.dd.morphingbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

public class MorphingButton extends Button {

    public MorphingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void morph(Params params) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(params.colorPressed, params.cornerRadius));
        background.addState(new int[]{}, shape(params.color, params.cornerRadius));
        setBackground(background);
        ViewGroup.LayoutParams layout = getLayoutParams();
        if (layout != null && params.width > 0 && params.height > 0) {
            layout.width = params.width;
            layout.height = params.height;
            setLayoutParams(layout);
        }
        setText(params.text);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (params.icon != 0) {
            setCompoundDrawablesWithIntrinsicBounds(params.icon, 0, 0, 0);
        }
    }

    private static GradientDrawable shape(int color, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    // Touches no longer reach the button.
    public void blockTouch() {
        // This listener is never removed in this stub. The library's unblockTouch, which lets
        // touches through again, has no counterpart here.
        setOnTouchListener((view, event) -> true);
    }

    public static class Params {
        int cornerRadius;
        int width;
        int height;
        int color;
        int colorPressed;
        String text;
        int icon;

        private Params() {
        }

        public static Params create() {
            return new Params();
        }

        // The stand-in applies each morph at once, so the animation time is not kept.
        public Params duration(int duration) {
            return this;
        }

        public Params cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Params width(int width) {
            this.width = width;
            return this;
        }

        public Params height(int height) {
            this.height = height;
            return this;
        }

        public Params color(int color) {
            this.color = color;
            return this;
        }

        public Params colorPressed(int colorPressed) {
            this.colorPressed = colorPressed;
            return this;
        }

        public Params text(String text) {
            this.text = text;
            return this;
        }

        public Params icon(int icon) {
            this.icon = icon;
            return this;
        }
    }
}
