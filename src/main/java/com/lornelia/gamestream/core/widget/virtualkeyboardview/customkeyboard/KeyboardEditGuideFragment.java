/*
 * Step-by-step overlay tutorial for the virtual keyboard's edit mode, driven by buttons that each
 * hide one panel and show the next. The arguments from newInstance set the edit flag, which
 * chooses the starting panel. A second string argument decides at the end whether a boolean
 * preference is cleared. In normal mode the panels run 1, 2, 3, 4, 6, 5. In edit mode the tutorial
 * starts at panel 3 with the left-stick label filled in. The root view is inflated once and
 * cached. It also swallows stray touches while the overlay is shown, and the last button notifies
 * the optional GuideCallback.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ScreenHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.GuideCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.TextHighlightUtil;

/**
 * Describe: 编辑模式引导页面
 */
public class KeyboardEditGuideFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached so that initViews runs once per fragment instance; see onCreateView.
     */
    private View rootView;
    private ViewGroup layoutIntroduce1;
    private ViewGroup layoutIntroduce2;
    private ViewGroup layoutIntroduce3;
    private ViewGroup layoutIntroduce4;
    private ViewGroup layoutIntroduce5;
    private ViewGroup layoutIntroduce6;
    private TextView tvStep1Tips;
    private TextView tvStep2Tips;
    private TextView tvCourse3Tips;
    private TextView tvCourse4Tips;
    private TextView tvCourse4Tips1;
    private TextView tvCourse4Tips2;
    private TextView tvCourse5Tips1;
    private TextView tvCourse5Tips2;
    private TextView tvCourse5Tips3;
    private TextView tvGuide10Tip1;
    private TextView tvGuide10Tip2;
    /**
     * Read once from the arguments in initViews. It chooses the first panel and whether panel 4
     * adjusts margins.
     */
    private boolean editMode;
    private TextView tvCourse3Keyname;
    private TextView tvCourse8Left;
    private TextView tvCourse8Keyname;
    private ImageView ivExit;
    private ImageView ivSave;
    private ImageView ivHandLeft;
    private ImageView ivHandRight;
    private GuideCallback callback;

    /**
     * Called only from the first onCreateView.
     */
    private void initViews(View view) {
        // With no arguments bundle the flag is false, so the tutorial starts at panel 1.
        editMode = getArguments() != null && getArguments().getBoolean("");
        // Pushes ConstantData's screen size into the shared ScreenHelper instance before any view
        // is set up.
        ScreenHelper.getInstance().setScreenSize(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT);
        layoutIntroduce1 = (ViewGroup) view.findViewById(R.id.dl_gkeyboard_edit_introduce_1);
        layoutIntroduce2 = (ViewGroup) view.findViewById(R.id.dl_gkeyboard_edit_introduce_2);
        layoutIntroduce3 = (ViewGroup) view.findViewById(R.id.dl_gkeyboard_edit_introduce_3);
        layoutIntroduce4 = (ViewGroup) view.findViewById(R.id.dl_gkeyboard_edit_introduce_4);
        layoutIntroduce5 = (ViewGroup) view.findViewById(R.id.dl_gkeyboard_edit_introduce_5);
        layoutIntroduce6 = (ViewGroup) view.findViewById(R.id.dl_gkeyboard_edit_introduce_6);


        tvStep1Tips = (TextView) view.findViewById(R.id.dl_gkeyboard_edit_step_1_tips);
        tvStep2Tips = (TextView) view.findViewById(R.id.dl_gkeyboard_edit_step_2_tips);
        tvCourse3Tips = (TextView) view.findViewById(R.id.dl_gkeyboard_course_3_tips);
        tvCourse4Tips = (TextView) view.findViewById(R.id.dl_gkeyboard_course_4_tips);
        tvCourse4Tips1 = (TextView) view.findViewById(R.id.dl_gkeyboard_course_4_tips1);
        tvCourse4Tips2 = (TextView) view.findViewById(R.id.dl_gkeyboard_course_4_tips2);


        tvCourse5Tips1 = (TextView) view.findViewById(R.id.dl_gkeyboard_course_5_tips1);
        tvCourse5Tips2 = (TextView) view.findViewById(R.id.dl_gkeyboard_course_5_tips2);
        tvCourse5Tips3 = (TextView) view.findViewById(R.id.dl_gkeyboard_course_5_tips3);

        tvGuide10Tip1 = view.findViewById(R.id.tv_guide10_tip1);
        tvGuide10Tip2 = view.findViewById(R.id.tv_guide10_tip2);
        tvCourse8Left = view.findViewById(R.id.dl_gkeyboard_course_8_left);
        tvCourse3Keyname = view.findViewById(R.id.dl_gkeyboard_course_3_keyname);
        tvCourse8Keyname = view.findViewById(R.id.dl_gkeyboard_course_8_keyname);
        ivExit = view.findViewById(R.id.dl_gkeyboard_course_9_exit);
        ivSave = view.findViewById(R.id.dl_gkeyboard_course_9_save);
        ivHandLeft = view.findViewById(R.id.dl_gkeyboard_course_9_hand_left);
        ivHandRight = view.findViewById(R.id.dl_gkeyboard_course_9_hand_riht);

        // Each step button is handled in onClick, which hides the current panel and shows the
        // next.
        view.findViewById(R.id.dl_gkeyboard_edit_step_1).setOnClickListener(this);
        view.findViewById(R.id.dl_gkeyboard_edit_step_2).setOnClickListener(this);
        view.findViewById(R.id.dl_gkeyboard_edit_step_3).setOnClickListener(this);
        view.findViewById(R.id.dl_gkeyboard_edit_step_4).setOnClickListener(this);
        view.findViewById(R.id.dl_gkeyboard_guide10_next_step).setOnClickListener(this);
        view.findViewById(R.id.dl_gkeyboard_edit_step_5).setOnClickListener(this);
        // Returning true consumes every touch that reaches the root and is not taken by a child
        // button. Taps on the overlay's empty areas therefore do not pass through to views behind
        // it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Edit mode skips panels 1 and 2. Panel 3 is shown directly, its tip text is rewritten and
        // highlighted at once, and the left-stick label goes on the panel 3 and panel 8 key views.
        if (editMode) {
            layoutIntroduce3.setVisibility(View.VISIBLE);
            tvCourse3Keyname.setText(getString(R.string.dl_keylabel_ls));
            // The tip is read back, trimmed and set again before highlighting, so the highlight
            // applies to the rewritten text.
            String tip = tvCourse3Tips.getText().toString().trim();
            tip = tip.replace("", "");
            tvCourse3Tips.setText(tip);
            TextHighlightUtil.highlight(tvCourse3Tips, "", "", 2, 4, 6, 12);

            tip = tvCourse4Tips.getText().toString().trim();
            tip = tip.replace("", "");
            tvCourse4Tips.setText(tip);

            tvCourse8Left.setText(getString(R.string.dl_keylabel_ls));
            tvCourse8Keyname.setText(getString(R.string.dl_keylabel_ls));
        } else {
            layoutIntroduce1.setVisibility(View.VISIBLE);
            TextHighlightUtil.highlight(tvStep1Tips, "", "", 9, 13, 0, 0);
        }

    }

    /**
     * Packs the package name and edit flag into the arguments bundle, which initViews and the
     * final step read back. The callback is attached separately through setCallback.
     */
    public static KeyboardEditGuideFragment newInstance(String appPackageName, boolean editMode) {
        Bundle args = new Bundle();
        args.putString("", appPackageName);
        args.putBoolean("", editMode);
        KeyboardEditGuideFragment fragment = new KeyboardEditGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Panels advance 1 → 2 → 3 → 4 → 6 → 5. Each branch hides the current panel, shows the
        // next one and highlights the tips of the panel just shown.
        if (id == R.id.dl_gkeyboard_edit_step_1) {
            layoutIntroduce1.setVisibility(View.GONE);
            layoutIntroduce2.setVisibility(View.VISIBLE);
            TextHighlightUtil.highlight(tvStep2Tips, "", "", 9, 13, 0, 0);
        } else if (id == R.id.dl_gkeyboard_edit_step_2) {
            layoutIntroduce2.setVisibility(View.GONE);
            layoutIntroduce3.setVisibility(View.VISIBLE);
            TextHighlightUtil.highlight(tvCourse3Tips, "", "", 2, 4, 6, 12);
        } else if (id == R.id.dl_gkeyboard_edit_step_3) {
            layoutIntroduce3.setVisibility(View.GONE);
            layoutIntroduce4.setVisibility(View.VISIBLE);
            TextHighlightUtil.highlight(tvCourse4Tips, "", "", 2, 4, 7, 13);

            TextHighlightUtil.highlight(tvCourse4Tips1, "", "", 0, 4, 0, 0);
            TextHighlightUtil.highlight(tvCourse4Tips2, "", "", 0, 4, 0, 0);
        } else if (id == R.id.dl_gkeyboard_edit_step_4) {
            layoutIntroduce4.setVisibility(View.GONE);
            layoutIntroduce6.setVisibility(View.VISIBLE);
            TextHighlightUtil.highlight(tvGuide10Tip1, "", "", 4, 8, 0, 0);
            TextHighlightUtil.highlight(tvGuide10Tip2, "", "", 2, 6, 0, 0);

            // Edit mode shifts the panel-5 tips and the panel-9 exit/save icons and hands inward,
            // placing them mirror-wise. Left-side views get a left margin and right-side views the
            // same amount as a right margin, with equal top margins per pair. This is done here,
            // before those views are shown.
            if (editMode) {
                setMargins(tvCourse5Tips1, CommonUtils.dip2px(getContext(), 70), CommonUtils.dip2px(getContext(), 3), 0, 0);
                setMargins(tvCourse5Tips3, 0, CommonUtils.dip2px(getContext(), 3), CommonUtils.dip2px(getContext(), 70), 0);
                setMargins(ivExit, CommonUtils.dip2px(getContext(), 42), CommonUtils.dip2px(getContext(), 10), 0, 0);
                setMargins(ivSave, 0, CommonUtils.dip2px(getContext(), 10), CommonUtils.dip2px(getContext(), 42), 0);
                setMargins(ivHandLeft, CommonUtils.dip2px(getContext(), 42), CommonUtils.dip2px(getContext(), 55), 0, 0);
                setMargins(ivHandRight, 0, CommonUtils.dip2px(getContext(), 55), CommonUtils.dip2px(getContext(), 42), 0);
            }


        } else if (id == R.id.dl_gkeyboard_guide10_next_step) {
            layoutIntroduce6.setVisibility(View.GONE);
            layoutIntroduce5.setVisibility(View.VISIBLE);
            TextHighlightUtil.highlight(tvCourse5Tips1, "", "", 2, 4, 5, 7);
            TextHighlightUtil.highlight(tvCourse5Tips2, "", "", 2, 4, 7, 9);
            TextHighlightUtil.highlight(tvCourse5Tips3, "", "", 2, 4, 5, 7);
        } else if (id == R.id.dl_gkeyboard_edit_step_5) {
            if ("".equals(getArguments().getString(""))) {
                SPController.getInstance().setBooleanValue("", false);
            }
            layoutIntroduce5.setVisibility(View.GONE);
            if (callback != null) {
                callback.onClose();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // First call inflates and initialises. Later calls reuse the cached view and keep the
        // current panel.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_gkeyboard_edit_introduce, container, false);
            initViews(rootView);
        } else {
            // A View that still has a parent cannot be added to another container without an
            // IllegalStateException, so it is detached first.
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Optional; onClick checks for null before calling onClose.
     */
    public void setCallback(GuideCallback callback) {
        this.callback = callback;
    }

    /**
     * Requires the view's parent to be a RelativeLayout, otherwise the cast throws
     * ClassCastException. Passing the changed params back through setLayoutParams makes the view
     * lay out again with the new margins.
     */
    private void setMargins(View v, int l, int t, int r, int b) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
        p.setMargins(l, t, r, b);
        v.setLayoutParams(p);
    }
}
