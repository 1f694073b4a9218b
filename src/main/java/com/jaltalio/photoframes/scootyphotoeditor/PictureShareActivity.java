/*
 * Shows the picture saved by the editor and offers ways to pass it on: share to any app, share to
 * one of three fixed app packages, set it through an attach chooser, or set it as wallpaper. Each
 * route reads the file path in EditPictureActivity.savedImagePath, which other apps receive as a
 * content URI from the app's FileProvider. onCreate wires each button to onClick, decodes the
 * picture for the wallpaper route and starts a native banner ad load; the ad listener renders the
 * ad once it arrives, and onDestroy releases it. Both the back key and the back icon return to
 * FrameDataActivity with CLEAR_TOP.
 */
package com.jaltalio.photoframes.scootyphotoeditor;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import imageloader.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureShareActivity extends Activity implements View.OnClickListener {
    private ImageView wallpaperButton;
    private ImageView shareAllButton;
    private ImageView setProfileButton;
    private ImageView instagramButton;
    private ImageView facebookButton;
    private ImageView whatsappButton;
    private ImageView pictureDisplay;
    /**
     * Decoded once in onCreate and used only by the wallpaper action; decodeFile leaves it null if
     * the file cannot be decoded.
     */
    Bitmap pictureBitmap;
    ImageView backButton;

    private NativeAdLayout bannerAdLayout;
    private LinearLayout bannerAdView;
    private NativeBannerAd nativeBannerAd;
    /**
     * Separate from bannerAdLayout: this container is only shown or hidden by the load result,
     * while the ad view itself goes into bannerAdLayout.
     */
    LinearLayout nativeAdContainer;

    /**
     * The toast appears only when setBitmap returns without an IOException, so a failed write
     * shows the user nothing.
     */
    public void setWallpaper(Bitmap image) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            wallpaperManager.setBitmap(image);
            Toast.makeText(this, "Set Wallpaper", Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a newly inflated banner layout from the loaded ad; unregisterView runs first so any
     * earlier view binding is released before registerViewForInteraction binds the new one.
     */
    private void renderBannerAd(NativeBannerAd ad)
    {
        ad.unregisterView();

        bannerAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false and then added explicitly, so each call appends one
        // more layout to the container.
        bannerAdView = (LinearLayout)inflater.inflate(R.layout.native_banner_ad_layout, bannerAdLayout, false);
        bannerAdLayout.addView(bannerAdView);

        RelativeLayout adChoicesContainer = bannerAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, bannerAdLayout);
        adOptionsView.setIconColor(Color.WHITE);
        // Clearing first keeps a single options icon in the slot even if it already held one.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = (TextView) bannerAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) bannerAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) bannerAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView)bannerAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button)bannerAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift for an
        // ad without a call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        // Only the title and the call-to-action button react to taps; the icon view is passed
        // separately as the ad's icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(bannerAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Starts an asynchronous load of a native banner ad, using the placement id from a string
     * resource; the listener then shows and renders the ad on success or hides the container on
     * error.
     */
    private void loadBannerAd() {
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        nativeBannerAd = new NativeBannerAd(this,getString(R.string.AudinaceFBNativeBanner));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad){}

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for an ad other than the current one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                nativeAdContainer.setVisibility(View.VISIBLE);
                renderBannerAd(nativeBannerAd);
            }


            @Override
            public void onError(Ad ad, AdError adError)
            {
                // GONE removes the container from layout, so no blank strip remains when no ad is
                // available.
                nativeAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    /**
     * The default behaviour finishes this activity first, then FrameDataActivity is started with
     * CLEAR_TOP, which finishes any activities above it if it is already in the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, FrameDataActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View view)
    {
        // This share intent is built on every click, before the switch, so savedImagePath must be
        // non-null and inside the provider's configured paths for every button, the wallpaper one
        // included; otherwise new File or getUriForFile throws.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", new File(EditPictureActivity.savedImagePath)));
        switch (view.getId()) {
            case R.id.ss_share_all_social:
                // Rebuilt and wrapped in a chooser, so the user can pick any app that accepts an
                // image/jpg stream.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpg");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", new File(EditPictureActivity.savedImagePath)));
                startActivity(Intent.createChooser(intent, "Share image using all Social Media.."));break;
            case R.id.ss_set_profile_pick:
                try {
                    // The read-URI grant lets the chosen app open the content URI; 200 is the
                    // request code tied to the returned result.
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", new File(EditPictureActivity.savedImagePath)), "image/jpg");
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    attachIntent.putExtra("mimeType", "image/jpg");
                    startActivityForResult(Intent.createChooser(attachIntent, "Set As"), 200);
                }catch (Exception e)
                {
                    Toast.makeText(this, "Dp Not Set", Toast.LENGTH_LONG).show();
                }break;
            case R.id.ss_what_pic_share:
                try
                {
                    // Limiting the intent to one package makes startActivity throw
                    // ActivityNotFoundException when that package is absent or cannot handle it;
                    // the catch turns this into a toast instead of a crash.
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(this, "installed WhatsApp", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ss_fb_pic_share:
                try
                {
                    // Same single-package pattern as above, with a different target package.
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(this, "installed Facebook", Toast.LENGTH_LONG).show();
                }   break;
            case R.id.ss_ins_pick_share:
                try
                {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(this, "Installed Instagram", Toast.LENGTH_LONG).show();
                }   break;
            case R.id.ss_set_as_wallpaper_pick:
                // Uses the bitmap decoded in onCreate rather than reading the file again.
                setWallpaper(pictureBitmap);break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or each lookup returns
        // null.
        setContentView(R.layout.picture_share_activity);

        whatsappButton = (ImageView)findViewById(R.id.ss_what_pic_share);
        whatsappButton.setOnClickListener(this);
        facebookButton = (ImageView)findViewById(R.id.ss_fb_pic_share);
        facebookButton.setOnClickListener(this);
        instagramButton = (ImageView)findViewById(R.id.ss_ins_pick_share);
        instagramButton.setOnClickListener(this);
        setProfileButton = (ImageView)findViewById(R.id.ss_set_profile_pick);
        setProfileButton.setOnClickListener(this);
        shareAllButton = (ImageView)findViewById(R.id.ss_share_all_social);
        shareAllButton.setOnClickListener(this);
        wallpaperButton = (ImageView)findViewById(R.id.ss_set_as_wallpaper_pick);
        wallpaperButton.setOnClickListener(this);
        pictureDisplay = (ImageView)findViewById(R.id.created_picture_display);

        // The load is asynchronous, so onCreate continues while the ad is fetched.
        loadBannerAd();

        backButton=(ImageView)findViewById(R.id.back_frame_activity);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike onBackPressed, this does not finish the activity first; CLEAR_TOP still
                // removes it when FrameDataActivity sits below it in the task.
                Intent intent = new Intent(PictureShareActivity.this,FrameDataActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        // The same file is read twice: decodeFile keeps a full bitmap for the wallpaper action,
        // while ImageLoader separately loads the preview into the view.
        pictureBitmap = BitmapFactory.decodeFile(EditPictureActivity.savedImagePath);
        ImageLoader.with(this).load(EditPictureActivity.savedImagePath).into(pictureDisplay);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before loadBannerAd has assigned the ad.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }
}
