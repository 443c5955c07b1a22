/*
 * Checks three key mappings. KeyboardTranslator.translate turns Android key codes into the Windows
 * virtual-key codes that key packets carry. InputState.charToKey turns a typed character into a
 * {virtual key, modifier} pair. Every key of the word keyboard, clicked in a Robolectric activity
 * and looked up by its label through ImmersiveUtil, must translate back to the code the keyboard
 * reported for it.
 */
package com.lornelia.gamestream.core.stream.session;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.base.widget.CustomKeyboard;
import com.lornelia.base.widget.WordKeyboard;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.binding.input.KeyboardTranslator;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ImmersiveUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Android key codes, key labels and typed characters to the Windows codes the key packets carry. */
@RunWith(RobolectricTestRunner.class)
public class KeyCodeMappingTest {

    @Test
    public void androidKeysAndCharactersMapToWindowsVirtualKeys() {
        // Each row is {Android key code, expected Windows code}; VOLUME_UP expects 0, so a key the
        // translator does not map comes out as 0.
        int[][] keys = {
                {KeyEvent.KEYCODE_A, 0x41}, {KeyEvent.KEYCODE_Z, 0x5A}, {KeyEvent.KEYCODE_0, 0x30},
                {KeyEvent.KEYCODE_9, 0x39}, {KeyEvent.KEYCODE_F1, 0x70}, {KeyEvent.KEYCODE_F12, 0x7B},
                {KeyEvent.KEYCODE_NUMPAD_0, 0x60}, {KeyEvent.KEYCODE_NUMPAD_9, 0x69},
                {KeyEvent.KEYCODE_NUMPAD_ENTER, 0x0D}, {KeyEvent.KEYCODE_DEL, 0x08},
                {KeyEvent.KEYCODE_FORWARD_DEL, 0x2E}, {KeyEvent.KEYCODE_SHIFT_RIGHT, 0xA1},
                {KeyEvent.KEYCODE_CTRL_LEFT, 0xA2}, {KeyEvent.KEYCODE_ALT_LEFT, 0xA4},
                {KeyEvent.KEYCODE_DPAD_UP, 0x26}, {KeyEvent.KEYCODE_GRAVE, 0xC0},
                {KeyEvent.KEYCODE_APOSTROPHE, 0xDE}, {KeyEvent.KEYCODE_VOLUME_UP, 0}};
        for (int[] key : keys) {
            // keyCodeToString puts the Android key's name in the failure message, so a failing row
            // shows which key broke.
            assertEquals(KeyEvent.keyCodeToString(key[0]), key[1], KeyboardTranslator.translate(key[0]));
        }

        // The second element is the modifier: 0 for a plain key and 1 where the key needs Shift.
        // For example, '!' is the '1' key (0x31) with 1, and ':' is 0xBA with 1.
        assertArrayEquals(new short[]{0x41, 0}, InputState.charToKey('a'));
        assertArrayEquals(new short[]{0x41, 1}, InputState.charToKey('A'));
        assertArrayEquals(new short[]{0x31, 1}, InputState.charToKey('!'));
        assertArrayEquals(new short[]{0x30, 1}, InputState.charToKey(')'));
        assertArrayEquals(new short[]{0xBA, 1}, InputState.charToKey(':'));
        assertArrayEquals(new short[]{0xDE, 1}, InputState.charToKey('"'));
        assertArrayEquals(new short[]{0xC0, 1}, InputState.charToKey('~'));
        assertArrayEquals(new short[]{0x0D, 0}, InputState.charToKey('\n'));
        // A character with no mapped key returns null, not an array.
        assertNull(InputState.charToKey('é'));
    }

    /**
     * A key picked on the word keyboard in the keyboard editor is stored by its label, and the
     * virtual key later sends ImmersiveUtil's code for that label through KeyboardTranslator: every
     * key must come out as the Windows code the word keyboard shows it with.
     */
    @Test
    public void everyWordKeyboardKeySendsItsCodeWhenStoredByLabel() {
        // ImmersiveUtil is initialised with the activity before any getKeyCode lookup below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImmersiveUtil.init(activity);
        WordKeyboard keyboard = new WordKeyboard(activity);
        final List<Object[]> picked = new ArrayList<>();
        // Only onKey matters here: it records each clicked key's label and the int code the
        // keyboard reports for it.
        keyboard.setSingleKeyCallback(new CustomKeyboard.SingleKeyCallback() {
            @Override
            public void onHide() {
            }

            @Override
            public void onKey(boolean hasContent, String label, int keyCode, int viewID) {
                picked.add(new Object[]{label, keyCode});
            }

            @Override
            public void switchToGameKeyboard() {
            }
        });
        // Showing the keyboard inflates its key views, so the walk below finds them.
        keyboard.show(false, true);
        // textViews walks the whole view tree depth-first, so every TextView, buttons included, is
        // clicked once in layout order.
        for (TextView key : textViews(keyboard, new ArrayList<TextView>())) {
            key.performClick();
        }
        // 10 + 10 + 10 + 9 + 6 = 45 clicks must reach onKey. A TextView that is not a key and does
        // not call back adds nothing to the list.
        assertEquals(10 + 10 + 10 + 9 + 6, picked.size());
        for (Object[] key : picked) {
            String label = (String) key[0];
            // As the editor stores it.
            if (label.equals(activity.getString(R.string.dl_keylabel_capslock))) {
                label = activity.getString(R.string.dl_keylabel_Caps);
            }
            // Single-character labels are upper-cased before the lookup, so "q" is looked up as
            // "Q". A label with no code gives null, which can never equal the recorded int, so
            // every clicked label must be known to ImmersiveUtil.
            String code = ImmersiveUtil.getKeyCode(label.length() == 1 ? label.toUpperCase() : label);
            assertEquals(label, key[1], code == null ? null : (int) KeyboardTranslator.translate(Integer.parseInt(code)));
        }

        // The mouse-button and scroll labels resolve to the plain strings "1", "3" and "-1", which
        // are checked as they are and not passed through the translator.
        assertEquals("1", ImmersiveUtil.getKeyCode(activity.getString(R.string.dl_keylabel_leftkey)));
        assertEquals("3", ImmersiveUtil.getKeyCode(activity.getString(R.string.dl_keylabel_rightkey)));
        assertEquals("-1", ImmersiveUtil.getKeyCode(activity.getString(R.string.dl_keylabel_scroll_down_show)));
        // The lower-case label "f4" also resolves, and its code translates to 0x73, three past
        // F1's 0x70 in the table above.
        assertEquals(0x73, KeyboardTranslator.translate(Integer.parseInt(ImmersiveUtil.getKeyCode("f4"))));
    }

    /**
     * Recursive collector that appends into out and returns it. A TextView's own subtree is not
     * searched, since only ViewGroups are descended.
     */
    private static List<TextView> textViews(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
