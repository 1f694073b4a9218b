/*
 * BaseAdapter that shows each BitmapHolder's bitmap in a grid cell, reusing the recycled view when
 * one is passed in.
 */
package zendato;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltalio.photoframes.scootyphotoeditor.BitmapHolder;
import com.jaltalio.photoframes.scootyphotoeditor.R;

import java.util.ArrayList;

public class FrameAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Activity activity;
    /**
     * Reassigned on every getView, so it refers only to the cell bound most recently.
     */
    ImageView frameView;
    ArrayList<BitmapHolder> frames;

    public FrameAdapter(Activity activity, ArrayList<BitmapHolder> frames) {
        this.activity = activity;
        this.frames = frames;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int i) {
        return frames.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they shift when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.frame_item_adapter, null);
        }
        // Looked up again even for recycled views because no holder is kept, and the bitmap is set
        // on each call so a reused cell never shows its old frame.
        frameView = view.findViewById(R.id.ss_frm_item_in_grid);
        Bitmap bitmap = frames.get(position).getBitmap();

        frameView.setImageBitmap(bitmap);
        return view;
    }
}
