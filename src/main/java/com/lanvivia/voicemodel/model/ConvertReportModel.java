/*
 * One exchange record; amount, creation time, description and status are all kept as text, so
 * callers parse them if they need numbers or dates.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class ConvertReportModel implements Serializable {
    private String amount;
    private String created_at;
    private String description;
    private String status;

    public String getAmount() {
        return amount;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }
}
