package com.dalong.matisse.internal.model;

import android.net.Uri;

/**
 * One picked image: the content it came from and the local file the picker copied it to, which callers show and
 * upload. A photo taken with the camera during the pick is marked captured; its file is the picker's own.
 */
public class Image {

    private final Uri uri;
    private final String path;
    private final boolean captured;

    public Image(Uri uri, String path, boolean captured) {
        this.uri = uri;
        this.path = path;
        this.captured = captured;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    /**
     * No crop step runs in this picker, so the file to upload is the picked one.
     */
    public String getCropPath() {
        return path;
    }

    public boolean isCaptured() {
        return captured;
    }

    /**
     * The file of a photo taken during the pick, null for an image chosen from the gallery.
     */
    public String getCapturePath() {
        return captured ? path : null;
    }
}
