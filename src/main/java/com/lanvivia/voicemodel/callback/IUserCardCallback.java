package com.lanvivia.voicemodel.callback;

/** The user card's edit button. */
public interface IUserCardCallback {
    void clickEdit();
}
