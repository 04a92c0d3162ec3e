/*
 * Lists the picture of each saved design, read straight from the saved-quotes folder on external
 * app storage, and shows them in a grid through AdapterofGallery; the back button just finishes.
 */
package com.zalrovik.textonphoto.quotecreator.myimage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrovik.textonphoto.quotecreator.R;
import com.zalrovik.textonphoto.quotecreator.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Grid of the saved designs' pictures, newest first.
 */
public class MyCollectionActivity extends Activity implements View.OnClickListener {

    GridView gridCollection;
    LinearLayout layBack;
    TextView tvHeaderTitle;
    ArrayList<String> alImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_collection);

        gridCollection = (GridView) findViewById(R.id.gridCollection);
        layBack = (LinearLayout) findViewById(R.id.layBack);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        layBack.setOnClickListener(this);
        tvHeaderTitle.setText("My Creations".toUpperCase());

        // Every design folder holds its picture in a file named "icon". Folder names are save
        // times, so the reverse order of the names puts the newest first.
        alImages = new ArrayList<>();
        // listFiles returns null when the folder does not exist yet or cannot be read, which is
        // why the next check is needed.
        File[] folders = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + Constants.directory_saved_quotes).listFiles();
        if (folders != null) {
            // Files compare by path text, so the order follows time only while names have equal
            // length: 1700000000000 sorts after 1699999999999 and comes first once reversed.
            Arrays.sort(folders, Collections.reverseOrder());
            for (File folder : folders) {
                File icon = new File(folder, "icon");
                // A folder without an icon file is skipped instead of leaving an empty cell.
                if (icon.exists()) {
                    alImages.add(icon.getAbsolutePath());
                }
            }
        }
        // The adapter receives absolute file paths, newest first.
        gridCollection.setAdapter(new AdapterofGallery(this, alImages));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layBack) {
            finish();
        }
    }
}
