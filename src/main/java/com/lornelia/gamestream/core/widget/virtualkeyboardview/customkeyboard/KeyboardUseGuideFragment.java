/*
 * Shows the keyboard guide layout and reports a tap anywhere on its root through the
 * GuideCallback; the inflated view is kept in rootView and reused each time the fragment's view is
 * created again.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.GuideCallback;

/**
 * Describe: 使用键盘时的引导，点击任意处关闭
 */
public class KeyboardUseGuideFragment extends Fragment {
    private View rootView;

    private GuideCallback callback;

    public static KeyboardUseGuideFragment newInstance() {
        return new KeyboardUseGuideFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only once; on later calls the cached view is first taken off its old parent,
        // since a view that still has a parent cannot be added to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_gkeyboard_use_guide, container, false);
            rootView.findViewById(R.id.llt_rootview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without setCallback the tap does nothing and the guide stays shown.
                    if (callback != null)
                        callback.onClose();
                }
            });
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    public void setCallback(GuideCallback callback) {
        this.callback = callback;
    }
}
