/*
 * Wraps one Bitmap in a mutable holder, so the bitmap can be passed and replaced by reference.
 */
package com.zalrovik.textonphoto.quotecreator.dao;

import android.graphics.Bitmap;

public class PutBitmap {
    Bitmap mBitmap;

    public PutBitmap() {
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;

    }

}
