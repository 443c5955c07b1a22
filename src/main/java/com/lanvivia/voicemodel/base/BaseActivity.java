package com.lanvivia.voicemodel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanvivia.voicemodel.base.dialog.BaseWebSocketActivity;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base screen of the voice module. It sets the layout, binds its views, makes the presenter named
 * by the type argument and attaches itself to it, then runs the init hooks in order: query
 * parameters of a link, content, views, data, events, onViewCreated.
 */
public abstract class BaseActivity<P extends BasePresenter> extends BaseWebSocketActivity implements BaseView {

    protected Activity activity;
    protected Context mContext;
    protected Context context;
    protected P presenter;
    protected P mPresenter;
    private Unbinder unbinder;
    /** Whether the screen is in the foreground (between onResume and onPause). */
    protected boolean isActive;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mContext = this;
        context = this;
        Intent intent = getIntent();
        Uri data = intent == null ? null : intent.getData();
        if (data != null && data.isHierarchical() && !data.getQueryParameterNames().isEmpty()) {
            parseQueryParams(intent, data.getQueryParameterNames().iterator());
        }
        int layoutId = getLayoutResId();
        if (layoutId != 0) {
            setContentView(layoutId);
            unbinder = ButterKnife.bind(this);
        }
        presenter = createPresenter();
        mPresenter = presenter;
        if (presenter != null) {
            presenter.attachView(this);
        }
        initContent(savedInstanceState);
        initViews(savedInstanceState);
        initView();
        initData(savedInstanceState);
        initEvent();
        onViewCreated();
    }

    /**
     * The presenter class is the first type argument given along the class chain, e.g.
     * BaseVoiceActivity&lt;VoiceRoomPresenter&gt; for VoiceActivity.
     */
    @SuppressWarnings("unchecked")
    protected P createPresenter() {
        Class<?> cls = getClass();
        while (cls != null && cls != BaseActivity.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BasePresenter.class.isAssignableFrom((Class<?>) arg)) {
                        try {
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
        return null;
    }

    protected abstract int getLayoutId();

    protected int getLayoutResId() {
        return getLayoutId();
    }

    /**
     * Called with the query parameter names of the link that started the screen.
     */
    protected void parseQueryParams(Intent intent, Iterator keys) {
    }

    protected void initContent(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initEvent() {
    }

    protected void onViewCreated() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Utils.notifyProgressState(false);
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    /**
     * Closes the screen.
     */
    public void close() {
        finish();
    }

    @Override
    public void showProgress() {
        Utils.notifyProgressState(true);
    }

    @Override
    public void stopProgress() {
        Utils.notifyProgressState(false);
    }

    @Override
    public void handleError(String code, String message) {
        ToastUtil.show(message);
    }

    @Override
    public boolean isEmptyState() {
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

    /** Whether the screen holds the voice service's binder; the room screen does once bound. */
    public boolean isBinderExist() {
        return false;
    }
}
