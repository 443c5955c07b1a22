/*
 * Base for the module's presenter-driven fragments. onCreateView inflates and binds the layout.
 * onViewCreated creates the presenter from the subclass's generic argument, attaches this fragment
 * to it, and only then calls initViewAndData. onDestroyView undoes that setup. Status-bar work
 * goes through an ImmersionDelegate fed from lifecycle and visibility callbacks. The BaseView
 * methods show progress through a shared notifier and errors as toasts.
 */
package com.lanvivia.voicemodel.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.dlbaselib.immersionbar.ImmersionDelegate;
import com.lornelia.dlbaselib.immersionbar.ImmersionOwner;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base fragment of the voice module: inflates getLayoutById, binds its views, makes the presenter
 * named by the type argument and attaches itself, then calls initViewAndData. The status bar is
 * set up through initImmersionBar whenever the fragment is shown.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView, ImmersionOwner {

    /**
     * Both context fields are set in onAttach; mActivity is whatever getActivity returns at that
     * moment.
     */
    protected Context mContext;
    protected Activity mActivity;
    protected View mRootView;
    /**
     * presenter and mPresenter are set together in onViewCreated and point to the same object.
     */
    protected P presenter;
    protected P mPresenter;
    private Unbinder unbinder;
    /**
     * Created with the fragment and given every lifecycle and visibility change below, so the
     * status bar is set up when the fragment becomes visible.
     */
    private final ImmersionDelegate immersionDelegate = new ImmersionDelegate(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        mRootView = inflater.inflate(getLayoutById(), container, false);
        // The unbinder is kept so onDestroyView can clear the bound fields when the view goes away
        // but the fragment stays.
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Made after the views are bound, so initViewAndData can use both. A new presenter is
        // created each time the view is recreated.
        presenter = createPresenter();
        mPresenter = presenter;
        if (presenter != null) {
            presenter.attachView(this);
        }
        initViewAndData();
    }

    @SuppressWarnings("unchecked")
    protected P createPresenter() {
        // Walks from the concrete class up to BaseFragment, reading each superclass's generic
        // arguments; the first BasePresenter subclass wins. For X extends
        // BaseFragment<FooPresenter>, X's generic superclass is BaseFragment<FooPresenter>, so
        // FooPresenter is instantiated.
        Class<?> cls = getClass();
        while (cls != null && cls != BaseFragment.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    // Type variables and parameterized types are skipped, since only a concrete
                    // Class can be instantiated here.
                    if (arg instanceof Class && BasePresenter.class.isAssignableFrom((Class<?>) arg)) {
                        try {
                            // Needs an accessible no-argument constructor; otherwise the error is
                            // printed and the fragment runs without a presenter.
                            return (P) ((Class<?>) arg).newInstance();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        // No presenter type found, so presenter stays null and both attach and detach are skipped.
        return null;
    }

    public abstract int getLayoutById();

    protected abstract void initViewAndData();

    @Override
    public void initImmersionBar() {
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        immersionDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager adapters mark pages visible through this hint, so the delegate can react when a
        // page is swiped into view.
        immersionDelegate.onUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers fragments shown or hidden by a transaction rather than by a pager.
        immersionDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        immersionDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        // Detaching comes before unbinding, so the presenter lets go of the view before its bound
        // fields are cleared.
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The delegate is cleaned up after the superclass's onDestroy has run.
        immersionDelegate.onDestroy();
    }

    @Override
    public void showProgress() {
        // Progress is not tracked per fragment; this is the same shared call that BaseActivity
        // uses.
        Utils.notifyProgressState(true);
    }

    @Override
    public void stopProgress() {
        Utils.notifyProgressState(false);
    }

    @Override
    public void handleError(String code, String message) {
        // The code is ignored and only the message is shown.
        ToastUtil.show(message);
    }

    @Override
    public boolean isEmptyState() {
        // The state hooks default to having content and doing nothing, so subclasses override only
        // those they need.
        return false;
    }

    @Override
    public void stateShowContent() {
    }

    @Override
    public void stateError() {
    }

    @Override
    public void showNoNetView() {
    }

    @Override
    public void finishLoading() {
    }
}
