/*
 * Starts whichever activity the manifest names as launcher and saves its screen as
 * target/start.png. It then taps the third frame in the grid and follows the started intent into
 * EditPictureActivity. The asserts check that the tapped frame's bitmap reaches
 * FrameDataActivity.selectedFrameBitmap, and from there the editor's overlay, as the same object.
 */
package com.jaltalio.photoframes.scootyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's launcher activity, writes its screen to target/start.png, and
 * checks the frames screen's job.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheFramesAndATapOpensTheEditorWithThatFrame() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The launch intent comes from the package manager, so the test follows the manifest
        // instead of naming an activity class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        TestSupport.writeScreen(activity, "start");

        GridView frames = activity.findViewById(R.id.ss_frame_grid);
        assertEquals(14, frames.getAdapter().getCount());
        // Position 2 with id 2 picks the third of the 14 frames.
        frames.performItemClick(frames.getChildAt(2), 2, 2);
        assertSame(((BitmapHolder) frames.getAdapter().getItem(2)).getBitmap(), FrameDataActivity.selectedFrameBitmap);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPictureActivity.class.getName(), next.getComponent().getClassName());
        EditPictureActivity editor = Robolectric.buildActivity(EditPictureActivity.class, next).setup().get();
        ImageView overlay = editor.findViewById(R.id.ss_frameviewonpicture);
        // assertSame needs the very same bitmap object, so an equal copy would fail.
        assertSame(FrameDataActivity.selectedFrameBitmap, TestSupport.shown(overlay));
    }
}
