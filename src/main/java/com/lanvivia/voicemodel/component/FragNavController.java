package com.lanvivia.voicemodel.component;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Puts a root fragment into a container. When the screen is being restored the fragment manager
 * brings the earlier fragment back itself, so nothing is added then.
 */
public class FragNavController {

    public FragNavController(Bundle savedInstanceState, FragmentManager fragmentManager, @IdRes int containerId, Fragment rootFragment) {
        if (savedInstanceState == null && rootFragment != null) {
            fragmentManager.beginTransaction()
                    .replace(containerId, rootFragment, rootFragment.getClass().getName())
                    .commit();
        }
    }
}
