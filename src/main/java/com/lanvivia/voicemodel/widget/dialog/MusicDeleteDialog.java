package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;

import com.lanvivia.voicemodel.R;

/**
 * Asks before a song is taken off the room's music list; confirm closes it and runs the listener.
 */
public class MusicDeleteDialog extends AlertDialog {

    public MusicDeleteDialog(Context context) {
        super(context);
        setContent(context.getString(R.string.vwidget_music_delete_content));
        setConfirmText(context.getString(R.string.vwidget_delete));
    }

    @Override
    public void setOnConfirmListener(Runnable listener) {
        super.setOnConfirmListener(() -> {
            dismiss();
            if (listener != null) {
                listener.run();
            }
        });
    }
}
