/*
 * Holds a single static Uri slot, finalSavedPath, readable anywhere.
 */
package com.zalrovik.textonphoto.quotecreator.myimage;

import android.net.Uri;

public class PhotoKEY {
    public static Uri finalSavedPath;
}
