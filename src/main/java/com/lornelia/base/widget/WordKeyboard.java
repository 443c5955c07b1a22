package com.lornelia.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;

/**
 * The full text keyboard (letters, digits, modifiers) used to pick keys. After a key, the
 * keyboard hides unless it was shown to stay open, as for a combination of several keys.
 */
public class WordKeyboard extends CustomKeyboard {

    /**
     * Whether the stream may open the text keyboard when the remote side asks for text input.
     */
    public static boolean isEnabled = true;
    /**
     * The user's "open the text keyboard automatically" choice, as the menu last set it.
     */
    public static boolean autoKeyboardEnabled = true;
    /**
     * The same choice, as read at stream start.
     */
    public static boolean autoShowEnabled = true;

    private static final int VK_BACK = 0x08;
    private static final int VK_TAB = 0x09;
    private static final int VK_RETURN = 0x0D;
    private static final int VK_CAPITAL = 0x14;
    private static final int VK_ESCAPE = 0x1B;
    private static final int VK_SPACE = 0x20;
    private static final int VK_LSHIFT = 0xA0;
    private static final int VK_LCONTROL = 0xA2;
    private static final int VK_LMENU = 0xA4;

    private final LinearLayout switchRow;
    private boolean stayOpen;

    public WordKeyboard(Context context) {
        this(context, null);
    }

    public WordKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        addRow(keys("1234567890"));
        addRow(keys("QWERTYUIOP"));
        addRow(concat(new Key[]{new Key(context.getString(R.string.dl_keylabel_capslock), VK_CAPITAL, false, 1.5f)},
                keys("ASDFGHJKL")));
        addRow(concat(new Key[]{new Key("Shift", VK_LSHIFT, false, 1.5f)}, keys("ZXCVBNM"),
                new Key[]{new Key("Back", VK_BACK, false, 1.5f)}));
        addRow(new Key("Esc", VK_ESCAPE, false, 1f), new Key("Tab", VK_TAB, false, 1f),
                new Key("Ctrl", VK_LCONTROL, false, 1f), new Key("Alt", VK_LMENU, false, 1f),
                new Key("Space", VK_SPACE, true, 3f), new Key("Enter", VK_RETURN, false, 1.5f));
        switchRow = new LinearLayout(context);
        android.widget.TextView switchKey = new android.widget.TextView(context);
        switchKey.setText(R.string.dl_word_keyboard_switch_game);
        switchKey.setTextColor(0xFFFFFFFF);
        switchKey.setPadding(dp(8), dp(6), dp(8), dp(6));
        switchKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSingleKeyCallback() != null) {
                    getSingleKeyCallback().switchToGameKeyboard();
                }
            }
        });
        switchRow.addView(switchKey);
        addView(switchRow, 0);
        setVisibility(GONE);
    }

    private static Key[] keys(String chars) {
        Key[] keys = new Key[chars.length()];
        for (int i = 0; i < chars.length(); i++) {
            char c = chars.charAt(i);
            // Letters and digits share their virtual-key code with their upper-case character.
            keys[i] = new Key(String.valueOf(c), c, true, 1f);
        }
        return keys;
    }

    private static Key[] concat(Key[]... parts) {
        int n = 0;
        for (Key[] p : parts) {
            n += p.length;
        }
        Key[] all = new Key[n];
        int i = 0;
        for (Key[] p : parts) {
            System.arraycopy(p, 0, all, i, p.length);
            i += p.length;
        }
        return all;
    }

    /**
     * @param showSwitchKey whether the key back to the game keyboard shows
     */
    public void show(boolean showSwitchKey) {
        show(showSwitchKey, false);
    }

    /**
     * @param showSwitchKey whether the key back to the game keyboard shows
     * @param stayOpen      keep the keyboard open after each key
     */
    public void show(boolean showSwitchKey, boolean stayOpen) {
        this.stayOpen = stayOpen;
        switchRow.setVisibility(showSwitchKey ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        if (getVisibility() == GONE) {
            return;
        }
        setVisibility(GONE);
        stayOpen = false;
        if (getSingleKeyCallback() != null) {
            getSingleKeyCallback().onHide();
        }
    }

    @Override
    protected void onKeyClicked(Key key, int viewId) {
        super.onKeyClicked(key, viewId);
        if (!stayOpen) {
            hide();
        }
    }
}
