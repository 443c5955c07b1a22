/*
 * Connects the dialog's four option views and its cancel view to
 * ForbiddenGroupDialog.onViewClicked. The constructor looks each view up by id under the source
 * view, keeps a reference to it and gives it a DebouncingOnClickListener that forwards the clicked
 * view. unbind reverses this by removing every listener and dropping the references, and it may
 * run only once.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class ForbiddenGroupDialog_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null value marks the bindings as already cleared.
     */
    private ForbiddenGroupDialog target;
    private View viewOption1;
    private View viewOption2;
    private View viewOption3;
    private View viewOption4;
    private View viewCancel;

    @UiThread
    public ForbiddenGroupDialog_ViewBinding(ForbiddenGroupDialog target) {
        // Uses the window's decor view as the lookup root, so the dialog's content must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForbiddenGroupDialog_ViewBinding(ForbiddenGroupDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and its message names the
        // method that needed the view.
        view = Utils.findRequiredView(source, R.id.tv_option1, "method 'onViewClicked'");
        viewOption1 = view;
        // The debouncing listener drops clicks that follow too closely on an earlier one, so a
        // quick double tap does not send two mute requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_option2, "method 'onViewClicked'");
        viewOption2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_option3, "method 'onViewClicked'");
        viewOption3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_option4, "method 'onViewClicked'");
        viewOption4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind fails with IllegalStateException rather than running again on views that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener stops the view from keeping the dialog reachable through the
        // anonymous listener.
        viewOption1.setOnClickListener(null);
        viewOption1 = null;
        viewOption2.setOnClickListener(null);
        viewOption2 = null;
        viewOption3.setOnClickListener(null);
        viewOption3 = null;
        viewOption4.setOnClickListener(null);
        viewOption4 = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
