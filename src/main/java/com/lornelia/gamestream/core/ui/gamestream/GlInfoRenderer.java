/*
 * Probes the device's GL renderer string once: attached to a throwaway GLSurfaceView by
 * addGlSurface, it writes the renderer name and current build fingerprint into GlPreferences when
 * the surface is created, saves them, and posts RemoveGlViewTask to take the view out of the
 * layout on the UI thread. The size-change and drawing callbacks do nothing.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import android.opengl.GLSurfaceView;
import android.os.Build;
import android.widget.FrameLayout;

import com.lornelia.games.preferences.GlPreferences;
import com.lornelia.gamestream.core.utils.GSLog;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL Renderer to fetch GL driver info
 */
class GlInfoRenderer implements GLSurfaceView.Renderer {
    final GlPreferences prefs;
    final FrameLayout layout;
    final GLSurfaceView view;
    final GameStreamDialogController controller;

    GlInfoRenderer(GameStreamDialogController controller, GlPreferences prefs, FrameLayout layout, GLSurfaceView view) {
        this.controller = controller;
        this.prefs = prefs;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Saving the fingerprint with the renderer makes addGlSurface skip the probe until the
        // build changes.
        prefs.glRenderer = gl.glGetString(GL10.GL_RENDERER);
        prefs.buildFingerprint = Build.FINGERPRINT;
        prefs.save();

        GSLog.info("Fetched GL Renderer: " + prefs.glRenderer);

        // Don't remove the view here because we're still on the GL thread
        controller.activity.runOnUiThread(new RemoveGlViewTask(this));
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
