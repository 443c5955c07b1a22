/*
 * Static helpers that act directly on views. setGone does the showing and hiding, and show and
 * hideView only wrap it. getText reads text trimmed, a TextWatcher forwards finished edits, a
 * looping alpha animation blinks a view, status-bar top padding is set, and a package lookup tests
 * installation. Each helper returns without acting, or returns "" or false, when given a null
 * view, callback or context.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Small view helpers: showing and hiding views, text input, installed apps.
 */
public final class ViewUtils2 {

    public interface TextChangeCallback {
        void onTextChanged(CharSequence text);
    }

    private ViewUtils2() {
    }

    /** gone true hides the views (GONE), false shows them. */
    public static void setGone(boolean gone, View... views) {
        // The varargs array is null only when a caller passes an explicit null array; null entries
        // inside it are skipped one by one so the other views still change.
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                // Hidden views become GONE, never INVISIBLE, so they also give up their layout
                // space.
                view.setVisibility(gone ? View.GONE : View.VISIBLE);
            }
        }
    }

    public static void show(View view) {
        setGone(false, view);
    }

    public static void hideView(View view) {
        setGone(true, view);
    }

    /** The trimmed text of the view, "" when it has none. */
    public static String getText(TextView view) {
        if (view == null || view.getText() == null) {
            return "";
        }
        // For example "  abc " gives "abc", and text of only spaces gives "".
        return view.getText().toString().trim();
    }

    public static void addTextChangeListener(EditText editText, final TextChangeCallback callback) {
        if (editText == null || callback == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged forwards, so the callback gets the whole text once per
                // edit, after the change is applied; the other two hooks stay empty.
                callback.onTextChanged(s);
            }
        });
    }

    /** Blinks the view until it leaves the window. */
    public static void playFlashAnimation(View view) {
        if (view == null) {
            return;
        }
        // Made visible first so that a hidden view still shows the blink.
        view.setVisibility(View.VISIBLE);
        // Alpha goes from 1 to 0.2 over 600 ms and back again (REVERSE), so one full blink takes
        // 1200 ms; INFINITE repeats it without end.
        AlphaAnimation animation = new AlphaAnimation(1f, 0.2f);
        animation.setDuration(600);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }

    /** Adds (or removes) the status bar's height as top padding, for a view under a see-through bar. */
    public static void setStatusBarPadding(boolean add, View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, giving a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        // Only the top padding changes; left, right and bottom keep their values, and add false
        // sets the top to 0, dropping any top padding from the layout.
        view.setPadding(view.getPaddingLeft(), add ? height : 0, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which turns into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
