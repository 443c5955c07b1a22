/*
 * Builds its children in code, top to bottom: a label, a full-width single-line input and a red
 * error line hidden at first, with label text and hint read from the XML attributes. checkInput
 * fills and shows the error line, or hides it, and returns true only when the trimmed input
 * passes.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;

/**
 * One labelled input of a form: the label comes from android:text, the hint from android:hint.
 * checkInput checks a phone number (type 0 the old number, 1 the new one) and shows what is wrong
 * under the input.
 */
public class DlGeneralInputLayout extends LinearLayout {

    /**
     * getText(0) and getText(1) below read these values by their position in this array.
     */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint};

    private final EditText input;
    private final TextView error;

    public DlGeneralInputLayout(Context context) {
        this(context, null);
    }

    public DlGeneralInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DlGeneralInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        TextView label = new TextView(context);
        label.setTextColor(0xFF333333);
        addView(label);
        input = new EditText(context);
        input.setSingleLine(true);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        error = new TextView(context);
        error.setTextColor(0xFFE53935);
        error.setVisibility(GONE);
        addView(error);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            label.setText(a.getText(0));
            input.setHint(a.getText(1));
            a.recycle();
        }
        // Also covers a view built without attrs or without android:text, where the label holds
        // empty text and stays hidden.
        label.setVisibility(label.getText().length() == 0 ? GONE : VISIBLE);
    }

    public String getInputStr() {
        return input.getText().toString();
    }

    /**
     * A phone number is 11 digits starting with 1.
     */
    public boolean checkInput(int type) {
        String phone = getInputStr().trim();
        // 0 stands for no problem; any other value is the string resource id shown on the error
        // line.
        int message = 0;
        // An empty trimmed input picks its prompt by type, 0 for the old number and any other
        // value for the new one; otherwise "12345678901" passes, while "1234567890" (ten digits)
        // or "22345678901" gets the invalid message.
        if (phone.isEmpty()) {
            message = type == 0 ? R.string.wiget_input_old_phone : R.string.wiget_input_new_phone;
        } else if (!phone.matches("1\\d{10}")) {
            message = R.string.wiget_input_phone_invalid;
        }
        error.setVisibility(message == 0 ? GONE : VISIBLE);
        if (message != 0) {
            error.setText(message);
            input.requestFocus();
        }
        return message == 0;
    }
}
