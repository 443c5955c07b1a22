/*
 * Keeps one status bar setting per activity or fragment in a static map and applies it to the
 * owning activity's window. with() looks up or creates the bar for its owner. The setters only
 * record the colour, the icon shade and the fit, and nothing reaches the window until init() runs,
 * so the setters must come before init(). A bar stays in the map until destroy() or release()
 * removes it. Static helpers size placeholder views to the status bar and report whether there is
 * a navigation bar and how tall it is.
 */
package com.lornelia.dlbaselib.immersionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Status bar set-up of an activity or fragment through its window: the content is laid out
 * under the status bar, which is tinted with the chosen colour and shows dark or light icons.
 * With fitsSystemWindows(true) the content is pushed down by the status bar height. One bar is
 * kept per activity or fragment until {@link #destroy()}.
 */
public final class ImmersionBar {

    /**
     * Keyed by the activity or fragment object itself. An entry keeps its bar, and so its
     * activity, reachable until release removes it. A HashMap gives no synchronization.
     */
    private static final Map<Object, ImmersionBar> BARS = new HashMap<>();

    private final Object owner;
    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private boolean fits;

    private ImmersionBar(Object owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return obtain(activity, activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        // The bar needs the host activity for its window and colours, so a detached fragment is
        // rejected instead of getting a bar.
        if (fragment.getActivity() == null) {
            throw new IllegalArgumentException("fragment is not attached to an activity");
        }
        return obtain(fragment, fragment.getActivity());
    }

    /**
     * Returns the existing bar for the owner, so a second with() call for the same owner keeps the
     * colour, dark font and fit set earlier.
     */
    private static ImmersionBar obtain(Object owner, Activity activity) {
        ImmersionBar bar = BARS.get(owner);
        if (bar == null) {
            bar = new ImmersionBar(owner, activity);
            BARS.put(owner, bar);
        }
        return bar;
    }

    /**
     * Package-private so ImmersionDelegate can drop a fragment's bar when the fragment is
     * destroyed. Removing an owner that has no bar does nothing.
     */
    static void release(Object owner) {
        BARS.remove(owner);
    }

    public ImmersionBar statusBarColor(@ColorRes int colorRes) {
        // Resolves the resource to an ARGB colour now, using the activity as context, so init()
        // only passes on the stored int.
        this.statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        return this;
    }

    /**
     * Each call rewrites the window flags and the content padding, so calling it again after
     * changing settings applies the new ones.
     */
    public void init() {
        Window window = activity.getWindow();
        // Window.setStatusBarColor exists only from Lollipop (API 21), so older systems keep their
        // default bar.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // A translucent status flag would override the colour set below, so it is cleared and the
        // window is told to draw the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        View decor = window.getDecorView();
        // The existing visibility flags are kept and the layout flags are added, so the content is
        // laid out from the top of the screen, under the bar.
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The light-status-bar flag, which gives dark icons, exists only from Marshmallow (API
        // 23); below that darkFont has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        View content = decor.findViewById(android.R.id.content);
        if (content != null) {
            // Only the top padding changes: it is the status bar height when fits is set and 0
            // otherwise, which also wipes any top padding the content view had before.
            content.setPadding(content.getPaddingLeft(), fits ? getStatusBarHeight(activity) : 0,
                    content.getPaddingRight(), content.getPaddingBottom());
        }
    }

    public void destroy() {
        // Only forgets the bar; the window flags and padding set by init() stay.
        release(owner);
    }

    public static int getStatusBarHeight(Activity activity) {
        return StatusBarHelper.getStatusBarHeight(activity);
    }

    /**
     * Gives each view the height of the status bar, so that it stands in the bar's place.
     */
    public static void setStatusBarView(Activity activity, View... views) {
        // The height is read once and given to every view, and null entries are skipped.
        int height = getStatusBarHeight(activity);
        for (View view : views) {
            if (view == null) {
                continue;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                // A view with no layout params yet gets new ones that match its parent's width.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                params.height = height;
            }
            view.setLayoutParams(params);
        }
    }

    /**
     * True when the screen's real size is larger than the app's area by a navigation bar.
     */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // Both axes are compared, so a bar at the side in landscape also counts. For example, a
        // real height of 2340 against a usable 2210 gives true.
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    public static int getNavigationBarHeight(Activity activity) {
        // Picks the framework dimension for the current orientation. StatusBarHelper gives 0 when
        // the name is not defined, so 0 can mean unknown as well as no bar.
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        return StatusBarHelper.systemDimension(activity, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
    }
}
