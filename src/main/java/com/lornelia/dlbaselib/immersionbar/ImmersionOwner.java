package com.lornelia.dlbaselib.immersionbar;

/**
 * A fragment that sets up the status bar itself whenever it becomes visible to the user.
 */
public interface ImmersionOwner {

    void initImmersionBar();

    boolean immersionBarEnabled();
}
