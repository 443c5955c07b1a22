/*
 * Carries a keyboard's key and line layouts as JSON strings, together with the screen size they
 * were laid out on; SaveDialog gets one from CustomKeyboardView.buildKeysInfo and also passes its
 * width and height on to the upload.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import java.io.Serializable;

/**
 * The keys of a keyboard: key_info is the JSON list of KeyConfig, line_info the JSON list of
 * LineConfig, laid out on a width x height screen.
 */
public class KeysInfo implements Serializable {
    private int key_id;
    private String key_info;
    private String line_info;
    private int width;
    private int height;
    private int keyboard_type;

    public KeysInfo() {
    }

    /**
     * Leaves key_id and keyboard_type at 0 and line_info null, so a keyboard built this way has
     * keys but no guide lines until setLine_info is called.
     */
    public KeysInfo(String keyInfo, int width, int height) {
        this.key_info = keyInfo;
        this.width = width;
        this.height = height;
    }

    public int getKey_id() {
        return key_id;
    }

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }

    public String getKey_info() {
        return key_info;
    }

    public void setKey_info(String key_info) {
        this.key_info = key_info;
    }

    public String getLine_info() {
        return line_info;
    }

    public void setLine_info(String line_info) {
        this.line_info = line_info;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getKeyboard_type() {
        return keyboard_type;
    }

    public void setKeyboard_type(int keyboard_type) {
        this.keyboard_type = keyboard_type;
    }
}
