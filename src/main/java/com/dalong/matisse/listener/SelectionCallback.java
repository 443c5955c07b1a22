package com.dalong.matisse.listener;

import com.dalong.matisse.internal.model.Image;

import java.util.List;

/**
 * Receives the images picked through {@link com.dalong.matisse.Matisse}. It is called on the main thread, and only
 * when at least one image was picked.
 */
public interface SelectionCallback {

    void onSelected(List<Image> images);
}
