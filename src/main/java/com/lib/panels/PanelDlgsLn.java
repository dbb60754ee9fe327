package com.lib.panels;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root panel of the app's dialogs, which are shown in a transparent Theme_Panel window. Without a
 * background from the layout it draws a rounded panel in the theme's background colour.
 */
public class PanelDlgsLn extends LinearLayout {
    private static final float CORNER_DP = 8;

    public PanelDlgsLn(Context context) {
        this(context, null);
    }

    public PanelDlgsLn(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
            int color = a.getColor(0, 0xFFFFFFFF);
            a.recycle();
            GradientDrawable panel = new GradientDrawable();
            panel.setColor(color);
            panel.setCornerRadius(CORNER_DP * getResources().getDisplayMetrics().density);
            setBackground(panel);
        }
    }
}
