package com.lornelia.cloud.components.badge;

/**
 * The launcher's badge could not be set.
 */
public class BadgeException extends Exception {
    public BadgeException(String message) {
        super(message);
    }
}
