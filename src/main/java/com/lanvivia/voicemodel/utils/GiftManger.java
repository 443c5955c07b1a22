package com.lanvivia.voicemodel.utils;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Holds the room screen's view that plays gift effects, for the gift queue; held weakly, so a
 * closed room screen is not kept.
 */
public class GiftManger {

    private static final GiftManger INSTANCE = new GiftManger();

    private WeakReference<ImageView> giftEffectView = new WeakReference<>(null);

    private GiftManger() {
    }

    public static GiftManger getInstance() {
        return INSTANCE;
    }

    public ImageView getGiftEffectView() {
        return giftEffectView.get();
    }

    public void setGiftEffectView(ImageView view) {
        giftEffectView = new WeakReference<>(view);
    }
}
