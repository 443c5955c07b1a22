package com.lornelia.gamestream.core.ui.gamestream;

/**
 * Task to remove the GL surface on the UI thread
 */
class RemoveGlViewTask implements Runnable {
    final GlInfoRenderer renderer;

    RemoveGlViewTask(GlInfoRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        // Skipped while finishing, since the layout goes away with the activity.
        if (renderer.controller.activity != null && !renderer.controller.activity.isFinishing())
            renderer.layout.removeView(renderer.view);
    }
}
