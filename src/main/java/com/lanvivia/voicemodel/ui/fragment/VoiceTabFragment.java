package com.lanvivia.voicemodel.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.ui.fragment.Voice.VoiceNewTabFragment2;

/**
 * The voice tab as the module's own screen (VoiceRoom1Activity) shows it. With test set the
 * module runs without the app having signed the user in, so the tab loads the user itself.
 */
public class VoiceTabFragment extends VoiceNewTabFragment2 {

    public static boolean test;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (test) {
            App.initUserInfo();
        }
    }
}
