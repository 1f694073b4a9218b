package com.jaltalio.photoframes.scootyphotoeditor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import zendato.PictureAdapter;

/**
 * The creations screen: the pictures that Save wrote, newest first, in a grid through
 * PictureAdapter, each with its share and set-as buttons.
 */
public class CreationsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creations_activity);
        // The folder that EditPictureActivity.saveImage writes to.
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        List<String> pictures = new ArrayList<>();
        // listFiles gives null when the folder is missing or is not a directory; the grid is then
        // empty.
        if (files != null) {
            // Reverse order of the path strings, so PhotoFrame_2.jpg lists before
            // PhotoFrame_1.jpg.
            Arrays.sort(files, Collections.reverseOrder());
            for (File file : files) {
                pictures.add(file.getPath());
            }
        }
        GridView pictureGrid = (GridView) findViewById(R.id.ss_creations_grid);
        pictureGrid.setAdapter(new PictureAdapter(this, R.layout.picture_item_adapter, pictures));
    }
}
