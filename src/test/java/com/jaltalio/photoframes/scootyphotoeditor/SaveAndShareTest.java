/*
 * Tests saving and what follows it. Save writes the picture-and-frame view as a JPEG in the "Photo
 * Frame Editor" folder of external storage, tells the media scanner and opens the share screen;
 * with no picture, or when the folder can't be made, it shows a toast instead. The share screen's
 * buttons send the saved file through the app's file provider, and the creations screen lists the
 * pictures in that folder.
 */
package com.jaltalio.photoframes.scootyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Saving the picture, the share screen's actions, and the creations screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveAndShareTest {

    @Test
    public void saveWithNoPictureAsksForOne() {
        EditPictureActivity editor = TestSupport.startEditor();
        editor.findViewById(R.id.ss_final_save_picture).performClick();
        assertEquals("Plz Add Pic", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesThePictureAndOpensTheShareScreenOnceBothInterstitialsFailed() throws Exception {
        EditPictureActivity editor = TestSupport.editorWithPicture();
        // The ad networks answer: Audience Network with an error, then the Google fallback's load fails.
        TestSupport.idle();
        editor.findViewById(R.id.ss_final_save_picture).performClick();
        TestSupport.idle();

        // savedImagePath is a static field that the save sets and the share screen reads later.
        File saved = new File(EditPictureActivity.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Frame Editor"), saved.getParentFile());
        // Only digits may stand between the prefix and ".jpg".
        assertTrue(saved.getName().matches("PhotoFrame_\\d+\\.jpg"));
        View container = editor.findViewById(R.id.ss_picktureandframeview);
        // The saved width equals the container's, so the whole picture-and-frame view is what gets
        // drawn, at its own size.
        assertEquals(container.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals(PictureShareActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveDrawsThePictureOnTheUiThread() throws Exception {
        EditPictureActivity editor = TestSupport.editorWithPicture();
        // A one-element array lets the anonymous view and the executor lambda write into a local
        // variable.
        Thread[] drawnOn = new Thread[1];
        ((ViewGroup) editor.findViewById(R.id.ss_picktureandframeview)).addView(new View(editor) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawnOn[0] = Thread.currentThread();
            }
        }, 10, 10);
        TestSupport.idle();
        // The task's background work runs on a thread of its own, as on a phone.
        Thread[] background = new Thread[1];
        // Each task's work runs on a new thread, which the test joins below.
        ShadowPausedAsyncTask.overrideExecutor(work -> (background[0] = new Thread(work)).start());
        editor.findViewById(R.id.ss_final_save_picture).performClick();
        // The join waits for the background work, so the file check below sees the finished save.
        background[0].join();
        assertSame(Looper.getMainLooper().getThread(), drawnOn[0]);
        assertTrue(new File(EditPictureActivity.savedImagePath).isFile());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndOpensNoShareScreen() throws Exception {
        EditPictureActivity editor = TestSupport.editorWithPicture();
        TestSupport.idle();
        // A file stands where the app's folder would be made.
        new File(Environment.getExternalStorageDirectory(), "Photo Frame Editor").createNewFile();
        editor.findViewById(R.id.ss_final_save_picture).performClick();
        TestSupport.idle();

        assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
        // A failed save broadcasts nothing and starts no activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /**
     * Copies a test picture into the folder that saves go to and returns the copy.
     */
    private static File savedPicture(String name) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Frame Editor");
        folder.mkdirs();
        return Files.copy(TestSupport.pictureFile(name).toPath(), new File(folder, name).toPath()).toFile();
    }

    private static Intent chosen(Activity activity) {
        // The started intent wraps the real one in its EXTRA_INTENT extra, as a chooser intent
        // does.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareScreenShowsThePictureAndSharesIt() throws Exception {
        TestSupport.forgetFileProviderRoots();
        // The share screen shows the file that savedImagePath names, so the test sets the path
        // itself.
        EditPictureActivity.savedImagePath = savedPicture("PhotoFrame_1.jpg").getPath();
        PictureShareActivity share = Robolectric.buildActivity(PictureShareActivity.class).setup().get();
        TestSupport.idle();
        // No native ad is shown in the test, so its container stays GONE.
        assertEquals(View.GONE, share.findViewById(R.id.native_ad_container).getVisibility());
        assertNotNull(((ImageView) share.findViewById(R.id.created_picture_display)).getDrawable());

        share.findViewById(R.id.ss_share_all_social).performClick();
        Intent send = chosen(share);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The Uri uses the authority package name + ".provider", with the file under the "saved"
        // path.
        assertEquals("content://com.jaltalio.photoframes.scootyphotoeditor.provider/saved/PhotoFrame_1.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        share.findViewById(R.id.ss_set_profile_pick).performClick();
        Intent attach = chosen(share);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content://com.jaltalio.photoframes.scootyphotoeditor.provider/saved/PhotoFrame_1.jpg",
                attach.getData().toString());

        // Facebook is installed on this phone; WhatsApp is not.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) above makes an intent that no activity answers fail to start, so
        // only the ACTION_SEND image/jpg filter registered here lets the Facebook share start;
        // WhatsApp has no such activity, and the screen shows a toast instead.
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.Share");
        shadowOf(share.getPackageManager()).addActivityIfNotPresent(facebook);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/jpg");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(share.getPackageManager()).addIntentFilterForActivity(facebook, filter);
        share.findViewById(R.id.ss_fb_pic_share).performClick();
        // The send goes to the Facebook package itself, not through a chooser.
        assertEquals("com.facebook.katana", shadowOf(share).getNextStartedActivity().getPackage());
        share.findViewById(R.id.ss_what_pic_share).performClick();
        assertEquals("installed WhatsApp", ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.ss_set_as_wallpaper_pick).performClick();
        assertEquals("Set Wallpaper", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.back_frame_activity).performClick();
        assertEquals(FrameDataActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        // The back key goes to the frames screen too, just like the back button.
        share.onBackPressed();
        assertEquals(FrameDataActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void creationsScreenListsTheSavedPicturesAndARecycledRowSharesTheOneItShows() throws Exception {
        savedPicture("PhotoFrame_1.jpg");
        // Creations sorts the paths in reverse order, so PhotoFrame_2.jpg comes before
        // PhotoFrame_1.jpg and becomes row 0.
        File newest = savedPicture("PhotoFrame_2.jpg");
        FrameDataActivity frames = Robolectric.buildActivity(FrameDataActivity.class).setup().get();
        frames.findViewById(R.id.ss_my_creations).performClick();
        Intent open = shadowOf(frames).getNextStartedActivity();
        // The creations screen is built from the intent that the frames screen started.
        CreationsActivity creations = Robolectric.buildActivity(CreationsActivity.class, open).setup().get();
        GridView grid = creations.findViewById(R.id.ss_creations_grid);
        assertEquals(2, grid.getAdapter().getCount());

        // The row made for the newest picture, which is then deleted, recycled for the older one.
        newest.delete();
        // Row 0 is made fresh for a file that is already deleted; passing it to getView for
        // position 1 recycles it, so its buttons must now act on PhotoFrame_1.jpg.
        View row = grid.getAdapter().getView(0, null, grid);
        grid.getAdapter().getView(1, row, grid).findViewById(R.id.ss_share_all_social_media).performClick();
        Intent send = shadowOf(creations).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The recycled row's share button sends ACTION_SEND with a stream Uri, here without a
        // chooser around it.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The same recycled row's set-as button goes through a chooser that wraps
        // ACTION_ATTACH_DATA.
        row.findViewById(R.id.ss_set_as_profile_pik).performClick();
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(creations).getAction());
    }
}
