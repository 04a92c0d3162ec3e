package com.zalrovik.textonphoto.quotecreator.customclass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zalrovik.textonphoto.quotecreator.dao.PutBitmap;
import com.zalrovik.textonphoto.quotecreator.utils.Constants;
import com.zalrovik.textonphoto.quotecreator.utils.Functions;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Picks a picture from the gallery and hands a picture file to the system crop activity. Results
 * come back to the activity's onActivityResult with the request code given here.
 */
public class ImagePickerUtility {

    private Activity mActivity;
    private String mTitle;
    private int mMaxSize;

    /**
     * The third argument is not used: each pick takes its own request code.
     */
    public ImagePickerUtility(Activity activity, String title, int count, int maxSize) {
        mActivity = activity;
        mTitle = title;
        mMaxSize = maxSize;
    }

    public void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, mTitle), requestCode);
    }

    /**
     * Decodes the picked picture, downsampled towards maxSize. Returns null when it cannot be
     * opened.
     */
    public Bitmap onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            return Functions.getBitmapFromUri(mActivity, data.getData(), mMaxSize);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void startCropBg(File file) {
        startCrop(file, Constants.REQUEST_CODE_CROP_BACKGROUND);
    }

    public void startCropImage(File file) {
        startCrop(file, Constants.REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * The picture to crop arrives as the sticky PutBitmap and is written into file first. The crop
     * activity reads it from file and writes its output back into the same file.
     */
    private void startCrop(File file, int requestCode) {
        Functions.saveBitmap(file.getAbsolutePath(), EventBus.getDefault().getStickyEvent(PutBitmap.class).getmBitmap());
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, requestCode);
    }
}
