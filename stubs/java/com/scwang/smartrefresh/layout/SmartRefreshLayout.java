/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh, not served): a layout around one
 * content view that is pulled down to refresh and pulled up (or scrolled to its end) to load more,
 * with a header above and a footer below the content. The one-letter methods are the shrunk names
 * its callers use for the same calls.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.d.d_2;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * The library also takes part in nested scrolling. This stub reacts only to the touch events it
 * intercepts itself.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int REBOUND_DURATION = 250;
    private static final float DRAG_RATE = 0.5f;

    private RefreshHeader header;
    /**
     * The footer here is a fixed text label. The library instead takes a replaceable RefreshFooter
     * view, which, like the header, is told of moves and state changes.
     */
    private TextView footer;
    private View content;
    private final int headerHeight;
    private final int footerHeight;
    private final int touchSlop;
    private float headerMaxDragRate = 2.5f;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollDrag = false;
    private boolean enableHeaderTranslationContent = true;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    private int spinner;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        footerHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footer = createLabel(context);
        addView(footer);
        setRefreshHeader(new LabelHeader(context));
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(13);
        label.setTextColor(0xFF666666);
        return label;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && (header == null || child != header.getView())) {
                setRefreshHeader((RefreshHeader) child);
                break;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && child != footer && !(child instanceof RefreshHeader)
                && (header == null || child != header.getView())) {
            content = child;
            bindAutoLoadMore();
        }
    }

    /**
     * Auto load-more is wired only when the content view is a RecyclerView. The library also
     * detects the end of other scrolling views, such as ListView.
     */
    private void bindAutoLoadMore() {
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && enableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    // ---- measure and layout: header above the content, footer below, all moved by the spinner ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        if (content != null) {
            int w = width - getPaddingLeft() - getPaddingRight();
            int h = height - getPaddingTop() - getPaddingBottom();
            int hMode = MeasureSpec.getMode(heightMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY),
                    hMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
                            : MeasureSpec.makeMeasureSpec(Math.max(0, h), hMode));
            contentHeight = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        if (header != null) {
            header.getView().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        }
        footer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + content.getMeasuredWidth(),
                    getPaddingTop() + content.getMeasuredHeight());
        }
        if (header != null) {
            header.getView().layout(0, -headerHeight, width, 0);
        }
        footer.layout(0, height, width, height + footerHeight);
        applySpinner();
    }

    private void applySpinner() {
        if (content != null) {
            content.setTranslationY(spinner > 0 && !enableHeaderTranslationContent ? 0 : spinner);
        }
        if (header != null) {
            header.getView().setTranslationY(Math.max(spinner, 0));
        }
        footer.setTranslationY(Math.min(spinner, 0));
    }

    private void moveSpinner(int value, boolean isDragging) {
        spinner = value;
        applySpinner();
        if (value >= 0 && header != null) {
            header.onMoving(isDragging, value / (float) headerHeight, value, headerHeight,
                    (int) (headerHeight * headerMaxDragRate));
        }
        if (isDragging) {
            if (state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh) {
                setState(value >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad) {
                setState(-value >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
    }

    private void animateSpinner(int to, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, to);
        animator.setDuration(REBOUND_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        RefreshState old = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        switch (newState) {
            case PullUpToLoad:
                footer.setText("Pull up to load more");
                break;
            case ReleaseToLoad:
                footer.setText("Release to load more");
                break;
            case Loading:
                footer.setText("Loading...");
                break;
            case LoadFinish:
                footer.setText("Loaded");
                break;
            default:
                break;
        }
    }

    // ---- touch ----

    private boolean canPullDown() {
        return content != null && !content.canScrollVertically(-1) && (enableRefresh || enableOverScrollDrag);
    }

    private boolean canPullUp() {
        return content != null && !content.canScrollVertically(1) && (enableLoadMore || enableOverScrollDrag);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != RefreshState.None) {
                    break;
                }
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    dragging = true;
                    lastY = ev.getY();
                    setState(dy > 0 ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return state == RefreshState.None && (canPullDown() || canPullUp());
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return onInterceptTouchEvent(ev);
                }
                int value = spinner + (int) ((ev.getY() - lastY) * DRAG_RATE);
                lastY = ev.getY();
                if (state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh) {
                    value = Math.max(0, Math.min(value, (int) (headerHeight * headerMaxDragRate)));
                } else {
                    // Pull-up is limited here by the header's drag rate, whereas the library
                    // limits it with a separate footer drag rate.
                    value = Math.min(0, Math.max(value, -(int) (footerHeight * headerMaxDragRate)));
                }
                moveSpinner(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh && enableRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad && enableLoadMore) {
                    startLoadMore();
                } else {
                    animateSpinner(0, null);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return false;
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight, null);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (!enableLoadMore || (state != RefreshState.None && state != RefreshState.PullUpToLoad
                && state != RefreshState.ReleaseToLoad)) {
            return;
        }
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight, null);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        if (refreshHeader == null) {
            return this;
        }
        if (header != null && header.getView().getParent() == this) {
            removeView(header.getView());
        }
        header = refreshHeader;
        View view = refreshHeader.getView();
        if (view.getParent() != this) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        enableHeaderTranslationContent = enabled;
        applySpinner();
        return this;
    }

    /**
     * The header can be pulled down to this many header heights.
     */
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    /**
     * Ends the refresh after delayed ms, if it is still running then.
     */
    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Refreshing) {
                    return;
                }
                setState(RefreshState.RefreshFinish);
                int stay = header == null ? 0 : header.onFinish(SmartRefreshLayout.this, success);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                setState(RefreshState.None);
                            }
                        });
                    }
                }, Math.max(stay, 0));
            }
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            animateSpinner(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
        return this;
    }

    /**
     * Ends a running refresh or load, or pushes back a header or footer being pulled.
     */
    @Override
    public RefreshLayout closeHeaderOrFooter() {
        if (state == RefreshState.Refreshing) {
            finishRefresh();
        } else if (state == RefreshState.Loading) {
            finishLoadMore();
        } else if (spinner != 0) {
            setState(RefreshState.None);
            animateSpinner(0, null);
        }
        return this;
    }

    /**
     * Starts a refresh as if the content had been pulled down and released.
     */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    // ---- shrunk names ----

    public RefreshLayout a(RefreshHeader refreshHeader) {
        return setRefreshHeader(refreshHeader);
    }

    public RefreshLayout a(OnRefreshLoadMoreListener listener) {
        return setOnRefreshLoadMoreListener(listener);
    }

    public RefreshLayout a(d_2 listener) {
        return setOnRefreshListener(listener);
    }

    public RefreshLayout a(int delayed, boolean success) {
        return finishRefresh(delayed, success);
    }

    public RefreshLayout b() {
        return finishRefresh();
    }

    public RefreshLayout e(int delayed) {
        return finishRefresh(delayed);
    }

    public RefreshLayout e(boolean enabled) {
        return setEnableHeaderTranslationContent(enabled);
    }

    public RefreshLayout g() {
        return finishLoadMore();
    }

    public RefreshLayout g(boolean enabled) {
        return setEnableOverScrollDrag(enabled);
    }

    public RefreshLayout h(float rate) {
        return setHeaderMaxDragRate(rate);
    }

    public boolean k() {
        return autoRefresh();
    }

    public RefreshLayout m() {
        return closeHeaderOrFooter();
    }

    public RefreshLayout o(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    public RefreshLayout q(boolean enabled) {
        return setEnableAutoLoadMore(enabled);
    }

    public RefreshLayout s(boolean enabled) {
        return setEnableRefresh(enabled);
    }

    /**
     * The header shown when none is set: a line of text that follows the state.
     */
    private static final class LabelHeader extends TextView implements RefreshHeader {

        LabelHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(13);
            setTextColor(0xFF666666);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            switch (newState) {
                case PullDownToRefresh:
                    setText("Pull down to refresh");
                    break;
                case ReleaseToRefresh:
                    setText("Release to refresh");
                    break;
                case Refreshing:
                    setText("Refreshing...");
                    break;
                case RefreshFinish:
                    setText("Refreshed");
                    break;
                default:
                    break;
            }
        }

        @Override
        public int onFinish(RefreshLayout refreshLayout, boolean success) {
            setText(success ? "Refreshed" : "Refresh failed");
            return 300;
        }
    }
}
