/*
 * Drives the editor through Robolectric as a user would: it picks a picture or takes one with the
 * camera, drags, pinches and rotates it, and opens the frame row to swap the overlay. Each test
 * then checks what the picture view or the overlay shows, through its bitmap, translation, scale
 * or rotation.
 */
package com.jaltalio.photoframes.scootyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The editor's picture: gallery, camera, move and zoom, rotate, frame list.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorPictureTest {

    @Test
    public void galleryPickShowsThePicture() throws Exception {
        EditPictureActivity editor = TestSupport.editorWithPicture();
        Bitmap picture = TestSupport.shown(editor.findViewById(R.id.ss_pictureview));
        assertEquals(120, picture.getWidth());
        // 0xFFFF0000 is opaque red, read from a point inside the picture.
        assertEquals(0xFFFF0000, picture.getPixel(10, 10));
    }

    @Test
    public void aPickWithNoFilePathLeavesThePictureAsItIs() throws Exception {
        EditPictureActivity editor = TestSupport.editorWithPicture();
        Bitmap picture = TestSupport.shown(editor.findViewById(R.id.ss_pictureview));
        // A file manager's pick: its provider has no DATA column.
        TestSupport.forgetFileProviderRoots();
        File other = new File(editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "other.png");
        Files.copy(TestSupport.pictureFile("other.png").toPath(), other.toPath());
        TestSupport.pick(editor, FileProvider.getUriForFile(editor, editor.getPackageName() + ".provider", other));
        // The media store's row has no path.
        TestSupport.MediaStoreProvider.path = null;
        TestSupport.pick(editor, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"));
        // assertSame rather than an equality check: neither pick may replace the bitmap, not even
        // with an equal copy.
        assertSame(picture, TestSupport.shown(editor.findViewById(R.id.ss_pictureview)));
    }

    @Test
    public void cameraPhotoIsShown() throws Exception {
        TestSupport.forgetFileProviderRoots();
        EditPictureActivity editor = TestSupport.startEditor();
        // The phone's camera app.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Adding the activity and a filter for ACTION_IMAGE_CAPTURE in the default category makes
        // the editor's capture intent resolve to it.
        shadowOf(editor.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(editor.getPackageManager()).addIntentFilterForActivity(camera, filter);

        editor.findViewById(R.id.ss_pick_cam).performClick();
        Intent capture = shadowOf(editor).getNextStartedActivity();
        // The editor names where the camera should write, and the test plays the camera by writing
        // a 64 by 48 green JPEG there.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF00FF00);
        try (OutputStream out = editor.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries null data, so the photo can only come from the output Uri the editor
        // chose.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);

        Bitmap shown = TestSupport.shown(editor.findViewById(R.id.ss_pictureview));
        assertEquals(64, shown.getWidth());
        // JPEG is lossy, so the colour is checked with margins instead of as an exact 0xFF00FF00.
        assertTrue(Color.green(shown.getPixel(5, 5)) > 200 && Color.red(shown.getPixel(5, 5)) < 50);
    }

    @Test
    public void oneFingerDragsAndTwoFingersPinchZoomThePicture() throws Exception {
        EditPictureActivity editor = TestSupport.editorWithPicture();
        View picture = editor.findViewById(R.id.ss_pictureview);
        TestSupport.touch(picture, MotionEvent.ACTION_DOWN, 100, 100);
        // Going from (100, 100) to (130, 90) moves the picture by +30 and -10.
        TestSupport.touch(picture, MotionEvent.ACTION_MOVE, 130, 90);
        TestSupport.touch(picture, MotionEvent.ACTION_UP, 130, 90);
        assertEquals(30, picture.getTranslationX(), 0.01);
        assertEquals(-10, picture.getTranslationY(), 0.01);

        TestSupport.touch(picture, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger at (200, 100) sets the starting span to 100.
        TestSupport.touch(picture, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // Spread to (50, 100) and (250, 100), the span is 200, so the scale becomes 1 * 200 / 100
        // = 2 on both axes.
        TestSupport.touch(picture, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        assertEquals(2, picture.getScaleX(), 0.01);
        assertEquals(2, picture.getScaleY(), 0.01);
        // Lifting one finger starts no jump: the other goes on dragging from where it is.
        TestSupport.touch(picture, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 250, 100);
        // This first move after the lift only records where the finger is; the next move, to 60,
        // adds 10 to the earlier 30, which gives 40.
        TestSupport.touch(picture, MotionEvent.ACTION_MOVE, 50, 100);
        TestSupport.touch(picture, MotionEvent.ACTION_MOVE, 60, 100);
        assertEquals(40, picture.getTranslationX(), 0.01);
    }

    @Test
    public void rotateTurnsThePictureNinetyDegreesATap() throws Exception {
        EditPictureActivity editor = TestSupport.editorWithPicture();
        editor.findViewById(R.id.ss_rotate_picture).performClick();
        editor.findViewById(R.id.ss_rotate_picture).performClick();
        // Each tap adds 90 degrees, so two taps give 180.
        assertEquals(180, editor.findViewById(R.id.ss_pictureview).getRotation(), 0);
    }

    @Test
    public void frameListTogglesItsPanelAndATappedFrameReplacesTheOverlay() throws Exception {
        EditPictureActivity editor = TestSupport.editorWithPicture();
        View frames = editor.findViewById(R.id.ss_frame_in_horizontal);
        View stickers = editor.findViewById(R.id.ss_sticker_in_horizontal);
        // The sticker button is tapped first, so the checks below show that opening the frame row
        // leaves the sticker row GONE.
        editor.findViewById(R.id.ss_emoji_add).performClick();
        editor.findViewById(R.id.ss_select_frame).performClick();
        assertEquals(View.VISIBLE, frames.getVisibility());
        assertEquals(View.GONE, stickers.getVisibility());

        AdapterView<?> list = editor.findViewById(R.id.ss_display_frame_list);
        // Pending main-thread work runs first, so the list has rows to tap.
        TestSupport.idle();
        // getChildAt counts only the rows on screen, so item 1 sits at child 1 minus the first
        // visible position.
        TestSupport.tap(list.getChildAt(1 - list.getFirstVisiblePosition()));
        // The overlay must show the very bitmap the adapter holds at position 1, not a copy of it.
        assertSame(((BitmapHolder) list.getAdapter().getItem(1)).getBitmap(),
                TestSupport.shown(editor.findViewById(R.id.ss_frameviewonpicture)));

        // A second tap on the frame button hides the row again.
        editor.findViewById(R.id.ss_select_frame).performClick();
        assertEquals(View.GONE, frames.getVisibility());
    }
}
