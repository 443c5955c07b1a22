package com.lanvivia.voicemodel.utils;

import android.view.ViewGroup;

import com.lanvivia.voicemodel.base.App;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Loads SVGA animations from assets or URLs into SVGA views and plays them.
 */
public class SvgaKit {
    private static final SvgaKit INSTANCE = new SvgaKit();
    private SVGAParser parser;

    public static SvgaKit getInstance() {
        return INSTANCE;
    }

    private SVGAParser parser() {
        if (parser == null) parser = new SVGAParser(App.get());
        return parser;
    }

    /** Plays an asset animation in a loop. */
    public void loadAssetSvga(String assetName, SVGAImageView view) {
        loadAssetSvga(assetName, view, null);
    }

    public void loadAssetSvga(String assetName, final SVGAImageView view, final SVGACallback callback) {
        if (view == null) return;
        parser().decodeFromAssets(assetName, new Completion(view, callback, 0));
    }

    /** Plays a remote animation in a loop. */
    public void loadSvga(String url, SVGAImageView view) {
        loadSvga(url, view, 0);
    }

    /** Plays a remote animation in a loop, in a square of the given size (px) when size > 0. */
    public void loadSvga(String url, SVGAImageView view, int size) {
        if (view == null) return;
        if (size > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.width = size;
                lp.height = size;
                view.setLayoutParams(lp);
            }
        }
        decodeUrl(url, new Completion(view, null, 0));
    }

    /** Plays a remote animation once; the callback hears its end (or onFinished at once when it fails). */
    public void loadAnimation(String url, SVGAImageView view, SVGACallback callback) {
        if (view == null) return;
        decodeUrl(url, new Completion(view, callback, 1));
    }

    private void decodeUrl(String url, Completion completion) {
        try {
            parser().decodeFromURL(new URL(url), completion);
        } catch (MalformedURLException | NullPointerException e) {
            completion.onError();
        }
    }

    private static class Completion implements SVGAParser.ParseCompletion {
        private final SVGAImageView view;
        private final SVGACallback callback;
        private final int loops;

        Completion(SVGAImageView view, SVGACallback callback, int loops) {
            this.view = view;
            this.callback = callback;
            this.loops = loops;
        }

        @Override
        public void onComplete(SVGAVideoEntity videoItem) {
            view.setLoops(loops);
            view.setCallback(callback);
            view.setVideoItem(videoItem);
            view.startAnimation();
        }

        @Override
        public void onError() {
            LogUtil.e("svga load failed");
            if (callback != null) callback.onFinished();
        }
    }
}
