/*
 * Vertical, horizontally centred, clickable LinearLayout that inflates its own icon and text
 * children. It fills them from the standard src and text attributes of its XML tag. Code can later
 * change the text with setText or reach the icon through getIcon.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

/**
 * A menu entry: an icon above its title. The layout gives them with android:src and
 * android:text.
 */
public class SimpleItemView extends LinearLayout {

    /**
     * The order sets the TypedArray indexes used below: 0 is src and 1 is text.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private ImageView icon;
    private TextView text;

    public SimpleItemView(Context context) {
        this(context, null);
    }

    public SimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.dl_menu_simple_item, this, true);
        icon = findViewById(R.id.iv_icon);
        text = findViewById(R.id.tv_text);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            // 0 means no src was given, so the icon keeps whatever the inflated layout set.
            int src = a.getResourceId(0, 0);
            if (src != 0) {
                icon.setImageResource(src);
            }
            // getText returns null when the text attribute is absent, which leaves the title
            // empty.
            text.setText(a.getText(1));
            // recycle hands the TypedArray back for reuse, so it must not be read after this call.
            a.recycle();
        }
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setText(String title) {
        text.setText(title);
    }
}
