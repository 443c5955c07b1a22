/*
 * Base activity that runs a fixed setup sequence in onCreate and gives subclasses hooks to fill
 * in. onCreate inflates the layout from getLayoutId, binds views, wires the optional title bar,
 * pads the optional navigation bar view and builds a state-switching helper around an optional
 * loading target. It then calls the subclass hooks in a set order. The toggle and showContent
 * methods drive that helper and do nothing when no loading target was found, and replace and
 * startFragment add a fragment only if it is not already present.
 */
package com.lornelia.cloud.core.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.dalong.matisse.util.ActivityCallbackManager;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.core.utils.ClipboardUtils;
import com.lornelia.cloud.module.helper.widget.vary.DLVaryViewHelper;
import com.lornelia.cloud.log.LogUtils2;
import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.lornelia.gamestream.core.utils.GSLog;
import com.umeng.message.PushAgent;

/**
 * Activity 基类
 *
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected Activity mContext;
    /**
     * Log prefix built from the runtime subclass name and used by the layout timing log in
     * setContentView.
     */
    private final String TAG = "Activty:" + getClass().getName();
    protected DLTitleBar mTitleBar;

    /**
     * Assigned only in setContentView, so hideKeyBoard relies on onCreate having got past
     * intercept.
     */
    private InputMethodManager mInputMethodManager;

    /**
     * 获取当前的显示状态
     */
    public int getShowState() {
        // Returns 0 when the activity has no loading target, otherwise the helper's current state.
        if (mVaryViewHelperController == null) {
            return 0;

        }
        return mVaryViewHelperController.getCurrentState();
    }

    /**
     * 主动隐藏键盘
     */
    public void hideKeyBoard() {
        // Only a focused view with a window token can close the keyboard; without one the call is
        // skipped.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 可拦截 onCreate 的逻辑
     *
     * @return true 拦截；false 不拦截
     */
    protected boolean intercept() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start time for the whole onCreate duration, which is logged at the end.
        long st = System.currentTimeMillis();

        mContext = this;
        // create 事件中，不继续执行
        if (intercept()) return;
        ClipboardUtils.handleIntent(getIntent());

        setWindowTheme();
        // 设置布局和填充数据
        setContentView();
        ActivityCallbackManager.getInstance().register(this);
        // Binding must follow setContentView because ButterKnife looks views up in the inflated
        // layout.
        ButterKnife.bind(this);
        // 初始化 title bar
        findAndInitTitleBar();
        // 处理导航栏的间距
        setNavigationBarHeight();
        // 初始化 loading target 布局
        initLoadingTargetView();

        // The subclass hooks run only after the title bar, navigation bar spacing and loading
        // helper exist, so they may use them.
        onViewCreated();
        initViews(savedInstanceState);

        initRequest();
        // 初始化一些额外的东西
        initEvent();
        // 初始化一些东西
        initViewClick();

        // Push start-up is reported only after the user has accepted the privacy terms.
        if (App.hasAgreedPrivacy()) {
            PushAgent.getInstance(this).onAppStart();
        }

        LogUtils2.log("onCreateTime:  ", System.currentTimeMillis() - st);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ClipboardUtils.handleIntent(intent);
    }

    /**
     * 设置样式
     */
    protected void setWindowTheme() {

    }

    /**
     * 初始化一些 id 操作的控件操作
     */
    protected void initViewClick() {

    }

    /**
     * 初始化一些 request 操作
     */
    protected void initRequest() {

    }

    /**
     * 处理设置布局和控件绑定
     */
    private void setContentView() {
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // A layout id of 0 means the subclass gave no layout, and it is rejected with
        // IllegalArgumentException.
        if (getLayoutId() == 0)
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        long st = System.currentTimeMillis();
        setContentView(getLayoutId());
        GSLog.info(TAG + "---setContentView--> " + (System.currentTimeMillis() - st));
    }

    /**
     * 获取布局文件id
     */
    protected abstract int getLayoutId();

    protected void onViewCreated() {
    }

    /**
     * 初始化一些额外的东西
     */
    protected void initEvent() {

    }

    /**
     * 加载视图和设置相关界面跟详情
     */
    protected abstract void initViews(@Nullable Bundle savedInstanceState);

    /**
     * Does nothing if this fragment instance is already added or another fragment already holds
     * the tag. commitAllowingStateLoss lets the commit run after state has been saved, but that
     * change may then not be restored.
     */
    protected void replace(int layoutId, Fragment fragment, String fragmentTags) {
        // 判断如果 fragment 已经被添加，则不添加
        if (fragment.isAdded() || getSupportFragmentManager().findFragmentByTag(fragmentTags) != null) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(layoutId, fragment, fragmentTags)
                .commitAllowingStateLoss();
    }


    /**
     * Uses the same guard as replace. The new fragment slides in from the right and is pushed on
     * the back stack under the name fragmentTags, so Back reverses it with the matching
     * animations.
     */
    protected void startFragment(int layoutId, Fragment fragment, String fragmentTags) {
        // 判断如果 fragment 已经被添加，则不添加
        if (fragment.isAdded() || getSupportFragmentManager().findFragmentByTag(fragmentTags) != null) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right)
                .replace(layoutId, fragment)
                .addToBackStack(fragmentTags)
                .commitAllowingStateLoss();
    }


    /**
     * Created only by initLoadingTargetView. It stays null when the layout has no loading_target
     * view and getLoadingTargetView returns null, and then the toggle methods do nothing.
     */
    private DLVaryViewHelper mVaryViewHelperController = null;

    /**
     * 获取Loading目标View
     */
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * 初始化 loading target 布局
     */
    private void initLoadingTargetView() {
        // A view with id loading_target in the layout takes precedence over the subclass override.
        View loadingTargetView = findViewById(R.id.loading_target);
        if (loadingTargetView == null) {
            loadingTargetView = getLoadingTargetView();
        }

        if (loadingTargetView == null) {
            return;
        }

        mVaryViewHelperController = new DLVaryViewHelper(loadingTargetView);
    }

    /**
     * 初始化 title bar
     */
    private void findAndInitTitleBar() {
        // 找到控件并初始化 DLTitleBar
        View view = findViewById(R.id.title_bar);
        // The title bar is optional: without a DLTitleBar under title_bar, mTitleBar stays null
        // and initTitleBar is not called.
        if (!(view instanceof DLTitleBar)) {
            return;
        }
        mTitleBar = (DLTitleBar) view;

        initTitleBar();
    }

    /**
     * 初始化 title bar
     */
    protected void initTitleBar() {
        // 默认实现只是加了一个退出
        mTitleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarClickListener() {
            @Override
            public void onTitleBarClick(View v, int action, String extra) {

                // Actions 1 and 2 both close the keyboard before finishing the activity; other
                // actions are ignored here.
                if (action == 1
                        || action == 2) {
                    hideKeyBoard();
                    finish();
                }
            }
        });
    }

    private void setNavigationBarHeight() {
        View view = findViewById(R.id.view_navigation_bar);
        // The spacer keeps its layout height unless the device reports a navigation bar, in which
        // case it takes the navigation bar height.
        if (view != null && ImmersionBar.hasNavigationBar(this)) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ImmersionBar.getNavigationBarHeight(this);
        }
    }


    /**
     * 切换错误布局显示
     */
    protected void toggleShowError(boolean isShow, String msg, View.OnClickListener onClickListener) {
        if (mVaryViewHelperController == null) return;
        if (isShow) {
            mVaryViewHelperController.showError(msg, onClickListener);
        } else {
            mVaryViewHelperController.showContent();
        }
    }

    /**
     * 切换加载动画显示
     */
    protected void toggleShowLoading(boolean toggle, String msg) {
        if (mVaryViewHelperController == null) return;
        if (toggle) {
            mVaryViewHelperController.showLoading(msg);
        } else {
            mVaryViewHelperController.showContent();
        }
    }

    /**
     * 切换空数据布局显示
     *
     * @param toggle 是否显示
     */
    protected void toggleShowEmpty(boolean toggle, String msg, View.OnClickListener onClickListener) {
        if (mVaryViewHelperController == null) return;
        if (toggle) {
            mVaryViewHelperController.showEmpty(msg, onClickListener);

        } else {
            mVaryViewHelperController.showContent();
        }
    }

    /**
     * 切换网络状态
     */
    protected void toggleShowNetworkError(boolean isShow, String msg, View.OnClickListener onClickListener) {
        if (mVaryViewHelperController == null) return;
        if (isShow) {
            mVaryViewHelperController.showNetworkError(msg, onClickListener);
        } else {
            mVaryViewHelperController.showContent();
        }
    }

    protected void showContent() {
        if (mVaryViewHelperController == null) return;
        mVaryViewHelperController.showContent();
    }

}
