/*
 * Fragment base that builds a loading-state layout, pull-to-refresh and a list from fixed view ids
 * in its root view, and implements the view callbacks presenters use to switch between loading,
 * content, error and empty states. Visibility hints that arrive before onActivityCreated are held
 * and replayed through setUserVisibleCompat, and lifecycle events are forwarded to the immersion
 * delegate. Pull-to-refresh and the retry listener run initRequest, which marks the presenter's
 * request as initial only while loadData runs; finishLoading then ends the refresh and settles
 * load-more according to page.
 */
package com.lornelia.cloud.core.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.messagenew.refresheader.DLRefreshHeader;
import com.lornelia.cloud.mvp.common.state.layout.StateLayoutManager;
import com.lornelia.cloud.util.ClickUtil;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.cloud.wiget.view.EmptyView;
import com.lornelia.dlbaselib.immersionbar.ImmersionDelegate;
import com.lornelia.dlbaselib.immersionbar.ImmersionOwner;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.d.d_2;

/**
 * 有上下拉加载更多的Freagment  
 *
 */

public abstract class RootFragment<T extends Presenter> extends MBaseFragment<T> implements ImmersionOwner {

    protected Context context;
    protected FragmentActivity activity;
    /** Calls initImmersionBar whenever this fragment is shown, if immersionBarEnabled(). */
    private final ImmersionDelegate immersionHelper = new ImmersionDelegate(this);
    /**
     * Until activityCreated is true only the latest hint is kept, in pendingVisible, and
     * hintPending marks that one is waiting.
     */
    private boolean activityCreated;
    private boolean hintPending;
    private boolean pendingVisible;

    protected MultiTypeAdapter adapter;
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout smartRefreshLayout;
    protected EmptyView emptyView;

    private LoadingDialog promptDialog;
    private StateLayoutManager loadingLayout;
    /**
     * 1 after refresh; a subclass can set 0 through setPage so that finishLoading ends load-more.
     */
    protected int page = 1;

    private boolean emptyState;
    /** True from onViewCreated until onDestroyView: the views of the current root view are set up. */
    private boolean viewCreated;
    private View.OnClickListener retryListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initEvent runs before activityCreated is set and the held hint is replayed, so it always
        // precedes that setUserVisibleCompat call.
        initEvent();
        activityCreated = true;
        if (hintPending) {
            hintPending = false;
            setUserVisibleCompat(pendingVisible);
        }
        immersionHelper.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (activityCreated) {
            setUserVisibleCompat(isVisibleToUser);
        } else {
            hintPending = true;
            pendingVisible = isVisibleToUser;
        }
        // The delegate gets every hint, including the ones held back above.
        immersionHelper.onUserVisibleHint(isVisibleToUser);
    }

    /** The visibility hint, passed on only once the activity is created, as in BaseLazyLoadFragment. */
    protected void setUserVisibleCompat(boolean isVisibleToUser) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        immersionHelper.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        immersionHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        immersionHelper.onDestroy();
    }

    protected void loadData() {
    }

    protected MultiTypeAdapter createAdapter() {
        return null;
    }

    protected View createLoadingTarget() {
        return null;
    }

    /**
     * Only calls loadData; advancing page is left to the subclass.
     */
    protected void onLoadMore() {
        loadData();
    }

    /**
     * With page 1 and page loading off, a pull-to-refresh reloads the first page without the
     * full-page loading state; the flag stays off for later initRequest calls until the
     * presenter's network handler turns it back on.
     */
    protected void refresh() {
        page = 1;
        if (presenter != null) {
            presenter.setNeedShowLoadingPage(false);
        }
        initRequest();
    }

    protected void enableLoadMore() {
        setupLoadMore(null);
    }

    private void initLoadingLayout(View rootView) {
        View loadingTarget = rootView.findViewById(R.id.loading_target);
        // Falls back to createLoadingTarget when the layout has no loading_target; with neither,
        // loadingLayout stays null, the state methods below do nothing and getShowState returns 0.
        if (loadingTarget == null) {
            loadingTarget = createLoadingTarget();
        }
        if (loadingTarget == null) {
            return;
        }
        loadingLayout = new StateLayoutManager(loadingTarget);
    }

    private void initSmartRefresh() {

        // 禁用上拉加载更多刷新
        smartRefreshLayout.o(false);
        // 启用下拉刷新刷新
        smartRefreshLayout.s(true);
        smartRefreshLayout.a(new DLRefreshHeader(mContext));
        smartRefreshLayout.h(2);
        // The cast selects which overload of a takes the lambda; each refresh gesture calls
        // refresh().
        smartRefreshLayout.a((d_2) refreshLayout -> refresh());
    }

    protected void initRecyclerView() {
        // Reached only when base_recycler exists, and relies on createAdapter returning a non-null
        // adapter.
        adapter = createAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.bindToRecyclerView(recyclerView);
    }

    @Override
    public void showNetError(String desc, View.OnClickListener listener) {
        if (loadingLayout != null) {
            // A null listener falls back to retryListener, which exists only once onViewCreated
            // has run.
            loadingLayout.showNetError(desc, listener == null ? retryListener : listener);
        }
    }

    @Override
    public void showError(String desc, View.OnClickListener listener) {
        if (loadingLayout != null) {
            loadingLayout.showError(desc, listener == null ? retryListener : listener);
        }
    }

    @Override
    public void showEmptyState() {
        if (loadingLayout != null) {
            loadingLayout.showEmpty(null, retryListener);
        }
    }

    @Override
    public void showPromptDialog(String desc) {
        // One dialog is created on first use and reused for later messages.
        if (promptDialog == null) {
            promptDialog = new LoadingDialog(mContext);
        }
        promptDialog.showMessage(desc);
    }

    @Override
    public void showloading(String loadingStr) {
        if (loadingLayout != null) {
            loadingLayout.showLoading(loadingStr);
        }
    }

    @Override
    public void hideloading() {
        if (loadingLayout != null) {
            loadingLayout.showContent();
        }
    }

    @Override
    public void hidePromptDialog() {
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
    }

    @Override
    public void showContent() {
        if (loadingLayout != null) {
            loadingLayout.showContent();
        }
    }

    @Override
    public void initRequest() {
        // With no presenter nothing is requested. The true flag lasts only while loadData runs, so
        // only requests subscribed synchronously inside it count as initial.
        if (presenter == null) {
            return;
        }
        presenter.setNeedInitRequest(true);
        emptyState = false;
        loadData();
        presenter.setNeedInitRequest(false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // While viewCreated is still true and a presenter exists, a repeat call skips all view
        // setup.
        if (viewCreated) {
            if (presenter != null)
                return;
        }
        initLoadingLayout(rootView);
        smartRefreshLayout = rootView.findViewById(R.id.smart_refresh);
        if (smartRefreshLayout != null) {
            initSmartRefresh();
        }
        recyclerView = rootView.findViewById(R.id.base_recycler);
        if (recyclerView != null) {
            initRecyclerView();
        }
        retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtil.isFastClick reports as too rapid are ignored.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                initRequest();
            }
        };
        viewCreated = true;
    }

    /** Subscriptions and listeners of the new view, after initViewAndData; the presenter is attached by now. */
    protected void initEvent() {
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so the next onViewCreated sets up the new root view again.
        viewCreated = false;
        super.onDestroyView();
    }

    /**
     * Needs adapter and recyclerView already set; a null emptyText leaves the EmptyView text
     * unset.
     */
    protected void setupLoadMore(String emptyText) {
        emptyView = new EmptyView();
        if (emptyText != null) {
            emptyView.setText(emptyText);
        }
        adapter.setLoadMoreView(emptyView);
        adapter.setEnableLoadMore(true);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);
    }

    protected void setPage(int mPage) {
        page = mPage;
    }

    @Override
    public void finishLoading() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.b();
        }
        if (adapter == null) {
            return;
        }
        // After setPage(0) the adapter is told load-more has ended; for any other page it is told
        // the current load completed.
        if (page == 0) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil.getInstance().show(msg);
    }

    /**
     * No-op here, as is hideLoadingDialog; getLoadingDialog returns null.
     */
    @Override
    public void showLoadingDialog(String loadingMsg) {
    }

    @Override
    public void hideLoadingDialog() {
    }

    @Override
    public PromptDialog getLoadingDialog() {
        return null;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public int getShowState() {
        // 0 without a loading layout; otherwise the layout's own state, which the presenter's
        // network handler compares with 4.
        return loadingLayout == null ? 0 : loadingLayout.getState();
    }

    @Override
    public boolean isEmptyState() {
        return emptyState;
    }
}
