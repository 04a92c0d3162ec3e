package com.zalrovik.textonphoto.quotecreator.myimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrovik.textonphoto.quotecreator.Home;
import com.zalrovik.textonphoto.quotecreator.R;
import com.zalrovik.textonphoto.quotecreator.dao.Frame;
import com.zalrovik.textonphoto.quotecreator.dao.PutBitmap;
import com.zalrovik.textonphoto.quotecreator.dao.ViewsData;
import com.zalrovik.textonphoto.quotecreator.utils.Constants;
import com.zalrovik.textonphoto.quotecreator.utils.Functions;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Saves the design that QuotesCreator posted as sticky events (the rendered picture and the layer
 * data) into a new folder, shows the saved picture and offers to share it.
 */
public class AfterSaveActivity extends Activity implements View.OnClickListener {

    ImageView ivSavedImage;
    TextView tvShare, tvHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_after_save);

        ivSavedImage = (ImageView) findViewById(R.id.iv_saved_image);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvHome = (TextView) findViewById(R.id.tv_home);
        tvShare.setOnClickListener(this);
        tvHome.setOnClickListener(this);

        // A recreated screen shows the design it has already saved instead of saving it again.
        if (savedInstanceState == null) {
            saveDesign();
        }
        ivSavedImage.setImageBitmap(BitmapFactory.decodeFile(PhotoKEY.finalSavedPath.getPath()));
    }

    /**
     * Each design gets its own folder, named by the save time, so MyCollectionActivity can list the
     * newest first.
     */
    private void saveDesign() {
        Bitmap mBitmap = EventBus.getDefault().getStickyEvent(PutBitmap.class).getmBitmap();
        ViewsData mViewsData = EventBus.getDefault().getStickyEvent(ViewsData.class);

        // The editor has no frames, so the design is saved with the disabled frames that
        // Functions.loadSavedDesignData assumes for a design without them.
        mViewsData.setmShape(disabledFrame((int) (60 * getResources().getDisplayMetrics().density)));
        mViewsData.setmMask(disabledFrame(0));
        mViewsData.setmBorder(disabledFrame(0));

        String folderName = String.valueOf(System.currentTimeMillis());
        Functions.saveDesignData(this, mViewsData, folderName, mBitmap, null, folderName);

        File iconFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + Constants.directory_saved_quotes + folderName + "/icon");
        PhotoKEY.finalSavedPath = Uri.fromFile(iconFile);
    }

    private Frame disabledFrame(int padding) {
        Frame mFrame = new Frame();
        mFrame.setEnable(false);
        mFrame.setName("");
        mFrame.setColor(Color.GRAY);
        mFrame.setOpacity(100);
        mFrame.setPadding(padding);
        return mFrame;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_share) {
            Constants.shareFile(PhotoKEY.finalSavedPath.getPath(), this, "");
        } else if (view.getId() == R.id.tv_home) {
            Intent intent = new Intent(this, Home.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
