/*
 * Builds the quote background panel: it scans saved background folders in app storage, inflates a
 * layout, fills a list with template thumbnails, and sends button, switch and thumbnail taps to
 * abstract hooks. The folder scan must run before setTemplatesList, because the thumbnail loop
 * takes its length and index offset from alBgFolder. setDetails only syncs the blur switch to a
 * Backgrounds object.
 */
package com.zalrovik.textonphoto.quotecreator.customclass;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalrovik.textonphoto.quotecreator.R;
import com.zalrovik.textonphoto.quotecreator.dao.Backgrounds;
import com.zalrovik.textonphoto.quotecreator.dao.FolderDetails;
import com.zalrovik.textonphoto.quotecreator.dao.FolderImageDetails;
import com.zalrovik.textonphoto.quotecreator.utils.Constants;

import java.io.File;
import java.util.ArrayList;

public abstract class ManageQuotesBackground extends RelativeLayout implements View.OnClickListener {
    RelativeLayout layClose, layQuotesBGColor, layAddBgGallery, layAddBgFromGallery;
    LinearLayout layBackgroundImageList;
    Switch switchBlurBG;

    Context mContext;
    /**
     * Base path for saved backgrounds, taken from the app's external files Downloads directory.
     */
    String root;
    /**
     * Saved folders that hold at least one file; each getSdcardFolders call rebuilds the list.
     */
    ArrayList<FolderDetails> alBgFolder;

    public ManageQuotesBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        mContext = context;
        // Runs before the layout is inflated, so alBgFolder is ready when setTemplatesList reads
        // it below.
        getSdcardFolders();

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View vManageQuoteBg = layoutInflater.inflate(R.layout.manage_quotes_background, null);

        layClose = (RelativeLayout) vManageQuoteBg.findViewById(R.id.layClose);
        layQuotesBGColor = (RelativeLayout) vManageQuoteBg.findViewById(R.id.layQuotesBGColor);
        layAddBgGallery = (RelativeLayout) vManageQuoteBg.findViewById(R.id.layAddBgGallery);
        layAddBgFromGallery = (RelativeLayout) vManageQuoteBg.findViewById(R.id.layAddBgFromGallery);
        layBackgroundImageList = (LinearLayout) vManageQuoteBg.findViewById(R.id.layBackgroundImageList);
        switchBlurBG = (Switch) vManageQuoteBg.findViewById(R.id.switchBlurBG);

        switchBlurBG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onBlur(isChecked);
            }
        });

        layClose.setOnClickListener(this);
        layQuotesBGColor.setOnClickListener(this);
        layAddBgGallery.setOnClickListener(this);
        layAddBgFromGallery.setOnClickListener(this);

        setTemplatesList();
        addView(vManageQuoteBg);
    }

    public void setTemplatesList() {
        // The loop spans folder slots plus asset templates, and only indices at or past the folder
        // count make a view here, each mapping to asset index i minus the folder count. Example:
        // with 2 folders and 5 assets, i runs from 0 to 6, and i from 2 to 6 shows assets 0 to 4.
        for (int i = 0; i < Constants.alBackgrounds.length + alBgFolder.size(); i++) {
            LayoutInflater inflaterSticker = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            RequestOptions requestOptions = new RequestOptions();
            // Thumbnails are requested at 120 by 120 pixels with no disk caching.
            requestOptions.override(120, 120);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            if (alBgFolder.size() <= 0 || i > alBgFolder.size() - 1) {
                view = inflaterSticker.inflate(R.layout.item_imoji_list, null);
                final ImageView imageViewSticker = (ImageView) view.findViewById(R.id.imgStciker);
                final View finalView = view;
                // The tag keeps the loop index, so the click handler can recover the template
                // index without capturing i.
                finalView.setTag(i);
                Uri uriTemplate = Uri.parse("file:///android_asset" + File.separator + "templates" + File.separator + Constants.alBackgrounds[i - alBgFolder.size()]);
                Glide.with(mContext).load(uriTemplate)
                        .apply(requestOptions).into(imageViewSticker);
                finalView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Subtracts the folder count again, so the hook gets the asset index; tag
                        // 4 with 2 folders selects template 2.
                        onSelectTemplate(Integer.parseInt(finalView.getTag().toString()) - alBgFolder.size());
                    }
                });

            }

            if (view != null) {
                layBackgroundImageList.addView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layClose) {
            onClose();
        } else if (v.getId() == R.id.layQuotesBGColor) {
            onSelectBgColor();
        } else if (v.getId() == R.id.layAddBgGallery) {
            // Both gallery buttons lead to the same onSelectBgImage hook.
            onSelectBgImage();
        } else if (v.getId() == R.id.layAddBgFromGallery) {
            onSelectBgImage();
        }
    }

    public void setDetails(Backgrounds backgrounds) {
        // A null argument leaves the switch as it is; setChecked notifies the listener when the
        // state changes, so onBlur also runs during this sync.
        if (backgrounds != null) {
            if (backgrounds.isBlur()) {
                switchBlurBG.setChecked(true);
            } else {
                switchBlurBG.setChecked(false);
            }
        }
    }

    /**
     * Each subfolder of the saved-backgrounds directory becomes a FolderDetails whose entries hold
     * the absolute paths of its files. Ids are listing positions, so dropping an empty folder
     * leaves a gap: if the first folder is empty and the second has 3 files, the only entry has id
     * 1. listFiles gives no fixed order, so ids can differ between runs.
     */
    public void getSdcardFolders() {
        alBgFolder = new ArrayList<>();
        File f = new File(root + Constants.directory_saved_backgrounds);
        File[] folders = f.listFiles();
        // listFiles returns null when the directory is missing or unreadable, which leaves the
        // list empty.
        if (folders != null) {
            for (int i = 0; i < folders.length; i++) {
                FolderDetails folderDetails = new FolderDetails();
                folderDetails.setId(i);
                folderDetails.setName(folders[i].getName());
                File folderImg = new File(root + Constants.directory_saved_backgrounds + File.separator + folders[i].getName() + File.separator);
                File[] images = folderImg.listFiles();
                ArrayList<FolderImageDetails> arrayList = new ArrayList<>();
                // A plain file or an unreadable folder lists as null and is left out as empty.
                for (int j = 0; images != null && j < images.length; j++) {
                    FolderImageDetails folderImageDetails = new FolderImageDetails();
                    folderImageDetails.setId(j);
                    folderImageDetails.setName(images[j].getAbsolutePath());
                    arrayList.add(folderImageDetails);
                }
                folderDetails.setAlFolderImageDetails(arrayList);
                // Folders with no files are dropped.
                if (arrayList.size() > 0) {
                    alBgFolder.add(folderDetails);
                }
            }
        }
    }

    public abstract void onClose();

    public abstract void onSelectBgColor();

    public abstract void onOverlayColorChange();

    public abstract void onChangeOverlayOpacity(int progress);

    public abstract void onSelectBgImage();

    public abstract void onSelectTemplate(int Position);

    public abstract void onSelectSdcardTemplate(String position);

    public abstract void onBlur(boolean isBlur);

}
