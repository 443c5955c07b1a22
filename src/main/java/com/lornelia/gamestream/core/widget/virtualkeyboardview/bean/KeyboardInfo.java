/*
 * Holds one keyboard's listing fields as a serializable bean and sorts it into the keyboard panel:
 * getType reports the gamepad list type for either of the two gamepad type constants and the
 * keyboard list type otherwise. SaveDialog edits the name and category of the instance it is
 * given, and reads key_id, username and is_share to build its upload.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import com.lornelia.gamestream.core.utils.TypeUtils;

import java.io.Serializable;

/**
 * A keyboard as the server lists it. keyboard_type: 0 user keyboard, 1 converted official
 * keyboard, 2 official gamepad, 3 user gamepad.
 */
public class KeyboardInfo implements IVKeyboardListBean, Serializable {
    /**
     * Stays 0 until set; SaveDialog takes a key_id above 0 as a keyboard already on the server,
     * and only then can it send an "update".
     */
    private int key_id;
    private String key_name;
    private String cate_name;
    private String username;
    private String authorname;
    private String extra;
    private int keyboard_type;
    /**
     * A string flag: SaveDialog reads exactly "1" as shared, and anything else, null included, as
     * not shared.
     */
    private String is_share;
    private int like_num;
    private int step_num;
    private int use_num;
    /** The game the keyboard was last used in, kept with the local copy only. */
    private String productCode;

    public KeyboardInfo() {
    }

    /**
     * Leaves key_id and keyboard_type at 0, so a keyboard built here is saved with the "add"
     * operation.
     */
    public KeyboardInfo(String keyName, String cateName, String username, String authorname, String extra) {
        this.key_name = keyName;
        this.cate_name = cateName;
        this.username = username;
        this.authorname = authorname;
        this.extra = extra;
    }

    @Override
    public int getType() {
        // Any value other than the two gamepad constants, unknown ones included, lands in the
        // keyboard list.
        return keyboard_type == TypeUtils.TYPE_HANDLE_KEYBOARD || keyboard_type == TypeUtils.TYPE_CUSTOM_HANDLE_KEYBOARD ? TYPE_GAMEPAD : TYPE_KEYBOARD;
    }

    public int getKey_id() {
        return key_id;
    }

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getUsername() {
        return username;
    }

    public String getAuthorname() {
        return authorname;
    }

    public String getExtra() {
        return extra;
    }

    public int getKeyboard_type() {
        return keyboard_type;
    }

    public void setKeyboard_type(int keyboard_type) {
        this.keyboard_type = keyboard_type;
    }

    public String getIs_share() {
        return is_share;
    }

    public int getLike_num() {
        return like_num;
    }

    public int getStep_num() {
        return step_num;
    }

    public int getUse_num() {
        return use_num;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
