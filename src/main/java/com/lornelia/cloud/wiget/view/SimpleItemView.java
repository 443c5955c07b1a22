/*
 * Builds its three children in code and fills the title and first tip from the layout's text and
 * hint attributes. Afterwards the tip can be read or replaced through the getters and setter, and
 * the arrow can be hidden.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;

/**
 * A settings row: its title on the left, a tip (the current value) and an arrow on the right. The
 * layout gives the title with android:text and a first tip with android:hint.
 */
public class SimpleItemView extends LinearLayout {

    /**
     * The indices used below follow this order: 0 reads text into the title, 1 reads hint into the
     * tip.
     */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint};

    private final TextView titleText;
    private final TextView tipText;
    private final ImageView openImg;

    public SimpleItemView(Context context) {
        this(context, null);
    }

    public SimpleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // One 16dp value (e.g. 32px at density 2) serves as the row padding on all sides and as
        // the arrow's width and height.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleText = new TextView(context);
        titleText.setTextColor(0xFF333333);
        // Width 0 with weight 1 gives the title all the space left over, pushing the tip and arrow
        // to the right edge.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tipText = new TextView(context);
        tipText.setTextColor(0xFF999999);
        addView(tipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        openImg = new ImageView(context);
        openImg.setImageResource(R.drawable.wiget_ic_arrow);
        addView(openImg, new LayoutParams(padding, padding));
        if (attrs != null) {
            // A missing attribute gives null, which leaves that text empty; recycle frees the
            // array once both values are read.
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            titleText.setText(a.getText(0));
            tipText.setText(a.getText(1));
            a.recycle();
        }
    }

    public String getTip() {
        return tipText.getText().toString();
    }

    public void setTip(String tip) {
        tipText.setText(tip);
    }

    public TextView getTipText() {
        return tipText;
    }

    public void setOpenImgVisibility(int visibility) {
        openImg.setVisibility(visibility);
    }
}
