/*
 * Builds a sticker picker panel with four tabs (typography, border, line, funny), each backed by a
 * file-name array in Constants and an asset folder under emoji/. The constructor inflates the
 * panel, routes tab and close clicks to onClick, and fills the typography strip. A tab click
 * highlights that tab through onSelectMenuItem and rebuilds its strip. Each strip item previews
 * its asset with Glide and, when tapped, decodes the same asset into a Bitmap that is handed to
 * the subclass's onSelectEmoji; closing is handed to onCloseEmoji, so the subclass decides how the
 * panel is dismissed.
 */
package com.zalrovik.textonphoto.quotecreator.customclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalrovik.textonphoto.quotecreator.BackgroundActivity;
import com.zalrovik.textonphoto.quotecreator.R;
import com.zalrovik.textonphoto.quotecreator.dao.Views;
import com.zalrovik.textonphoto.quotecreator.utils.Constants;
import com.zalrovik.textonphoto.quotecreator.utils.Functions;

import java.io.File;

/**
 * Abstract so the host supplies the two callbacks; mContext must be an Activity, because the item
 * click handlers cast it on their failure path.
 */
abstract public class EmojiList extends RelativeLayout implements View.OnClickListener{
    Context mContext;
    Views mViews;

    RelativeLayout rlCloseEmojiList;
    RelativeLayout rLayFunny,rLayLine,rLayTypography,rLayBorder;

    ImageView imgFunny,imgLine,imgTypography,imgBorder;
    /**
     * Indicator views, each made visible only under the active tab.
     */
    View viewFunny,viewLine,viewTypography,viewBorder;

    /**
     * Content containers, one per tab; onSelectMenuItem makes exactly one of them visible for pos
     * 0 to 3.
     */
    RelativeLayout rLayMainFunny,rLayMainLine,rLayMainTypography,rLayMainBorder;

    /**
     * Strips that the set...List methods clear and refill with one inflated item per asset name,
     * in array order.
     */
    LinearLayout layFunny;
    LinearLayout layLine;
    LinearLayout layTypography;
    LinearLayout layBorder;

    /**
     * Called when the close button is tapped; the panel does not hide itself.
     */
    public abstract void onCloseEmoji();
    /**
     * Receives the Bitmap decoded from the tapped item's asset; it is passed on even when that
     * Bitmap is null.
     */
    public abstract void onSelectEmoji(Bitmap emojiBitmap);


    public EmojiList(Context context, AttributeSet attrs, Views mViews){
        super(context, attrs);

        this.mContext=context;
        this.mViews=mViews;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so layout_* attributes on the layout's root element are not
        // applied; the result is attached by addView at the end of the constructor.
        View child = mInflater.inflate(R.layout.manage_layout_emoji, null);

        rlCloseEmojiList=(RelativeLayout)child.findViewById(R.id.rl_close_emoji_list);
        rLayFunny=(RelativeLayout) child.findViewById(R.id.rLayFunny);
        rLayLine=(RelativeLayout) child.findViewById(R.id.rLayLine);
        rLayTypography=(RelativeLayout) child.findViewById(R.id.rLayTypography);
        rLayBorder=(RelativeLayout) child.findViewById(R.id.rLayBorder);

        imgFunny=(ImageView) child.findViewById(R.id.imgFunny);
        imgLine=(ImageView) child.findViewById(R.id.imgLine);
        imgTypography=(ImageView) child.findViewById(R.id.imgTypography);
        imgBorder=(ImageView) child.findViewById(R.id.imgBorder);

        viewFunny=child.findViewById(R.id.viewFunny);
        viewLine=child.findViewById(R.id.viewLine);
        viewTypography=child.findViewById(R.id.viewTypography);
        viewBorder=child.findViewById(R.id.viewBorder);

        rLayMainFunny=(RelativeLayout) child.findViewById(R.id.rLayMainFunny);
        rLayMainLine=(RelativeLayout) child.findViewById(R.id.rLayMainLine);
        rLayMainTypography=(RelativeLayout) child.findViewById(R.id.rLayMainTypography);
        rLayMainBorder=(RelativeLayout) child.findViewById(R.id.rLayMainBorder);

        layFunny=(LinearLayout) child.findViewById(R.id.layFunny);
        layLine=(LinearLayout) child.findViewById(R.id.layLine);
        layTypography=(LinearLayout) child.findViewById(R.id.layTypography);
        layBorder=(LinearLayout) child.findViewById(R.id.layBorder);


        // All four tabs and the close button share this class's onClick, which dispatches on view
        // id.
        rLayFunny.setOnClickListener(this);
        rLayLine.setOnClickListener(this);
        rLayTypography.setOnClickListener(this);
        rLayBorder.setOnClickListener(this);
        rlCloseEmojiList.setOnClickListener(this);


        // Only the typography strip is filled at construction, and no tab highlight is set here;
        // the other strips are built the first time their tab is tapped.
        setTypographyList();


        this.addView(child);
    }

    /**
     * Rebuilds the funny strip from Constants.alEmoji. Clearing first keeps repeated taps on the
     * tab from stacking duplicate items.
     */
    public void setEmojiList(){

        layFunny.removeAllViews();
        for(int i=0; i<Constants.alEmoji.length;i++){
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View child = mInflater.inflate(R.layout.item_imoji_list, null);
            ImageView imgStciker = (ImageView) child.findViewById(R.id.imgStciker);

            RequestOptions requestOptions = new RequestOptions();
            // Disk caching is off, so Glide reads the asset file again instead of storing a copy
            // on disk.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(mContext).load(Uri.parse("file:///android_asset"+ File.separator+"emoji/funny"+File.separator+Constants.alEmoji[i])).apply(requestOptions).into(imgStciker);

            // The tag carries the array index. For example, the item built at i=3 gets tag 3, and
            // the handler parses "3" back to 3 to pick Constants.alEmoji[3].
            child.setTag(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick( View v ) {

                    int pos = Integer.parseInt(v.getTag().toString());

                    Bitmap emojiBitmap= Functions.getBitmapFromAsset(mContext,"emoji/funny/"+Constants.alEmoji[pos]);
                    // On a null Bitmap the user sees a toast, BackgroundActivity is started and
                    // the host activity is finished; the cast throws ClassCastException if
                    // mContext is not an Activity.
                    if(emojiBitmap==null){
                        Toast.makeText(mContext,"your device is not supported at the moment",Toast.LENGTH_SHORT).show();
                        mContext.startActivity(new Intent(mContext,BackgroundActivity.class));
                        Activity activity = (Activity) mContext;
                        activity.finish();
                    }

                    // Reached on both paths, including right after the null branch has finished
                    // the activity.
                    onSelectEmoji(emojiBitmap);
                }
            });


            layFunny.addView(child);
        }
    }

    /**
     * Same steps as setEmojiList, but over Constants.alBorder and the emoji/border folder.
     */
    public void setBorerList(){

        layBorder.removeAllViews();
        for(int i=0; i<Constants.alBorder.length;i++){
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View child = mInflater.inflate(R.layout.item_imoji_list, null);
            ImageView imgStciker = (ImageView) child.findViewById(R.id.imgStciker);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(mContext).load(Uri.parse("file:///android_asset"+ File.separator+"emoji/border"+File.separator+Constants.alBorder[i])).apply(requestOptions).into(imgStciker);

            child.setTag(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick( View v ) {

                    int pos = Integer.parseInt(v.getTag().toString());

                    Bitmap emojiBitmap= Functions.getBitmapFromAsset(mContext,"emoji/border/"+Constants.alBorder[pos]);
                    if(emojiBitmap==null){
                        Toast.makeText(mContext,"your device is not supported at the moment",Toast.LENGTH_SHORT).show();
                        mContext.startActivity(new Intent(mContext,BackgroundActivity.class));
                        Activity activity = (Activity) mContext;
                        activity.finish();
                    }

                    onSelectEmoji(emojiBitmap);
                }
            });


            layBorder.addView(child);
        }
    }


    /**
     * Same steps over Constants.allTypography and emoji/typography; it is the only strip built by
     * the constructor.
     */
    public void setTypographyList(){

        layTypography.removeAllViews();
        for(int i=0; i<Constants.allTypography.length;i++){
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View child = mInflater.inflate(R.layout.item_imoji_list, null);
            ImageView imgStciker = (ImageView) child.findViewById(R.id.imgStciker);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(mContext).load(Uri.parse("file:///android_asset"+ File.separator+"emoji/typography"+File.separator+Constants.allTypography[i])).apply(requestOptions).into(imgStciker);

            child.setTag(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick( View v ) {

                    int pos = Integer.parseInt(v.getTag().toString());

                    Bitmap emojiBitmap= Functions.getBitmapFromAsset(mContext,"emoji/typography/"+Constants.allTypography[pos]);
                    if(emojiBitmap==null){
                        Toast.makeText(mContext,"your device is not supported at the moment",Toast.LENGTH_SHORT).show();
                        mContext.startActivity(new Intent(mContext,BackgroundActivity.class));
                        Activity activity = (Activity) mContext;
                        activity.finish();
                    }

                    onSelectEmoji(emojiBitmap);
                }
            });


            layTypography.addView(child);
        }
    }

    /**
     * Same steps over Constants.allLines and emoji/line.
     */
    public void setLineList(){

        layLine.removeAllViews();
        for(int i=0; i<Constants.allLines.length;i++){
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View child = mInflater.inflate(R.layout.item_imoji_list, null);
            ImageView imgStciker = (ImageView) child.findViewById(R.id.imgStciker);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(mContext).load(Uri.parse("file:///android_asset"+ File.separator+"emoji/line"+File.separator+Constants.allLines[i])).apply(requestOptions).into(imgStciker);

            child.setTag(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick( View v ) {

                    int pos = Integer.parseInt(v.getTag().toString());

                    Bitmap emojiBitmap= Functions.getBitmapFromAsset(mContext,"emoji/line/"+Constants.allLines[pos]);
                    if(emojiBitmap==null){
                        Toast.makeText(mContext,"your device is not supported at the moment",Toast.LENGTH_SHORT).show();
                        mContext.startActivity(new Intent(mContext,BackgroundActivity.class));
                        Activity activity = (Activity) mContext;
                        activity.finish();
                    }
                    onSelectEmoji(emojiBitmap);
                }
            });

            layLine.addView(child);
        }
    }

    /**
     * Dispatches on view id: close goes to onCloseEmoji, and each tab first moves the highlight
     * and then rebuilds its strip, so reopening a tab reloads every preview. Any other id is
     * ignored.
     */
    @Override
    public void onClick( View view ) {

        if(view.getId()==R.id.rl_close_emoji_list){
            onCloseEmoji();
        }else if(view.getId()==R.id.rLayTypography){
            onSelectMenuItem(0);
            setTypographyList();
        }else if(view.getId()==R.id.rLayBorder){
            onSelectMenuItem(1);
            setBorerList();
        }else if(view.getId()==R.id.rLayLine){
            onSelectMenuItem(2);
            setLineList();
        }else if(view.getId()==R.id.rLayFunny){
            onSelectMenuItem(3);
            setEmojiList();
        }
    }

    /**
     * Maps pos 0 to typography, 1 to border, 2 to line and 3 to funny, matching the calls in
     * onClick. All four tabs are first reset to a grey icon, hidden indicator and invisible
     * content; then only the chosen one is tinted pink and shown. A pos outside 0 to 3 leaves all
     * four in the reset state.
     */
    public void onSelectMenuItem(int pos){

        // INVISIBLE keeps each content container's space in the layout, while the indicators below
        // use GONE and give up their space.
        rLayMainFunny.setVisibility(View.INVISIBLE);
        rLayMainLine.setVisibility(View.INVISIBLE);
        rLayMainTypography.setVisibility(View.INVISIBLE);
        rLayMainBorder.setVisibility(View.INVISIBLE);

        viewFunny.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        viewTypography.setVisibility(View.GONE);
        viewBorder.setVisibility(View.GONE);

        imgTypography.setColorFilter(ContextCompat.getColor(getContext(), R.color.darkGrey));
        imgBorder.setColorFilter(ContextCompat.getColor(getContext(), R.color.darkGrey));
        imgLine.setColorFilter(ContextCompat.getColor(getContext(), R.color.darkGrey));
        imgFunny.setColorFilter(ContextCompat.getColor(getContext(), R.color.darkGrey));



        if(pos==0){

            imgTypography.setColorFilter(ContextCompat.getColor(getContext(), R.color.darkPink));
            viewTypography.setVisibility(View.VISIBLE);
            rLayMainTypography.setVisibility(View.VISIBLE);
        }else if(pos==1){
            imgBorder.setColorFilter(ContextCompat.getColor(getContext(), R.color.darkPink));
            viewBorder.setVisibility(View.VISIBLE);
            rLayMainBorder.setVisibility(View.VISIBLE);
        }else if(pos==2){
            imgLine.setColorFilter(ContextCompat.getColor(getContext(), R.color.darkPink));
            viewLine.setVisibility(View.VISIBLE);
            rLayMainLine.setVisibility(View.VISIBLE);
        }else if(pos==3){
            imgFunny.setColorFilter(ContextCompat.getColor(getContext(), R.color.darkPink));
            viewFunny.setVisibility(View.VISIBLE);
            rLayMainFunny.setVisibility(View.VISIBLE);
        }
    }
}
