/*
 * Single-tap overlay guide shown over the combination-key editor. The layout is inflated once and
 * cached, and a tap anywhere on its root closes it. A tap calls the optional GuideCallback and
 * then sets the boolean preference key_skill_circle_guide to false.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.GuideCallback;

/**
 * Describe: 组合键编辑界面长按按键引导
 */
public class KeyboardSkillGuideFragment extends Fragment {
    private View rootView;

    private GuideCallback callback;

    /**
     * Runs once, after rootView is inflated, and wires the only interaction this guide has.
     */
    private void initViews() {
        rootView.findViewById(R.id.llt_rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written even when no callback is set; closing the fragment
                // itself is left to the callback.
                if (callback != null)
                    callback.onClose();
                SPController.getInstance().setBooleanValue("key_skill_circle_guide", false);
            }
        });
    }

    public static KeyboardSkillGuideFragment newInstance() {
        return new KeyboardSkillGuideFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only on the first call. Later calls detach the cached view from its old parent
        // so the new container can add it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_gkeyboard_skill_guide, container, false);
            initViews();
        } else {
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Optional; without it a tap only writes the preference.
     */
    public void setCallback(GuideCallback callback) {
        this.callback = callback;
    }
}
