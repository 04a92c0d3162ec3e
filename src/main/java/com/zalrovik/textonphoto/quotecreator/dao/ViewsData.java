/*
 * Bundles a whole design: the background settings, three Frame layers and the list of placed
 * items. Each setter stores the reference it is given, with no copying, and each getter returns
 * that same reference or null.
 */
package com.zalrovik.textonphoto.quotecreator.dao;

import java.util.ArrayList;

public class ViewsData {
    Backgrounds mBackground;
    /**
     * Shape, mask and border share the Frame type and differ only in which field holds them.
     */
    Frame mShape;
    Frame mMask;
    Frame mBorder;
    /**
     * This is the same list object passed to setAlViews; CanvasView takes such a list, together
     * with a Backgrounds object, to draw the design.
     */
    ArrayList<Views> alViews;

    public ViewsData() {
    }

    public ArrayList<Views> getAlViews() {
        return alViews;
    }

    public void setAlViews(ArrayList<Views> alViews) {
        this.alViews = alViews;
    }

    public Backgrounds getmBackground() {
        return mBackground;
    }

    public void setmBackground(Backgrounds mBackground) {
        this.mBackground = mBackground;
    }

    public Frame getmShape() {
        return mShape;
    }

    public void setmShape(Frame mShape) {
        this.mShape = mShape;
    }

    public Frame getmMask() {
        return mMask;
    }

    public void setmMask(Frame mMask) {
        this.mMask = mMask;
    }

    public Frame getmBorder() {
        return mBorder;
    }

    public void setmBorder(Frame mBorder) {
        this.mBorder = mBorder;
    }

}
