package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;

import com.lanvivia.voicemodel.R;

/**
 * Asks before the owner changes the room's game while one is set up; confirm closes it and runs
 * the callback that opens the game list.
 */
public class GamePutDialog extends AlertDialog {

    public interface OnChangeListener {
        void onChange();
    }

    public GamePutDialog(Context context, OnChangeListener listener) {
        super(context);
        setContent(context.getString(R.string.vwidget_game_put_content));
        setConfirmText(context.getString(R.string.vwidget_game_put_confirm));
        setOnConfirmListener(() -> {
            dismiss();
            if (listener != null) {
                listener.onChange();
            }
        });
    }
}
