package com.lornelia.cloud.app.accountassistant.bean;

/**
 * Shelf status of a game: 1 on the shelf.
 */
public class StatusBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
