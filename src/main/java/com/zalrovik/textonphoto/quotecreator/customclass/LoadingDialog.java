/*
 * Wraps a single Dialog showing R.layout.layout_loading that neither back press nor an outside tap
 * can close; it is built once in the constructor and reused by show and dismiss.
 */
package com.zalrovik.textonphoto.quotecreator.customclass;

import android.app.Dialog;
import android.content.Context;

import com.zalrovik.textonphoto.quotecreator.R;

public class LoadingDialog {

    Context mContext;
    Dialog adLoading;

    public LoadingDialog(Context context){
        this.mContext=context;
        dialogLoading();
    }

    public  void dialogLoading(){

        adLoading = new Dialog(mContext);
        adLoading.setCancelable(false);
        adLoading.setCanceledOnTouchOutside(false);
        adLoading.setContentView(R.layout.layout_loading);

    }

    public void show(){
        adLoading.show();
    }

    public void dismiss(){
        adLoading.dismiss();
    }
}
