package com.jaltalio.photoframes.scootyphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import zendato.FrameAdapter;

/**
 * The frames screen, where the app starts: the frames from the assets scooty/scooty1.png through
 * scooty/scooty14.png in a grid. A tap keeps that frame in selectedFrameBitmap and opens the editor,
 * which shows it over the picture.
 */
public class FrameDataActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Static so the editor can read the tapped frame; it is set before the editor starts.
     */
    public static Bitmap selectedFrameBitmap;
    private ArrayList<BitmapHolder> frameItems;

    /**
     * Decodes an asset, or gives null when it can't be read.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        // The stream is closed either way; data that isn't an image also gives null.
        try (InputStream stream = context.getAssets().open(filePath)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_data_activity);
        frameItems = new ArrayList<>();
        // 1 to 14 inclusive, matching the asset names; a missing asset gives a holder with a null
        // bitmap.
        for (int i = 1; i <= 14; i++) {
            frameItems.add(new BitmapHolder(getBitmapFromAsset(this, "scooty/scooty" + i + ".png")));
        }
        GridView frameGrid = (GridView) findViewById(R.id.ss_frame_grid);
        frameGrid.setAdapter(new FrameAdapter(this, frameItems));
        frameGrid.setOnItemClickListener(this);
        findViewById(R.id.ss_my_creations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FrameDataActivity.this, CreationsActivity.class));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The grid's adapter holds this same list, so the position indexes it directly.
        selectedFrameBitmap = frameItems.get(position).getBitmap();
        startActivity(new Intent(this, EditPictureActivity.class));
    }
}
