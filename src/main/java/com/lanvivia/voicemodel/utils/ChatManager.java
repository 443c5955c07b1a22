package com.lanvivia.voicemodel.utils;

public class ChatManager {
    /** The product id of a product code named in a chat message. */
    public static int parseCode(String code) {
        return CodeUtils.parseCode(code);
    }
}
