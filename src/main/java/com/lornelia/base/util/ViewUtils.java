/*
 * Fades views in and out over 300 ms with the view's property animator, showing the view before a
 * fade-in and hiding it after a fade-out.
 */
package com.lornelia.base.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewUtils {

    private static final long FADE_DURATION = 300;

    private ViewUtils() {
    }

    public static void fadeIn(final View view) {
        if (view == null) {
            return;
        }
        // Dropping the listener before cancelling keeps a running fade-out from setting the view
        // GONE after this fade-in starts.
        view.animate().setListener(null).cancel();
        if (view.getVisibility() != View.VISIBLE) {
            // Only a hidden view starts from transparent, and a visible one fades on from its
            // current alpha.
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(FADE_DURATION).setListener(null);
    }

    public static void fadeOut(final View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(FADE_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
    }
}
