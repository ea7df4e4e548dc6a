package com.fenmerex.navi.model;

/**
 * 底部选择框的一个按钮：文字、图标（0 为无图标）、文字颜色资源
 */
public class BottomSelectButtonModel {
    private String text;
    private int image;
    private int textColor;

    public BottomSelectButtonModel(String text, int image, int textColor) {
        this.text = text;
        this.image = image;
        this.textColor = textColor;
    }

    public String getText() {
        return text;
    }

    public int getImage() {
        return image;
    }

    public int getTextColor() {
        return textColor;
    }
}
