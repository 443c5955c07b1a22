/*
 * Stand-in for Rong IM's UserInfo (io.rong.imlib.model, not served): the sender shown with a
 * message.
 */
package io.rong.imlib.model;

import android.net.Uri;

/**
 * Holds a user's id, name, portrait Uri and extra text; the constructor leaves extra null until
 * setExtra.
 */
public class UserInfo {

    private String id;
    private String name;
    private Uri portraitUri;
    private String extra;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.id = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return id;
    }

    public void setUserId(String userId) {
        this.id = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(Uri portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
