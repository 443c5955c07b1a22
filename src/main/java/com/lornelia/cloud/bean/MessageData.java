/*
 * Empty outer class with an empty nested NotRead class; neither declares fields or methods.
 */
package com.lornelia.cloud.bean;

public class MessageData {
    public static class NotRead {
    }
}
