/*
 * Holds one frame layer's settings as plain fields with getters and setters and no checks.
 * ViewsData keeps three of these, for shape, mask and border.
 */
package com.zalrovik.textonphoto.quotecreator.dao;

public class Frame {
    boolean enable;
    int color;
    /**
     * Opacity and padding are stored as given, with no range enforced here.
     */
    int opacity;
    int padding;
    String name;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
