/*
 * Plain holder of one guide line's direction, position and length; the direction is fixed once
 * built, while the setters let the position and length change.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * A guide line of a keyboard: direction 0 horizontal, 1 vertical.
 */
public class LineConfig {
    /**
     * Has no setter, so it can only be given here or by a deserializer filling the field.
     */
    private int lineDirection;
    private int lineLeft;
    private int lineTop;
    private int lineLength;

    public LineConfig() {
    }

    public LineConfig(int lineDirection, int lineLeft, int lineTop, int lineLength) {
        this.lineDirection = lineDirection;
        this.lineLeft = lineLeft;
        this.lineTop = lineTop;
        this.lineLength = lineLength;
    }

    public int getLineDirection() {
        return lineDirection;
    }

    public int getLineLeft() {
        return lineLeft;
    }

    public void setLineLeft(int lineLeft) {
        this.lineLeft = lineLeft;
    }

    public int getLineTop() {
        return lineTop;
    }

    public void setLineTop(int lineTop) {
        this.lineTop = lineTop;
    }

    public int getLineLength() {
        return lineLength;
    }

    public void setLineLength(int lineLength) {
        this.lineLength = lineLength;
    }
}
