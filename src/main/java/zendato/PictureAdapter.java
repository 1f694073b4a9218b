/*
 * ArrayAdapter over image file paths, where each row decodes its file into an ImageView and has
 * share and set-as buttons. Each button stores its row position as a tag, and its listener reads
 * that tag on tap, decodes the file, inserts the bitmap into MediaStore and launches an intent
 * with the returned Uri. Listeners are attached once per inflated row and reused when the row is
 * recycled.
 */
package zendato;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.jaltalio.photoframes.scootyphotoeditor.R;

import java.util.List;

public class PictureAdapter extends ArrayAdapter<String> {
    List<String> pictures;
    LayoutInflater inflater;
    /**
     * Shared by both listeners and all rows, and each tap overwrites it with the bitmap just
     * decoded.
     */
    private Bitmap selectedBitmap;

    public PictureAdapter(Context context,
                          int textViewResourceId, List<String> pictures) {
        super(context, textViewResourceId, pictures);
        this.pictures = pictures;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Caches the three view lookups on the row's tag so recycled rows skip findViewById.
     */
    private class PictureViewHolder {

        ImageView pictureView;
        public ImageView shareButton;
        public ImageView setAsButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PictureViewHolder holder;

        // Only new rows get listeners, and these read the position from the tag at tap time rather
        // than capturing it, so they stay correct after recycling.
        if (convertView == null) {

            holder = new PictureViewHolder();
            convertView = inflater.inflate(R.layout.picture_item_adapter, null);
            holder.pictureView =
                    convertView.findViewById(R.id.ss_created_pick_in_grid_item);

            holder.shareButton = convertView.findViewById(R.id.ss_share_all_social_media);
            holder.setAsButton = convertView.findViewById(R.id.ss_set_as_profile_pik);

            holder.shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        // The tag set in getView selects the path: tapping share on row 3 shares
                        // pictures.get(3).
                        String img = pictures.get((Integer) v.getTag());
                        selectedBitmap = BitmapFactory.decodeFile(img);
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);

                        // insertImage returns the Uri as a string. Any failure in this block,
                        // including a null result, ends the tap with a toast.
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContext().getContentResolver(), selectedBitmap, "photo", null));
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        try {
                            // Launch problems, such as no app handling ACTION_SEND, land in the
                            // inner catch after the Share Image toast has already shown.
                            Intent shareIntent = new Intent(share);
                            shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, "Share image using");
                            Toast.makeText(getContext(), "Share Image", Toast.LENGTH_SHORT).show();
                            getContext().startActivity(shareIntent);
                        } catch (Exception e) {
                            Toast.makeText(getContext(), "Not Shared", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Not Shared", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // As with sharing, a failure here is reported to the user with a toast.
            holder.setAsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        String img = pictures.get((Integer) v.getTag());
                        selectedBitmap = BitmapFactory.decodeFile(img);
                        // ACTION_ATTACH_DATA with the inserted image's Uri, and the chooser titled
                        // Set As DP lets the user pick the receiving app.
                        Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContext().getContentResolver(), selectedBitmap, "photo", null));
                        i.setDataAndType(uri, "image/jpg");
                        // The MIME type goes both into the data type and into a plain extra.
                        i.putExtra("mimeType", "image/jpg");
                        getContext().startActivity(Intent.createChooser(i, "Set As DP"));
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Not Set As Profile ", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Stored so the else branch can recover the holder from a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (PictureViewHolder) convertView.getTag();
        }

        // Runs for both new and recycled rows, so the picture and the buttons always match the
        // current position.
        holder.shareButton.setTag(position);
        holder.setAsButton.setTag(position);
        // decodeFile yields null for an unreadable file, which leaves the ImageView blank.
        Bitmap bitmap = BitmapFactory.decodeFile(pictures.get(position));
        holder.pictureView.setImageBitmap(bitmap);

        return convertView;
    }

}
