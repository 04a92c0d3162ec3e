/*
 * Shows a list of saved image paths as rows, each with a Glide-loaded thumbnail and buttons to
 * share or delete that image. Tapping a thumbnail opens a full-screen translucent dialog for the
 * same image, with its own share and delete buttons. The shared state is selectedPos: every row
 * handler sets it to the row's position before calling a helper or opening the dialog, and those
 * read the path at that index. Deleting removes the file from disk, removes the path from the list
 * the caller passed in, asks the media scanner to rescan the path and calls notifyDataSetChanged
 * so the rows rebind.
 */
package com.zalrovik.textonphoto.quotecreator.myimage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalrovik.textonphoto.quotecreator.R;
import com.zalrovik.textonphoto.quotecreator.utils.Constants;

import java.io.File;
import java.util.ArrayList;

public class AdapterofGallery extends BaseAdapter {


    /**
     * Holds the paths behind the rows; the constructor swaps in the caller's list reference, so
     * removals here also shrink the caller's list.
     */
    ArrayList<String> imagegallary=new ArrayList<String>();
    MediaMetadataRetriever metaRetriever;
    private LayoutInflater inflater;
    View view;
    private Activity dactivity;
    private int imageSize;
    SparseBooleanArray mSparseBooleanArray;
    /**
     * Index into imagegallary of the image last acted on; the dialog and its handlers read it, so
     * it must be set before openDialogFullScreen runs.
     */
    private int selectedPos = 0;

    public AdapterofGallery(Activity dAct, ArrayList<String> dUrl) {
        dactivity = dAct;
        imagegallary =dUrl;

        inflater = (LayoutInflater) dAct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(imagegallary.size());
    }

    /**
     * Builds a title-less, full-screen dialog sized to the display's pixel width and height and
     * shows the image at selectedPos.
     */
    private void openDialogFullScreen() {

        final Dialog dialog = new Dialog(dactivity,
                android.R.style.Theme_Translucent);
        DisplayMetrics dm = new DisplayMetrics();
        dactivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int dialogWidth = dm.widthPixels;
        int dialogHeight = dm.heightPixels;

        dialogWidth = (int) (dialogWidth * 1.0);
        dialogHeight = (int) (dialogHeight * 1.0);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.layout_fullscreen_image);

        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        dialog.setCanceledOnTouchOutside(true);

        ImageView imgDelete = (ImageView) dialog.findViewById(R.id.imgDelete);
        ImageView imgShare = (ImageView) dialog.findViewById(R.id.imgShare);
        ImageView imgWhatsApp = (ImageView) dialog.findViewById(R.id.imgWhatsApp);
        ImageView imgDisplay = (ImageView) dialog.findViewById(R.id.imgDisplay);
        // The same path string is parsed as a URI for display and wrapped as a File for sharing.
        imgDisplay.setImageURI(Uri.parse(imagegallary.get(selectedPos)));
        File file = new File(imagegallary.get(selectedPos));

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Sharing from here closes the dialog, while the second share button below leaves
                // it open.
                Constants.shareFile(file.getAbsolutePath(), dactivity, "");
                dialog.dismiss();
            }
        });

        imgWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Constants.shareFile(file.getAbsolutePath(), dactivity, "com.whatsapp");
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reads selectedPos again at click time rather than using the file captured above,
                // so both must still point at the same entry.
                File fileDelete = new File(imagegallary.get(selectedPos));
                if (fileDelete.exists())
                    fileDelete.delete();

                // selectedPos is an int, so this removes by index and shifts every later path down
                // by one.
                imagegallary.remove(selectedPos);

                // Let the media scanner drop the deleted file from the media store
                dactivity.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileDelete)));
                // Rebinding calls getView again, so each row's handlers capture the shifted
                // positions.
                notifyDataSetChanged();
                // Once the last image is gone the list is empty, and a short toast reports it.
                if(imagegallary.size()==0){
                    Toast.makeText(dactivity, "No Image Found..", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public int getCount() {
        return imagegallary.size();
    }

    /**
     * Returns the index itself, not the path; the path has to be looked up in the list by that
     * index.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates list_gallary only when no recycled row is supplied. Handlers are reattached on
     * every call because a recycled row's old handlers still carry the position it showed before.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) dactivity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;

        if (convertView == null) {


            convertView = inflater.inflate(R.layout.list_gallary, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            // Reuse the recycled row's ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }


        // Each handler captures this call's final position and copies it into selectedPos before
        // acting.
        holder.imgIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedPos = position;
                openDialogFullScreen();
            }
        });

        holder.imgWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPos = position;

                shareWithWhatsApp(selectedPos);
            }
        });

        holder.imgInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPos = position;
                shareWithInsta(selectedPos);
            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPos = position;
                shareWithAll(selectedPos);
            }
        });

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPos = position;
                deleteSeletedImage(selectedPos);
            }
        });

        // Binding the thumbnail on every call replaces whatever image a recycled row was showing.
        Glide.with(dactivity).load(imagegallary.get(position)).into(holder.imgIcon);

        System.gc();

        return convertView;
    }

    /**
     * Shares the image at pos through Constants.shareFile, passing a package name that targets a
     * single app.
     */
    void shareWithWhatsApp(int pos) {
        selectedPos = pos;
        File file = new File(imagegallary.get(selectedPos));
        Constants.shareFile(file.getAbsolutePath(), dactivity, "com.whatsapp");
    }

    void shareWithHike(int pos) {
        selectedPos = pos;
        File file = new File(imagegallary.get(selectedPos));
        Constants.shareFile(file.getAbsolutePath(), dactivity, "com.hike.chat.stickers");
    }

    void shareWithInsta(int pos) {
        selectedPos = pos;
        File file = new File(imagegallary.get(selectedPos));

        Constants.shareFile(file.getAbsolutePath(), dactivity, "com.instagram.android");
    }

    /**
     * Works like the other share helpers but names no app package.
     */
    private void shareWithAll(int pos) {
        selectedPos = pos;
        File file = new File(imagegallary.get(selectedPos));
        Constants.shareFile(file.getAbsolutePath(), dactivity, "");
    }

    /**
     * Runs the same steps as the dialog's delete handler without a dialog to close. Example: with
     * paths [a, b, c], deleting pos 1 removes b's file and leaves [a, c]; after the rebind, c's
     * row handlers use position 1.
     */
    private void deleteSeletedImage(int pos) {


        selectedPos = pos;

        File fileDelete = new File(imagegallary.get(selectedPos));
        if (fileDelete.exists())
            fileDelete.delete();

        imagegallary.remove(selectedPos);

        // Sends the deleted file's URI to the media scanner so the media store can drop its entry.
        dactivity.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileDelete)));
        notifyDataSetChanged();
        if(imagegallary.size()==0){
            Toast.makeText(dactivity, "No Image Found..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private class ViewHolder {
        FrameLayout frm;
        ImageView imgIcon;
        ImageView imgWhatsApp;
        ImageView imgInsta;
        ImageView imgShare;
        ImageView imgDelete;

        public ViewHolder(View row) {
            frm = (FrameLayout) row.findViewById(R.id.frm);
            imgIcon = (ImageView) row.findViewById(R.id.imgIcon);
            imgWhatsApp = (ImageView) row.findViewById(R.id.imgWhatsApp);
            imgInsta = (ImageView) row.findViewById(R.id.imgInsta);
            imgShare = (ImageView) row.findViewById(R.id.imgShare);
            imgDelete = (ImageView) row.findViewById(R.id.imgDelete);
        }
    }
}
