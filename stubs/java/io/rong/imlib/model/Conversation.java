/*
 * Stand-in for Rong IM's Conversation (io.rong.imlib.model, not served): the conversation types.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM, SYSTEM
    }
}
