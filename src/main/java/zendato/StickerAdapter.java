/*
 * BaseAdapter that shows sticker drawables from a list of resource ids, one ImageView per cell,
 * reusing recycled views.
 */
package zendato;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltalio.photoframes.scootyphotoeditor.R;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    ImageView stickerView;
    /**
     * Each element is a drawable resource id that is passed straight to setImageResource.
     */
    ArrayList<Integer> stickers;

    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        this.context = context;
        this.stickers = stickers;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int i) {
        return stickers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Id equals position, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.sticker_item_adapter, null);
        }
        // The field is reassigned on each call and points only at the latest bound cell, and a
        // null element would throw when unboxed below.
        stickerView = view.findViewById(R.id.ss_stickrs_item_horizontal);
        int image = stickers.get(position);
        stickerView.setImageResource(image);


        return view;
    }
}
