/*
 * Butter Knife binder that wires five clickable views of GameThyyActivity to its onClick method.
 * The constructor finds each view under a root view, attaches a debouncing listener that forwards
 * to target.onClick, and keeps the view in a field. unbind later uses those fields to detach every
 * listener and drop the references. Binding must happen after the layout exists, and unbind may
 * run only once.
 */
package com.lornelia.cloud.app.thirdpartycloudgame;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public final class GameThyyActivity_ViewBinding implements Unbinder {
  private GameThyyActivity target;

  private View viewSetOut;

  private View viewUid;

  private View viewLogout;

  private View viewDownloadGame;

  private View viewFloating;

  @UiThread
  public GameThyyActivity_ViewBinding(GameThyyActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameThyyActivity_ViewBinding(final GameThyyActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error that findRequiredView throws when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.tcg_drawerlayout_tv_set_out, "method 'onClick'");
    viewSetOut = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This id and the floating one come from com.thyy.az.R instead of the app's R, so they must
    // still resolve inside the same view tree.
    view = Utils.findRequiredView(source, com.thyy.az.R.id.tcg_drawerlayout_tv_uid, "method 'onClick'");
    viewUid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tcg_drawerlayout_tv_logout, "method 'onClick'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tcg_drawerlayout_tv_download_game, "method 'onClick'");
    viewDownloadGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.thyy.az.R.id.tcg_iv_floating, "method 'onClick'");
    viewFloating = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GameThyyActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing listeners drops the anonymous classes that capture target, so the views no longer
    // keep the activity reachable.
    viewSetOut.setOnClickListener(null);
    viewSetOut = null;
    viewUid.setOnClickListener(null);
    viewUid = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewDownloadGame.setOnClickListener(null);
    viewDownloadGame = null;
    viewFloating.setOnClickListener(null);
    viewFloating = null;
  }
}
