/*
 * Builds its views in code: a centred column with a 24dp icon over the title, plus a hidden 8dp
 * red dot laid over it. setSelected is called by the bar and once at the end of construction; it
 * picks the icon and the title colour, and Glide loads whichever icon object is chosen.
 */
package com.lornelia.cloud.wiget.view.bottomnavigationbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One tab of the bottom bar: an icon (a drawable id or a picture URL, another one when selected)
 * over its title, with a red dot for news when msgRemind is 1.
 */
public class BottomBarTab extends FrameLayout {

    private static final int NORMAL_COLOR = 0xFF999999;

    private final ImageView icon;
    private final TextView title;
    private final View redDot;
    /**
     * Passed unchanged to Glide, so any model Glide can load works; a null choice leaves the icon
     * as it is.
     */
    private final Object normalIcon;
    private final Object selectedIcon;
    private final int selectedColor;
    /**
     * Only stored and returned by getMsgRemind; the dot changes only through setRedDot.
     */
    private final int msgRemind;

    public BottomBarTab(Context context, Object normalIcon, Object selectedIcon, String title, String titleColor, int msgRemind, Object tabFlag) {
        super(context);
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.msgRemind = msgRemind;
        // The flag is kept as the view tag, for callers to read back with getTag.
        setTag(tabFlag);
        this.selectedColor = parseColor(titleColor);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        // The icon is 24dp square, e.g. 72px at density 3.
        content.addView(icon, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        this.title = new TextView(context);
        this.title.setText(title);
        this.title.setTextSize(11);
        content.addView(this.title);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        redDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redDot.setBackground(dot);
        redDot.setVisibility(GONE);
        // Starts at the top centre; the margins then move it 14dp right and 4dp down.
        LayoutParams dotParams = new LayoutParams((int) (8 * density), (int) (8 * density), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        dotParams.leftMargin = (int) (14 * density);
        dotParams.topMargin = (int) (4 * density);
        addView(redDot, dotParams);
        // Must come after all views exist, since setSelected writes to the icon and the title;
        // this loads the normal icon and the grey title.
        setSelected(false);
    }

    public BottomBarTab(Context context, Object normalIcon, Object selectedIcon, String title, int msgRemind, Object tabFlag) {
        this(context, normalIcon, selectedIcon, title, null, msgRemind, tabFlag);
    }

    private static int parseColor(String color) {
        // Color.parseColor throws IllegalArgumentException on text it cannot read, e.g. "#12";
        // that case, like null or empty text, gives 0xFF3781FF.
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException ignored) {
                // falls back to the default colour
            }
        }
        return 0xFF3781FF;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // A selected tab with no selected icon falls back to the normal one.
        Object source = selected && selectedIcon != null ? selectedIcon : normalIcon;
        if (source != null) {
            // The application context ties the load to the app rather than to one screen's
            // lifecycle.
            Glide.with(getContext().getApplicationContext()).load(source).into(icon);
        }
        title.setTextColor(selected ? selectedColor : NORMAL_COLOR);
    }

    public void setRedDot(boolean show) {
        redDot.setVisibility(show ? VISIBLE : GONE);
    }

    public int getMsgRemind() {
        return msgRemind;
    }
}
