/*
 * Tag with a name, start and end colour strings and a select flag, all mutable through setters.
 * The colours are kept as raw strings with no parsing or validation here, and select starts false.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class VoiceTagInfo implements Serializable {
    private String endColor;
    private String name;
    private String startColor;
    private boolean select;

    public String getEndColor() {
        return endColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartColor() {
        return startColor;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
