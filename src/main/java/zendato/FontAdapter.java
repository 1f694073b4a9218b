/*
 * RecyclerView adapter listing font asset files, with each row drawn in its own typeface and
 * labelled from the file name. Tapping a row passes its adapter position and its TextView to
 * setFontAt when the host activity is an EditPictureActivity.
 */
package zendato;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalio.photoframes.scootyphotoeditor.EditPictureActivity;
import com.jaltalio.photoframes.scootyphotoeditor.R;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    /**
     * Static so the static holder's click listener can reach it, and each new adapter replaces it
     * for every existing holder.
     */
    private static Activity activity;
    private ArrayList<FontItem> fonts;


    public FontAdapter(ArrayList<FontItem> fonts, Activity activity, Bitmap bitmap, float textSize) {
        this.activity = activity;
        this.fonts = fonts;
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public void onBindViewHolder(FontAdapter.FontViewHolder holder, final int position) {
        holder.fontName.setTextColor(Color.parseColor("#b18f1d"));
        // The typeface is loaded from the assets again on each bind, using the item's path as the
        // asset path.
        holder.fontName.setTypeface(Typeface.createFromAsset(activity.getAssets(),
                fonts.get(position).getPath()));
        // For a path Open-Sans.ttf the label becomes Open Sans, and a path shorter than four
        // characters makes substring throw.
        String name = fonts.get(position).getPath();
        // Strip the file extension and show dashes as spaces
        String fontName = name.substring(0, name.length() - 4);
        holder.fontName.setText(fontName.replaceAll("-", " "));

    }

    @Override
    public FontAdapter.FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.text_font, parent, false);
        return new FontAdapter.FontViewHolder(view);
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        TextView fontName;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontName = itemView.findViewById(R.id.text_array_in_horizontal);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position may be NO_POSITION (-1) when the row has no current adapter
                    // position.
                    if (activity instanceof EditPictureActivity)
                        ((EditPictureActivity) activity).setFontAt(getAdapterPosition(), fontName);
                }
            });
        }
    }
}
