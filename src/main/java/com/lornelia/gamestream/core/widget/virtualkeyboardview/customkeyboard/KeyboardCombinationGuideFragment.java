package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.GuideCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.TextHighlightUtil;

/**
 * Describe: 组合键编辑界面技能圈引导
 */
public class KeyboardCombinationGuideFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached across onCreateView calls; initViews depends on it being set first.
     */
    private View rootView;
    private ViewGroup layoutGuide1;
    private ViewGroup layoutGuide2;
    private ViewGroup layoutGuide11Middle;
    private TextView tvGuide11Tip1;
    private TextView tvGuide11Tip2;
    private TextView tvGuide12Tip1;
    private TextView tvGuide12Tip2;
    private TextView tvGuide12Tip3;
    private TextView tvGuide12Tip4;
    /**
     * Optional; may be null if setCallback is never called, so onClick checks it before use.
     */
    private GuideCallback callback;

    /**
     * Must run after rootView is inflated, because every lookup here goes through it.
     */
    private void initViews() {
        layoutGuide1 = rootView.findViewById(R.id.layout_guide1);
        layoutGuide2 = rootView.findViewById(R.id.layout_guide2);
        layoutGuide11Middle = rootView.findViewById(R.id.layout_guide11_middle);
        tvGuide11Tip1 = rootView.findViewById(R.id.tv_guide11_tip1);
        tvGuide11Tip2 = rootView.findViewById(R.id.tv_guide11_tip2);
        tvGuide12Tip1 = rootView.findViewById(R.id.tv_guide12_tip1);
        tvGuide12Tip2 = rootView.findViewById(R.id.tv_guide12_tip2);
        tvGuide12Tip3 = rootView.findViewById(R.id.tv_guide12_tip3);
        tvGuide12Tip4 = rootView.findViewById(R.id.tv_guide12_tip4);
        rootView.findViewById(R.id.tv_guide11_next_step).setOnClickListener(this);
        rootView.findViewById(R.id.tv_i_know).setOnClickListener(this);

        // Only step one is shown here; step two's starting visibility comes from the layout file.
        layoutGuide1.setVisibility(View.VISIBLE);
        TextHighlightUtil.highlight(tvGuide11Tip1, "", "", 5, 12, 0, 0);
        TextHighlightUtil.highlight(tvGuide11Tip2, "", "", 4, 8, 0, 0);

        // The cast needs the block's parent to be a FrameLayout, or it throws ClassCastException.
        // Margins scale with ConstantData's screen size and the int cast truncates them: on a
        // 1920x1080 screen, bottom is 1080*0.28 = 302.4 → 302 and left is 1920*0.16 = 307.2 → 307.
        // If the sizes are still 0, both margins are 0.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutGuide11Middle.getLayoutParams();
        params.bottomMargin = (int) ((ConstantData.DL_SCREEN_HEIGHT * 0.28));
        params.leftMargin = (int) ((ConstantData.DL_SCREEN_WIDTH * 0.16));
        layoutGuide11Middle.setLayoutParams(params);
    }

    /**
     * Takes no arguments; the callback is attached afterwards through setCallback.
     */
    public static KeyboardCombinationGuideFragment newInstance() {
        return new KeyboardCombinationGuideFragment();
    }

    public void setCallback(GuideCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Step two's tips are highlighted only when it first becomes visible, not in initViews.
        if (id == R.id.tv_guide11_next_step) {
            layoutGuide1.setVisibility(View.GONE);
            layoutGuide2.setVisibility(View.VISIBLE);
            TextHighlightUtil.highlight(tvGuide12Tip1, "", "", 0, 2, 0, 0);
            TextHighlightUtil.highlight(tvGuide12Tip2, "", "", 0, 2, 0, 0);
            TextHighlightUtil.highlight(tvGuide12Tip3, "", "", 0, 3, 5, 7);
            TextHighlightUtil.highlight(tvGuide12Tip4, "", "", 0, 2, 3, 5);
        } else if (id == R.id.tv_i_know) {
            layoutGuide2.setVisibility(View.GONE);
            if (callback != null) {
                callback.onClose();
            }
            SPController.getInstance().setBooleanValue("",false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // First call inflates and initialises. A later call reuses the same view and keeps
        // whichever step was visible.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_gkeyboard_combination_guide, container, false);
            initViews();
        } else {
            // A View can have only one parent, and adding one that is still attached throws
            // IllegalStateException. Detaching it first lets the fragment's new container take it.
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
