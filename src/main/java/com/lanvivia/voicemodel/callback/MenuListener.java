package com.lanvivia.voicemodel.callback;

/** A menu entry chosen by its tag. */
public interface MenuListener {
    void onMenu(String tagStr);
}
