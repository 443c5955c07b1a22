/*
 * Provides a base dialog fragment whose subclasses supply a layout id and a binding callback,
 * while callers tune the window through chained setters. The layout id is read in onCreate,
 * inflated and bound in onCreateView, and the stored window settings are applied in onStart.
 * Because the setters only write fields, values set before showing are used at the next onStart.
 * The nested ViewHolder caches views by id so binding code can look up a view repeatedly at the
 * cost of one search.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalong.matisse.util.LogUtil;
import com.lornelia.cloud.R;

public abstract class BaseDialogFragment extends DialogFragment {

    private int layoutRes;
    /**
     * Default dim of 0.5 covers the screen behind the dialog at half strength; the setter's range
     * annotation limits it to 0 to 1.
     */
    private float dimAmount = 0.5f;
    /**
     * Width and height are in dp; 0 selects the default size in applyWindowAttributes rather than
     * a zero-sized window.
     */
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Used only when dialogWidth is 0, as a dp margin subtracted from each side of the screen
     * width.
     */
    private int horizontalMarginDp = 20;
    private Drawable backgroundDrawable;
    /**
     * 0 leaves the window's own animations untouched.
     */
    private int windowAnimations = 0;
    /**
     * One flag controls both back-button cancelling and cancelling on a touch outside.
     */
    private boolean cancelable = true;

    private Context context;

    public BaseDialogFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无标题
        setStyle(STYLE_NO_TITLE, R.style.BaseDialogFragment);
        // Subclasses must have their layout id ready before this call, since it is read only once,
        // here.
        layoutRes = getLayoutRes();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 or less returns no view, so the dialog shows no content and bindView is
        // never called.
        if (layoutRes > 0) {
            View view = inflater.inflate(layoutRes, container, false);
            ViewHolder holder = ViewHolder.wrap(view);
            bindView(holder, this);
            return view;
        }
        return null;
    }

    protected abstract int getLayoutRes();

    protected abstract void bindView(ViewHolder holder, BaseDialogFragment fragment);

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window is not available until the dialog exists, so the window settings are
        // applied here and again on every later start.
        applyWindowAttributes();
    }

    private void applyWindowAttributes() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = this.dimAmount;

            if (dialogWidth == 0) {
                // Example: a 1080 px screen at density 3 with the default 20 dp margin gives 1080
                // - 2 * 60 = 960 px.
                params.width = getScreenWidth(getContext()) - 2 * dpToPx(getContext(), horizontalMarginDp);
            } else {
                // An explicit width is taken as dp, so 300 at density 2 becomes 600 px.
                params.width = dpToPx(getContext(), dialogWidth);
            }

            if (dialogHeight == 0) {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = dpToPx(getContext(), dialogHeight);
            }
            if (backgroundDrawable != null) {
                window.setBackgroundDrawable(backgroundDrawable);
            }
            if (windowAnimations != 0) {
                window.setWindowAnimations(windowAnimations);
            }
            window.setAttributes(params);
        }
        setCancelable(cancelable);
        getDialog().setCanceledOnTouchOutside(cancelable);
    }


    public BaseDialogFragment setDimAmount(@FloatRange(from = 0.0, to = 1.0) float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseDialogFragment setDialogSize(int width, int height) {
        this.dialogWidth = width;
        this.dialogHeight = height;
        return this;
    }

    public BaseDialogFragment setHorizontalMargin(int margin) {
        this.horizontalMarginDp = margin;
        return this;
    }

    public BaseDialogFragment setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
        return this;
    }

    public BaseDialogFragment setWindowAnimations(@StyleRes int resId) {
        this.windowAnimations = resId;
        return this;
    }

    public BaseDialogFragment setDismissable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BaseDialogFragment showDialog(FragmentManager manager) {
        try {
            // A time-based tag keeps each shown instance's tag distinct; any exception from show,
            // such as showing after state is saved, is logged and swallowed, and this fragment is
            // returned either way.
            super.show(manager, String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            LogUtil.e("[BaseDialogFragment]", e.getMessage());
        }
        return this;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 is 22.5,
        // plus 0.5 gives 23.
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * Wraps the inflated root so binding code can fetch views by id without repeated tree
     * searches.
     */
    public static class ViewHolder {
        private View rootView;
        private SparseArray<View> viewCache;

        private ViewHolder(View view) {
            this.rootView = view;
            this.viewCache = new SparseArray<>();
        }

        public static ViewHolder wrap(View view) {
            return new ViewHolder(view);
        }

        public void setText2(int viewId, String text) {
            TextView view = findView(viewId);
            view.setText(text);
        }

        public void setTextColor2(int viewId, int colorId) {
            TextView view = findView(viewId);
            // The value goes straight to setTextColor, so it must already be a color value.
            view.setTextColor(colorId);
        }

        public void setOnClickListener2(int viewId, View.OnClickListener listener) {
            View view = findView(viewId);
            view.setOnClickListener(listener);
        }

        public void setBackgroundColor2(int viewId, int color) {
            View view = findView(viewId);
            view.setBackgroundColor(color);
        }

        public void setBackgroundRes(int viewId, int backgroundRes) {
            View view = findView(viewId);
            view.setBackgroundResource(backgroundRes);
        }

        public <T extends View> T findView(@IdRes int viewId) {
            // 先从缓存中取，取不到再查找并缓存
            View view = viewCache.get(viewId);
            if (view == null) {
                view = rootView.findViewById(viewId);
                // A missing id caches null, and since a null from the cache triggers a new search,
                // the lookup is retried on each call.
                viewCache.put(viewId, view);
            }
            // Unchecked cast: asking for the wrong view type fails with ClassCastException where
            // the result is assigned.
            return (T) view;
        }

    }
}
