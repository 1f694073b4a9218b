/*
 * Edits one picture on screen and saves it. The user loads a photo from the gallery or camera,
 * rotates it, applies GPUImage colour effects, overlays one of fourteen frame images, and adds
 * picture and text stickers. The loaded picture is kept as originalBitmap and every effect renders
 * from it, while the view shows the latest result. The frame, sticker and effect panels share one
 * screen, so the handlers that open a panel or the text dialog hide the others first. Saving runs
 * in SaveImageTask: it captures on the UI thread, writes the file in the background, then shows an
 * interstitial ad or PictureShareActivity.
 */
package com.jaltalio.photoframes.scootyphotoeditor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdSize;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import adview.AdContainerView;
import imageloader.ImageLoader;

import zendato.FontAdapter;
import zendato.FontItem;
import zendato.FrameAdapter;
import zendato.StickerAdapter;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class EditPictureActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static so other classes can read where the last save went; saveImage sets it to the new
     * file's path before the write is attempted.
     */
    public static String savedImagePath;
    private ImageView saveButton;
    private ImageView pickPictureButton;
    private ImageView pickCameraButton;
    private ImageView emojiAddButton;
    private ImageView rotateButton,applyFilterButton;
    private ImageView fontAddButton;
    private ImageView pictureView;
    private FrameLayout pictureContainer;
    private ImageView selectFrameButton;
    private ImageView frameOverlayView;
    private HorizontalScrollView filterScroll;
    private RelativeLayout frameContainer;
    private Bundle resultExtras;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd interstitialAdFallback;
    private RelativeLayout stickerContainer;
    private LinearLayout effectListContainer;
    /**
     * Decoded copy of the loaded picture. Every effect is rendered from this bitmap, so effects
     * never stack on one another. The filter and save buttons treat null here as no picture loaded
     * yet.
     */
    private Bitmap originalBitmap;
    /**
     * The filter last rendered, compared by class in applyFilter to skip rendering the same effect
     * again; reset to null whenever a new picture is loaded.
     */
    private GPUImageFilter currentFilter;
    /**
     * Hand-off between ApplyFilterTask's background render and its onPostExecute; null means there
     * is nothing new to show.
     */
    private Bitmap filteredBitmap;
    /**
     * Parallel to mEffectIconResIds: entry i of each labels and illustrates effect row i, and
     * ApplyFilterTask uses the same i to pick the filter, so both arrays must keep the same length
     * and order.
     */
    private int[] mEffectNames = {
            R.string.filter_normal,
            R.string.filter_in1977,
            R.string.filter_amaro,
            R.string.filter_brannan,
            R.string.filter_early_bird,
            R.string.filter_hefe,
            R.string.filter_hudson,
            R.string.filter_inkwell,
            R.string.filter_lomofi,
            R.string.filter_lord_kelvin,
            R.string.filter_nashville,
            R.string.filter_rise,
            R.string.filter_sierra,
            R.string.filter_sutro,
            R.string.filter_toaster,
            R.string.filter_valencia,
            R.string.filter_walden,
            R.string.filter_xproii
    };
    private int[] mEffectIconResIds = {
            R.drawable.color_effect_normal,
            R.drawable.color_effect_in1977,
            R.drawable.color_effect_amaro,
            R.drawable.color_effect_brannan,
            R.drawable.color_effect_early_bird,
            R.drawable.color_effect_hefe,
            R.drawable.color_effect_hudson,
            R.drawable.color_effect_inkwell,
            R.drawable.color_effect_lomofi,
            R.drawable.color_effect_lord_kelvin,
            R.drawable.color_effect_nashville,
            R.drawable.color_effect_rise,
            R.drawable.color_effect_sierra,
            R.drawable.color_effect_sutro,
            R.drawable.color_effect_toaster,
            R.drawable.color_effect_valencia,
            R.drawable.color_effect_walden,
            R.drawable.color_effect_xproii,
    };
    /**
     * One selection marker per effect row, in row order, filled by loadEffectList; ApplyFilterTask
     * shows only the marker at its own index.
     */
    private List<ImageView> mEffectIndicators = new ArrayList<>();
    /**
     * Filled only by registerFilters. ApplyFilterTask reads its filters list by effect index, so
     * every effect except index 0 needs registerFilters to have run first.
     */
    private FilterFactory.FilterTypeMap filterTypeMap = new FilterFactory.FilterTypeMap();
    /**
     * Asset file names for the text fonts, in the order the font picker lists them; showTextDialog
     * copies the reference into fontNames, which setFontAt reads by index.
     */
    public static String[] fontFileNames = new String[]
            {"font1.otf",
                    "font2.ttf",
                    "font3.otf",
                    "font4.ttf",
                    "font5.ttf",
                    "font6.otf",
                    "font7.ttf",
                    "font8.otf",
                    "font9.ttf",
                    "font10.ttf",
                    "font11.otf",
                    "font12.otf",
                    "font13.otf",
                    "font14.otf",
                    "font15.otf",
                    "font16.ttf",
                    "font17.otf",
                    "font18.ttf",
                    "font19.ttf",
                    "font20.ttf",
                    "font21.otf",
                    "font22.ttf",
                    "font23.otf",
                    "font24.otf",
                    "font25.otf",
                    "font26.otf",
                    "font27.ttf",
                    "font28.ttf",
                    "font29.ttf",
                    "font30.ttf"
            };
    /**
     * Holds no entries until showTextDialog assigns fontFileNames, so setFontAt may only be called
     * once the dialog has been built.
     */
    String[] fontNames = new String[]{};
    float textSize = 0;
    private EditText textInput;
    ArrayList<BitmapHolder> frameItems;
    private Dialog textDialog;
    private HorizontalListView frameList;
    /**
     * Counts rotate taps. Each tap turns only the view, so originalBitmap and every filter result
     * stay unrotated, and the view keeps its rotation when a new bitmap is shown.
     */
    int rotationCount;
    /**
     * Uppercase hex of the chosen text colour including its alpha byte; addTextSticker prefixes
     * "#" to parse it back.
     */
    private String colorHex;
    private StickerView stickerView;
    private TextSticker textSticker;
    /**
     * Text colour choices for the line picker; each #RRGGBB string parses to an opaque colour, and
     * the first, black, is selected when the dialog opens.
     */
    String[] presetColors = {
            "#000000",
            "#F44336",
            "#E91E63",
            "#9C27B0",
            "#2196F3",
            "#4CAF50",
            "#FFEB3B",
            "#FF5722",
            "#795548",
            "#607D8B",
            "#ff8000",
            "#ffbf00",
            "#0040ff",
            "#8000ff",
            "#ff00bf",
            "#ff0080",
            "#cc3333",
            "#4d0000",
            "#cc0052",
            "#cc3399",
            "#666600",
            "#006600",
            "#0077b3",
            "#8080ff",
            "#c61aff",
            "#b300b3"
    };
    /**
     * Sticker drawables in the order the sticker list shows them; a tap at position p adds the
     * drawable at index p.
     */
    ArrayList<Integer> stickerResIds;
    /**
     * Reads the DATA column of the first row the resolver returns. The caller gets the string
     * exactly as stored, or null when the provider has no DATA column or no path in it, and
     * loadPicture trims a "file:/" prefix from it.
     */
    public static String getImagePathFromUri(Context aContext,Uri uri){
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor metaCursor = aContext.getContentResolver().query(uri, projection, null, null, null);
        metaCursor.moveToFirst();
        int column = metaCursor.getColumnIndex(projection[0]);
        String imagePath = column < 0 ? null : metaCursor.getString(column);
        metaCursor.close();
        return imagePath;
    }
    private String pickedImagePath;

    /**
     * Integer.toHexString does not pad, but the FF alpha byte of an opaque colour keeps it at
     * eight digits. For example 0xFFF44336 becomes "FFF44336", which addTextSticker turns into
     * "#FFF44336", an #AARRGGBB string that Color.parseColor accepts.
     */
    private void setColorHex(int color) {
        colorHex = Integer.toHexString(color);
        colorHex = colorHex.toUpperCase();
    }

    /**
     * Renders filter over originalBitmap into filteredBitmap, or leaves filteredBitmap null when
     * nothing needs rendering. It renders when no filter has been applied since the last load, or
     * when the new filter's class differs from the current one. A second tap on an effect whose
     * filter has the same class renders nothing, and ApplyFilterTask then leaves the picture as it
     * is. Runs on ApplyFilterTask's background thread.
     */
    private void applyFilter(GPUImageFilter filter) {
        // Cleared first so that a skipped render reads as no new image in
        // ApplyFilterTask.onPostExecute.
        filteredBitmap = null;
        // When filter is null and currentFilter is set, the condition is false and nothing
        // renders.
        if (currentFilter == null || (filter != null && !currentFilter.getClass().equals(filter.getClass()))) {
            currentFilter = filter;
            // A fresh GPUImage per render, fed the unfiltered original, so each effect replaces
            // the previous one instead of adding to it.
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setImage(originalBitmap);
            gpuImage.setFilter(filter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied();
        }
    }

    /**
     * Builds one row per effect from the parallel name and icon arrays. Each row's selection
     * marker goes into mEffectIndicators at the same index, and the row gets a click listener that
     * carries that index.
     */
    private void loadEffectList() {
        effectListContainer = (LinearLayout) findViewById(R.id.ss_display_effect_list);

        effectListContainer.removeAllViews();

        for (int i = 0; i < mEffectIconResIds.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.filter_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.ss_effect_pick);
            TextView textView = (TextView) view.findViewById(R.id.ss_filter_name_effect);
            ImageView indicator = (ImageView) view.findViewById(R.id.ss_filter_effect_pick);

            mEffectIndicators.add(indicator);

            imageView.setImageDrawable(getResources().getDrawable(mEffectIconResIds[i]));
            textView.setText(getResources().getString(mEffectNames[i]));

            view.setOnClickListener(new EffectClickListener(i));

            effectListContainer.addView(view);
        }
    }

    /**
     * Creates an empty, uniquely named JPEG file in the app's own external Pictures directory for
     * the camera to write into. The name is "IMG_", the current time as yyyyMMdd_HHmmss, and "_";
     * File.createTempFile then adds its own unique digits before ".jpg". The absolute path is kept
     * in capturedImagePath, which onActivityResult decodes for request code 256.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        capturedImagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Click handler for one effect row; position indexes the effect arrays, mEffectIndicators and
     * the filter list alike.
     */
    public class EffectClickListener implements View.OnClickListener {

        int position;

        public EffectClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            // Each tap starts a new task, so the GPU render runs off the UI thread.
            new ApplyFilterTask(position).execute();
        }
    }

    /**
     * Written by createImageFile before the camera starts and read back when the camera result
     * arrives with code 256.
     */
    private String capturedImagePath;

    /**
     * Starts the camera app with an output URI, so the full-size photo lands in the file from
     * createImageFile. Nothing is launched when no activity handles image capture or when the file
     * cannot be created.
     */
    private void dispatchCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must be the package name plus ".provider" to match the
                // FileProvider entry for this app; otherwise getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this,
                        getPackageName() + ".provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 256 is the one onActivityResult handles by decoding
                // capturedImagePath.
                startActivityForResult(takePictureIntent, 256);
            }
        }
    }

    /**
     * Runs on the UI thread, from SaveImageTask.onPreExecute, because it draws pictureContainer.
     * The result is whatever pictureContainer currently draws, including the frame overlay placed
     * in it.
     */
    private Bitmap capturePicture() {
        // The cache must be on for getDrawingCache to return the container's rendering; it is
        // switched off again once the copy is made.
        pictureContainer.setDrawingCacheEnabled(true);
        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(pictureContainer.getDrawingCache());
        // Bitmap.setConfig exists only from API 19 (KitKat), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        pictureContainer.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Runs on SaveImageTask's background thread. Returns false when the file could not be written.
     */
    private boolean saveImage(Bitmap bitmap) {
        // The folder is named after the app_name string and sits at the root of external storage;
        // mkdirs creates it when missing and does nothing when it exists.
        File folder = new File(Environment.getExternalStorageDirectory()
                .toString(), getResources().getString(R.string.app_name));
        folder.mkdirs();
        // The name is the img_name string, the current time in milliseconds, and ".jpg", so saves
        // made in different milliseconds never share a name.
        File file = new File(folder, getResources().getString(R.string.img_name)+System.currentTimeMillis() + ".jpg");
        savedImagePath = file.getPath();
        if (file.exists())
            file.delete();

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            // compress reports false when the bitmap could not be encoded; the stream is closed
            // before that result is checked.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 10, outputStream);
            outputStream.close();
            if (!written) {
                return false;
            }
        } catch (Exception e) {
            // An exception while creating, opening, writing or closing the file also yields false,
            // which onPostExecute turns into an "Image Not Saved" toast.
            e.printStackTrace();
            return false;
        }
        // Asks the media scanner to index the new file so gallery apps can find it; this is sent
        // only after a successful write.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(savedImagePath));
        mediaScanIntent.setData(uri);
        sendBroadcast(mediaScanIntent);
        return true;
    }

    /**
     * Acts only when the called activity returned RESULT_OK, so a cancelled pick or capture leaves
     * the current picture untouched. Code 2323 finishes this activity when the returned extras
     * hold ToHome as true, 222 is the gallery pick from onClick, and 256 is the camera capture
     * from dispatchCameraIntent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2323:
                    resultExtras = data.getExtras();
                    if (resultExtras.getBoolean("ToHome")) {
                        finish();
                    }
                    break;
                case 222:
                    Uri uri = data.getData();
                    pickedImagePath = getImagePathFromUri(this, uri);
                    // A null path, when the provider has no DATA column or value, skips loading
                    // and keeps the current picture.
                    if (pickedImagePath != null) {
                        // Removes "file:/" wherever it appears, so a path stored as a file URI
                        // string is read as a plain path; ordinary paths pass through unchanged.
                        loadPicture(pickedImagePath.replace("file:/", ""));
                    }
                    break;
                case 256:
                    // Same steps as loadPicture, applied to the file the camera wrote: show it,
                    // decode the original and a display copy, and clear currentFilter so the next
                    // effect tap renders.
                    ImageLoader.with(this).load(capturedImagePath).into(pictureView);
                    originalBitmap = BitmapFactory.decodeFile(capturedImagePath);
                    filteredBitmap = BitmapFactory.decodeFile(capturedImagePath);
                    currentFilter = null;
                    // A fresh touch listener is attached each time a picture loads, as loadPicture
                    // also does.
                    pictureView.setOnTouchListener(new TextAndStickerTouch.ImageTouchListener());
                    break;
            }
        }
    }

    /**
     * Shared handler for the rotate, gallery, camera, save and text buttons wired in onCreate; the
     * frame and filter buttons have their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ss_rotate_picture:
                rotationCount++;
                // Adds a quarter turn to the view only; after four taps the rotation is 360
                // degrees, which looks the same as the start.
                pictureView.setRotation(pictureView.getRotation() + 90);
                break;
            case R.id.ss_pick_picture:
                // When no app handles ACTION_PICK, startActivityForResult throws
                // ActivityNotFoundException, which is caught here so the tap does nothing.
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 222);
                } catch (Exception e) {

                }
                break;
            case R.id.ss_pick_cam:
                dispatchCameraIntent();
                break;

            case R.id.ss_final_save_picture:
                // Saving needs a loaded picture, and only the gallery and camera paths set
                // originalBitmap.
                if (originalBitmap == null){
                    Toast.makeText(this, "Plz Add Pic", Toast.LENGTH_SHORT).show();
                }else {
                    // The panels are hidden and the sticker view updated before SaveImageTask
                    // starts, because its onPreExecute captures pictureContainer at once on the UI
                    // thread.
                    stickerContainer.setVisibility(View.GONE);
                    frameContainer.setVisibility(View.GONE);
                    filterScroll.setVisibility(View.GONE);
                    stickerView.b(!stickerView.e());
                    new SaveImageTask().execute();
                }
                break;
            case R.id.ss_emoji_add:
                // Toggles the sticker panel, then hides the frame and effect panels so only one
                // strip shows at a time.
                if (stickerContainer.getVisibility() == View.VISIBLE) {
                    stickerContainer.setVisibility(View.GONE);
                } else {
                    stickerContainer.setVisibility(View.VISIBLE);
                }
                frameContainer.setVisibility(View.GONE);
                filterScroll.setVisibility(View.GONE);
                break;
            case R.id.ss_font_add:
                stickerContainer.setVisibility(View.GONE);
                frameContainer.setVisibility(View.GONE);
                filterScroll.setVisibility(View.GONE);
                showTextDialog();
                break;

        }
    }

    private RecyclerView fontRecyclerView;
    private LineColorPicker colorPicker;
    private Button yes, no;
    private FontAdapter fontAdapter;

    /**
     * Loads font pos of fontNames from the app's assets into selectedTypeface and the input field;
     * addTextSticker later applies selectedTypeface to the new sticker.
     */
    public void setFontAt(int pos, TextView textView) {
        selectedTypeface = Typeface.createFromAsset(getAssets(), fontNames[pos]);
        textInput.setTypeface(selectedTypeface);
    }

    /**
     * Wraps the drawable in a DrawableSticker and passes STICKER_POSITION as the placement value
     * to StickerView.addSticker.
     */
    public void addStickerDrawable(Drawable drawable) {
        stickerView.addSticker(new DrawableSticker(drawable), STICKER_POSITION);
        stickerView.a(true);
    }

    /**
     * Placement value for new picture stickers, passed unchanged to StickerView.addSticker.
     */
    static final int STICKER_POSITION = 16;
    /**
     * Font for the next text sticker; set to font1.otf whenever the text dialog opens, and changed
     * by setFontAt.
     */
    private Typeface selectedTypeface;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    void loadPicture(String path) {
        ImageLoader.with(this).load(path).into(pictureView);
        pictureView.setOnTouchListener(new TextAndStickerTouch.ImageTouchListener());
        filteredBitmap = BitmapFactory.decodeFile(path);
        originalBitmap = BitmapFactory.decodeFile(path);
        // A new picture has no filter applied yet, so any effect tapped next renders again.
        currentFilter = null;
    }

    /**
     * Order matters here. Views are looked up before listeners use them, and loadFrames and
     * loadStickers run before the adapters are built from frameItems and stickerResIds. The banner
     * goes into the ss_ad_banner layout, and the interstitial starts loading now so it can be
     * ready when a save finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_edit_activity);
        pictureContainer = (FrameLayout) findViewById(R.id.ss_picktureandframeview);
        pictureView = (ImageView) findViewById(R.id.ss_pictureview);
        pictureView.setOnTouchListener(new TextAndStickerTouch.ImageTouchListener());
        frameOverlayView = (ImageView) findViewById(R.id.ss_frameviewonpicture);
        saveButton = (ImageView) findViewById(R.id.ss_final_save_picture);
        selectFrameButton = (ImageView) findViewById(R.id.ss_select_frame);
        applyFilterButton = (ImageView) findViewById(R.id.ss_apply_filter);
        RelativeLayout adView = (RelativeLayout) findViewById(R.id.ss_ad_banner);
        AdContainerView bannerView = new AdContainerView(this);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(getString(R.string.AdBannerAD));
        adView.addView(bannerView);
        loadInterstitialAd();
        // The effect strip opens only when a picture is loaded, and each open calls
        // registerFilters so the filter list exists before an effect row is tapped.
        applyFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (originalBitmap == null){
                    Toast.makeText(EditPictureActivity.this, "Plz Add Gallery pic", Toast.LENGTH_SHORT).show();
                }else {
                    if (filterScroll.getVisibility() == View.VISIBLE) {
                        filterScroll.setVisibility(View.GONE);
                    } else {
                        filterScroll.setVisibility(View.VISIBLE);
                    }
                    frameContainer.setVisibility(View.GONE);
                    stickerContainer.setVisibility(View.GONE);

                    registerFilters();
                }
            }
        });

        stickerView = (StickerView) findViewById(R.id.ss_add_stickerview);
        stickerView.b();
        // Only the e callback has a body: for a TextSticker it calls stickerView.d with that
        // sticker and redraws the view. The other callbacks do nothing.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void a(Sticker sticker) {

            }

            @Override
            public void b(Sticker sticker) {

            }

            @Override
            public void c(Sticker sticker) {

            }

            @Override
            public void d(Sticker sticker) {
            }

            @Override
            public void e(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    stickerView.d(sticker);
                    stickerView.invalidate();
                }
            }

            @Override
            public void f(Sticker sticker) {

            }

            @Override
            public void g(Sticker sticker) {

            }
        });
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.b(false);
        stickerView.a(true);
        frameContainer = (RelativeLayout) findViewById(R.id.ss_frame_in_horizontal);
        frameList = (HorizontalListView) findViewById(R.id.ss_display_frame_list);
        stickerContainer = (RelativeLayout) findViewById(R.id.ss_sticker_in_horizontal);
        stickerList = (HorizontalListView) findViewById(R.id.ss_display_sticker_list);
        filterScroll = (HorizontalScrollView) findViewById(R.id.ss_filter_in_horizontal);
        emojiAddButton = (ImageView) findViewById(R.id.ss_emoji_add);
        fontAddButton = (ImageView) findViewById(R.id.ss_font_add);
        pickCameraButton = (ImageView) findViewById(R.id.ss_pick_cam);
        pickPictureButton = (ImageView) findViewById(R.id.ss_pick_picture);
        rotateButton = (ImageView) findViewById(R.id.ss_rotate_picture);
        rotateButton.setOnClickListener(this);
        emojiAddButton.setOnClickListener(this);
        fontAddButton.setOnClickListener(this);
        pickCameraButton.setOnClickListener(this);
        pickPictureButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Must run before the adapters below, which take frameItems and stickerResIds as built
        // here.
        loadFrames();
        loadStickers();
        loadEffectList();
        frameAdapter = new FrameAdapter(this, frameItems);
        frameList.setAdapter(frameAdapter);
        frameList.setOnItemClickListener(this);
        stickerAdapter = new StickerAdapter(this, stickerResIds);
        stickerList.setAdapter(stickerAdapter);
        // A frame already chosen in FrameDataActivity is shown as the overlay when this screen
        // opens.
        if (FrameDataActivity.selectedFrameBitmap != null) {
            frameOverlayView.setImageBitmap(FrameDataActivity.selectedFrameBitmap);
        }
        // Toggles the frame strip and hides the other two, in the same way as the sticker button.
        selectFrameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (frameContainer.getVisibility() == View.VISIBLE) {
                    frameContainer.setVisibility(View.GONE);
                } else {
                    frameContainer.setVisibility(View.VISIBLE);
                }
                stickerContainer.setVisibility(View.GONE);
                filterScroll.setVisibility(View.GONE);
            }
        });
            // Position p in the sticker list adds the drawable at index p of stickerResIds.
            stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    addStickerDrawable(getResources().getDrawable(stickerResIds.get(position)));
                }
            });
    }


    private Bitmap sourceBitmap;


    /**
     * Loads a Facebook Audience Network interstitial. If it reports an error, a Google Mobile Ads
     * interstitial is created and loaded as a fallback. interstitialAdFallback stays null until
     * that error callback runs, which is why SaveImageTask checks it for null. Dismissing the
     * Facebook ad opens PictureShareActivity, the screen that follows a successful save.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.AudianceFBInterstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Intent intent = new Intent(EditPictureActivity.this, PictureShareActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                // PictureShareActivity in the task instead of stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Created only here, inside the error callback, so it exists only after the
                // Facebook ad has failed.
                interstitialAdFallback = new com.google.android.gms.ads.InterstitialAd(EditPictureActivity.this);
                interstitialAdFallback.setAdUnitId(getString(R.string.AdInterstitialAD));
                interstitialAdFallback.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                interstitialAdFallback.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void e() {

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {

                    }

                    @Override
                    public void c() {

                    }

                    @Override
                    public void d() {

                    }


                    @Override
                    public void a() {
                        // Load the next interstitial.
                        interstitialAdFallback.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                        // Same destination and flags as the Facebook dismissal path.
                        Intent intent=new Intent(EditPictureActivity.this, PictureShareActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    private ArrayList<FontItem> fontItems;

    /**
     * Builds a new dialog on every call, so textInput, colorPicker and the font list always belong
     * to the dialog now shown. The font list offers every file in fontFileNames, with font1.otf as
     * the starting typeface, and the colour strip holds presetColors with black selected. colorHex
     * is set from that selection before the dialog shows, so addTextSticker has a colour even if
     * the user never picks one. Confirm runs addTextSticker; cancel only dismisses the dialog.
     */
    public void showTextDialog() {
        textDialog = new Dialog(this);
        textDialog.setContentView(R.layout.show_textandcolor_dialog);
        WindowManager.LayoutParams lp = textDialog.getWindow().getAttributes();
        // Dims the screen behind the dialog to half.
        lp.dimAmount = 0.5f;
        textDialog.getWindow().setAttributes(lp);
        colorPicker = (LineColorPicker) textDialog.findViewById(R.id.ss_select_your_fav_clr);
        yes = (Button) textDialog.findViewById(R.id.ss_put_yes_text);
        no = (Button) textDialog.findViewById(R.id.ss_no_text);
        fontRecyclerView = (RecyclerView) textDialog.findViewById(R.id.ss_select_font_for_you);
        textInput = (EditText) textDialog.findViewById(R.id.ss_add_your_text);
        selectedTypeface = Typeface.createFromAsset(getAssets(), "font1.otf");
        textInput.setTypeface(selectedTypeface);
        // From here on, setFontAt can index fontNames.
        fontNames = fontFileNames;
        fontItems = new ArrayList<>();
        for (int a = 0; a < fontNames.length; a++) {
            fontItems.add(new FontItem(fontNames[a]));
        }
        fontAdapter = new FontAdapter(fontItems, this, sourceBitmap, textSize);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        fontRecyclerView.setLayoutManager(layoutManager);
        fontRecyclerView.setAdapter(fontAdapter);

        // Parses each preset into the int form LineColorPicker takes, keeping the entry order.
        int[] colors = new int[presetColors.length];

        for (int a = 0; a < colors.length; a++) {
            colors[a] = Color.parseColor(presetColors[a]);
        }
        colorPicker.setColors(colors);
        colorPicker.setSelectedColor(colors[0]);
        setColorHex(colorPicker.getColor());

        colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Only the input field's colour and colorHex change; stickers already placed keep
                // their colour.
                textInput.setTextColor(color);
                setColorHex(color);
            }
        });

        textDialog.show();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTextSticker();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialog.dismiss();
            }
        });
    }

    /**
     * Adds the typed text as a TextSticker using selectedTypeface and colorHex, then closes the
     * dialog. An empty field shows a toast and keeps the dialog open. The text gets a trailing
     * newline.
     */
    public void addTextSticker() {
        if (textInput.length() <= 0) {
            Toast.makeText(this, "Please add Text", Toast.LENGTH_SHORT).show();
        } else {
            textSticker = new TextSticker(this);
            String text = textInput.getText().toString();
            if (text.isEmpty()) {
                textSticker.setText("Text");
            } else {
                textSticker.setText(text+"\n");
            }
            textSticker.setTypeface(selectedTypeface);
            // colorHex holds eight hex digits with alpha, so "#" plus colorHex is an #AARRGGBB
            // string, for example "#FF000000" for black.
            textSticker.a(Color.parseColor("#" + colorHex));
            textSticker.i();
            textSticker.i();
            textSticker.a(25.0f);
            stickerView.a(textSticker);
            stickerView.a(false);
            stickerView.invalidate();
            textDialog.dismiss();
        }
    }


    private HorizontalListView stickerList;
    private StickerAdapter stickerAdapter;

    private FrameAdapter frameAdapter;

    /**
     * Loads fourteen frame images in order, from assets "scooty/scooty1.png" to
     * "scooty/scooty14.png", through FrameDataActivity.getBitmapFromAsset; list position p shows
     * frame p+1.
     */
    void loadFrames() {
        frameItems = new ArrayList<>();
        for (int i = 1; i <= 14; i++) {
            frameItems.add(new BitmapHolder(FrameDataActivity.getBitmapFromAsset(this, "scooty/scooty" + i + ".png")));
        }
    }

    /**
     * List order is display order. Gaps in the resource numbering do not matter, since positions
     * index this list.
     */
    private void loadStickers() {
        stickerResIds = new ArrayList<>();
        stickerResIds.add(R.drawable.scooty_1);
        stickerResIds.add(R.drawable.scooty_2);
        stickerResIds.add(R.drawable.scooty_3);
        stickerResIds.add(R.drawable.scooty_4);
        stickerResIds.add(R.drawable.scooty_5);
        stickerResIds.add(R.drawable.scooty_6);
        stickerResIds.add(R.drawable.scooty_7);
        stickerResIds.add(R.drawable.scooty_8);
        stickerResIds.add(R.drawable.scooty_9);
        stickerResIds.add(R.drawable.scooty_10);
        stickerResIds.add(R.drawable.scooty_11);
        stickerResIds.add(R.drawable.scooty_12);
        stickerResIds.add(R.drawable.scooty_13);
        stickerResIds.add(R.drawable.scooty_14);
        stickerResIds.add(R.drawable.scooty_15);
        stickerResIds.add(R.drawable.scooty_16);
        stickerResIds.add(R.drawable.scooty_17);
        stickerResIds.add(R.drawable.scooty_18);
        stickerResIds.add(R.drawable.scooty_21);
        stickerResIds.add(R.drawable.scooty_22);
        stickerResIds.add(R.drawable.scooty_23);
        stickerResIds.add(R.drawable.scooty_24);
        stickerResIds.add(R.drawable.scooty_25);
        stickerResIds.add(R.drawable.scooty_26);
        stickerResIds.add(R.drawable.scooty_27);
        stickerResIds.add(R.drawable.emoji_1);
        stickerResIds.add(R.drawable.emoji_2);
        stickerResIds.add(R.drawable.emoji_3);
        stickerResIds.add(R.drawable.emoji_4);
        stickerResIds.add(R.drawable.emoji_5);
        stickerResIds.add(R.drawable.emoji_6);
        stickerResIds.add(R.drawable.emoji_7);
        stickerResIds.add(R.drawable.emoji_8);
        stickerResIds.add(R.drawable.emoji_9);
        stickerResIds.add(R.drawable.emoji_10);
        stickerResIds.add(R.drawable.emoji_11);
        stickerResIds.add(R.drawable.emoji_12);
        stickerResIds.add(R.drawable.emoji_13);
        stickerResIds.add(R.drawable.emoji_14);
        stickerResIds.add(R.drawable.emoji_15);
        stickerResIds.add(R.drawable.emoji_16);
        stickerResIds.add(R.drawable.emoji_17);
        stickerResIds.add(R.drawable.emoji_18);
        stickerResIds.add(R.drawable.emoji_21);
        stickerResIds.add(R.drawable.emoji_22);
        stickerResIds.add(R.drawable.emoji_23);
        stickerResIds.add(R.drawable.emoji_24);
        stickerResIds.add(R.drawable.emoji_25);
        stickerResIds.add(R.drawable.emoji_26);
        stickerResIds.add(R.drawable.emoji_27);
        stickerResIds.add(R.drawable.emoji_28);
        stickerResIds.add(R.drawable.emoji_29);
        stickerResIds.add(R.drawable.emoji_30);
        stickerResIds.add(R.drawable.emoji_31);
        stickerResIds.add(R.drawable.emoji_32);
        stickerResIds.add(R.drawable.emoji_33);
        stickerResIds.add(R.drawable.emoji_34);
        stickerResIds.add(R.drawable.emoji_35);
        stickerResIds.add(R.drawable.emoji_36);
        stickerResIds.add(R.drawable.emoji_37);
        stickerResIds.add(R.drawable.emoji_38);
        stickerResIds.add(R.drawable.emoji_39);
        stickerResIds.add(R.drawable.emoji_40);
        stickerResIds.add(R.drawable.emoji_41);
        stickerResIds.add(R.drawable.emoji_42);
        stickerResIds.add(R.drawable.emoji_43);
        stickerResIds.add(R.drawable.emoji_44);
        stickerResIds.add(R.drawable.emoji_45);
        stickerResIds.add(R.drawable.emoji_46);
        stickerResIds.add(R.drawable.emoji_47);
        stickerResIds.add(R.drawable.emoji_48);
        stickerResIds.add(R.drawable.emoji_49);
        stickerResIds.add(R.drawable.emoji_50);
        stickerResIds.add(R.drawable.emoji_51);
        stickerResIds.add(R.drawable.emoji_55);
        stickerResIds.add(R.drawable.emoji_56);
        stickerResIds.add(R.drawable.emoji_57);
        stickerResIds.add(R.drawable.emoji_58);
        stickerResIds.add(R.drawable.emoji_59);
        stickerResIds.add(R.drawable.emoji_60);
        stickerResIds.add(R.drawable.emoji_61);
        stickerResIds.add(R.drawable.emoji_62);
    }

    /**
     * The three phases run in a fixed order. onPreExecute on the UI thread shows a progress dialog
     * and captures the container, doInBackground writes the file, and onPostExecute on the UI
     * thread reports the result. The capture belongs in onPreExecute because drawing a view is
     * UI-thread work, while the file write can block.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        private Bitmap picture;
        /**
         * Result of saveImage, written in doInBackground and read in onPostExecute; AsyncTask
         * makes the background write visible there.
         */
        private boolean saved;

        @Override
        protected Void doInBackground(Void... voids) {
            saved = saveImage(picture);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // Dismissed first, so the dialog is gone whether the save failed or an ad follows.
            progressDialog.dismiss();
            if (!saved) {
                Toast.makeText(EditPictureActivity.this, "Image Not Saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // Chooses what comes next: the Facebook interstitial when it is loaded, else the
            // fallback when it exists and its check passes, else PictureShareActivity directly.
            // The Facebook dismissal callback later opens PictureShareActivity as well.
            if (interstitialAd.isAdLoaded()){
                interstitialAd.show();
            }else if (interstitialAdFallback != null && interstitialAdFallback.b()){
                interstitialAdFallback.c();
            }
            else {
                Intent intent=new Intent(EditPictureActivity.this, PictureShareActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditPictureActivity.this);
            progressDialog.setMessage("wait a few seconds...."); // Setting Message
            progressDialog.show(); // Display Progress Dialog
            picture = capturePicture();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        frameOverlayView.setImageBitmap(frameItems.get(position).getBitmap());
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Releases the Facebook interstitial created in loadInterstitialAd.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * The calls run in effect-row order, so the i-th call matches row i; for example the third
     * call, "Amaro", matches the filter_amaro row at index 2. ApplyFilterTask uses a plain
     * GPUImageFilter for index 0, so the "default" entry only fills that position.
     */
    private void registerFilters() {
        filterTypeMap.addFilter("default", FilterFactory.FilterType.I_1977);
        filterTypeMap.addFilter("1977", FilterFactory.FilterType.I_1977);
        filterTypeMap.addFilter("Amaro", FilterFactory.FilterType.I_AMARO);
        filterTypeMap.addFilter("Brannan", FilterFactory.FilterType.I_BRANNAN);
        filterTypeMap.addFilter("Earlybird", FilterFactory.FilterType.I_EARLYBIRD);
        filterTypeMap.addFilter("Hefe", FilterFactory.FilterType.I_HEFE);
        filterTypeMap.addFilter("Hudson", FilterFactory.FilterType.I_HUDSON);
        filterTypeMap.addFilter("Inkwell", FilterFactory.FilterType.I_INKWELL);
        filterTypeMap.addFilter("Lomo", FilterFactory.FilterType.I_LOMO);
        filterTypeMap.addFilter("LordKelvin", FilterFactory.FilterType.I_LORDKELVIN);
        filterTypeMap.addFilter("Nashville", FilterFactory.FilterType.I_NASHVILLE);
        filterTypeMap.addFilter("Rise", FilterFactory.FilterType.I_RISE);
        filterTypeMap.addFilter("Sierra", FilterFactory.FilterType.I_SIERRA);
        filterTypeMap.addFilter("sutro", FilterFactory.FilterType.I_SUTRO);
        filterTypeMap.addFilter("Toaster", FilterFactory.FilterType.I_TOASTER);
        filterTypeMap.addFilter("Valencia", FilterFactory.FilterType.I_VALENCIA);
        filterTypeMap.addFilter("Walden", FilterFactory.FilterType.I_WALDEN);
        filterTypeMap.addFilter("Xproll", FilterFactory.FilterType.I_XPROII);
        filterTypeMap.addFilter("Contrast", FilterFactory.FilterType.CONTRAST);
        filterTypeMap.addFilter("Brightness", FilterFactory.FilterType.BRIGHTNESS);
        filterTypeMap.addFilter("Sepia", FilterFactory.FilterType.SEPIA);
        filterTypeMap.addFilter("Vignette", FilterFactory.FilterType.VIGNETTE);
        filterTypeMap.addFilter("ToneCurve", FilterFactory.FilterType.TONE_CURVE);
        filterTypeMap.addFilter("Lookup (Amatorka)", FilterFactory.FilterType.LOOKUP_AMATORKA);
    }

    /**
     * Renders one effect off the UI thread and then shows it; filterIndex is the tapped row. Index
     * 0 uses a base GPUImageFilter, which draws the picture unchanged. Other indices build a
     * filter through FilterFactory from the type at that position.
     */
    class ApplyFilterTask extends AsyncTask<Void, Void, Void> {

        int filterIndex = 0;

        private ApplyFilterTask(int index) {
            super();
            this.filterIndex = index;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Index 0 is the unfiltered image
            if (filterIndex == 0) {
                applyFilter(new GPUImageFilter());
            } else {
                applyFilter(FilterFactory.createFilter(EditPictureActivity.this, filterTypeMap.filters.get(filterIndex)));
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Marks only the tapped row, even when applyFilter skipped rendering.
            for (int i = 0; i < mEffectIndicators.size(); i++) {
                if (i == filterIndex) {
                    mEffectIndicators.get(i).setVisibility(View.VISIBLE);
                } else {
                    mEffectIndicators.get(i).setVisibility(View.INVISIBLE);
                }
            }
            // Null when applyFilter skipped the render, for example after a repeated tap on the
            // current effect, so the shown picture stays.
            if(filteredBitmap!=null) {
                pictureView.setImageBitmap(filteredBitmap);

            }
            // Cleared so that the next task starts from nothing new to show.
            filteredBitmap = null;
            dismissProgress();
        }
    }

    ProgressDialog filterProgressDialog;

    /**
     * Dismisses filterProgressDialog only when it exists and is showing, so a call with no dialog
     * does nothing.
     */
    private void dismissProgress() {
        if (filterProgressDialog != null && filterProgressDialog.isShowing()) {
            filterProgressDialog.dismiss();
        }
    }
}
