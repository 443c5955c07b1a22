/*
 * Screen that hosts one VoiceTabFragment inside the R.id.fl_voice container through
 * FragNavController. launch is the entry point: it builds an explicit intent for this class and
 * starts it from the given context.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.component.FragNavController;
import com.lanvivia.voicemodel.ui.fragment.VoiceTabFragment;

public class VoiceRoom1Activity extends BaseActivity<BasePresenter> implements BaseView {

    public static void launch(Context context) {
        Intent intent = new Intent(context, VoiceRoom1Activity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_room;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The flag is static, so setting it here affects every VoiceTabFragment, and it is set
        // before the instance is created.
        VoiceTabFragment.test = true;
        VoiceTabFragment room = new VoiceTabFragment();
        // The controller receives the saved instance state together with the fragment manager,
        // container id and root fragment.
        new FragNavController(savedInstanceState, getSupportFragmentManager(), R.id.fl_voice, room);
    }


}
