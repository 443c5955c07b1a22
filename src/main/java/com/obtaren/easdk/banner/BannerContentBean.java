package com.obtaren.easdk.banner;

/**
 * A banner's text and its colour (#RRGGBB or #AARRGGBB, or empty for the layout's colour).
 */
public class BannerContentBean {
    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
