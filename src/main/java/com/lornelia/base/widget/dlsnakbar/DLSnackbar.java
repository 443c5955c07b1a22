/*
 * Wraps a support-library Snackbar. It is built with make and recoloured through
 * setPreDefinedStyle before show.
 */
package com.lornelia.base.widget.dlsnakbar;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

/**
 * A Snackbar with the app's predefined looks. Styles: 0 info, 1 success, 2 error, 3 warning.
 * Durations are Snackbar's: -1 short, 0 long, -2 until dismissed.
 */
public class DLSnackbar {

    public static final int STYLE_INFO = 0;
    public static final int STYLE_SUCCESS = 1;
    public static final int STYLE_ERROR = 2;
    public static final int STYLE_WARNING = 3;

    /**
     * Background colours indexed by style number, in the order of the constants above.
     */
    private static final int[] STYLE_COLORS = {
            Color.parseColor("#323232"), Color.parseColor("#2E7D32"), Color.parseColor("#C62828"), Color.parseColor("#EF6C00")
    };

    private final Snackbar snackbar;

    private DLSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static DLSnackbar make(View view, CharSequence text, int duration) {
        // A null text is shown as an empty message.
        return new DLSnackbar(Snackbar.make(view, text == null ? "" : text, duration));
    }

    public DLSnackbar setPreDefinedStyle(int style) {
        // An unknown style, such as 5 or -1, falls back to the info colour.
        int color = style >= 0 && style < STYLE_COLORS.length ? STYLE_COLORS[style] : STYLE_COLORS[STYLE_INFO];
        View view = snackbar.getView();
        view.setBackgroundColor(color);
        // The support library's own message view, whose text turns white and may wrap to three
        // lines.
        TextView text = view.findViewById(android.support.design.R.id.snackbar_text);
        if (text != null) {
            text.setTextColor(Color.WHITE);
            text.setMaxLines(3);
        }
        return this;
    }

    public void show() {
        snackbar.show();
    }

    public void dismiss() {
        snackbar.dismiss();
    }

    public boolean isShown() {
        return snackbar.isShown();
    }
}
