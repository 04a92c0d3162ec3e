/*
 * Callback that reports a click with a list position and an image position.
 */
package com.zalrovik.textonphoto.quotecreator.interfaces;

public interface AdapterItemOnClick {
    void OnClick(int position, int imagePosition);
}
