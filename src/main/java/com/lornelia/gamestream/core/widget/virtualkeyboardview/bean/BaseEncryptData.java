package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * Body of a keyboard server reply: data is the encrypted JSON of an ApiResponse.
 */
public class BaseEncryptData {
    private String data;

    public BaseEncryptData() {
    }

    public BaseEncryptData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
