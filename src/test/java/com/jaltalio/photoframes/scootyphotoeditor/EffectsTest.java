/*
 * Tests the effect row: with no picture the effect button only warns, and with one each tapped
 * effect redraws the picture and marks its row. The first entry brings back the unfiltered picture
 * and clears the other marks. The helper taps a row by index and returns the bitmap that the
 * picture view then shows.
 */
package com.jaltalio.photoframes.scootyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Colour effects: the effect panel, and what each tapped effect does to the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    private static Bitmap tapEffect(EditPictureActivity editor, int index) {
        ViewGroup effects = editor.findViewById(R.id.ss_display_effect_list);
        effects.getChildAt(index).performClick();
        // The idle step lets the effect's result reach the view before the bitmap is read.
        TestSupport.idle();
        return TestSupport.shown(editor.findViewById(R.id.ss_pictureview));
    }

    @Test
    public void effectButtonWithNoPictureAsksForOne() {
        EditPictureActivity editor = TestSupport.startEditor();
        editor.findViewById(R.id.ss_apply_filter).performClick();
        assertEquals("Plz Add Gallery pic", ShadowToast.getTextOfLatestToast());
        // The effect row stays hidden when there is nothing to filter.
        assertEquals(View.GONE, editor.findViewById(R.id.ss_filter_in_horizontal).getVisibility());
    }

    @Test
    public void effectsChangeThePictureEachInItsOwnWayAndNormalBringsItBack() throws Exception {
        EditPictureActivity editor = TestSupport.editorWithPicture();
        Bitmap original = TestSupport.shown(editor.findViewById(R.id.ss_pictureview));
        // The frame row is opened first, so the checks below show that opening effects closes it.
        editor.findViewById(R.id.ss_select_frame).performClick();
        editor.findViewById(R.id.ss_apply_filter).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ss_filter_in_horizontal).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.ss_frame_in_horizontal).getVisibility());
        ViewGroup effects = editor.findViewById(R.id.ss_display_effect_list);
        assertEquals("Nashville", ((TextView) effects.getChildAt(10).findViewById(R.id.ss_filter_name_effect)).getText());

        Bitmap nashville = tapEffect(editor, 10);
        assertFalse(nashville.sameAs(original));
        assertEquals(View.VISIBLE, effects.getChildAt(10).findViewById(R.id.ss_filter_effect_pick).getVisibility());
        Bitmap rise = tapEffect(editor, 11);
        assertFalse(rise.sameAs(nashville));
        // A second tap on the effect already shown gives back the same bitmap object, with no new
        // render.
        assertSame(rise, tapEffect(editor, 11));

        // Entry 0 gives pixels equal to the original and sets the mark on row 10 to INVISIBLE, not
        // GONE.
        assertTrue(tapEffect(editor, 0).sameAs(original));
        assertEquals(View.INVISIBLE, effects.getChildAt(10).findViewById(R.id.ss_filter_effect_pick).getVisibility());
    }

    @Test
    public void anEffectTappedAgainAfterANewPictureChangesTheNewPicture() throws Exception {
        EditPictureActivity editor = TestSupport.editorWithPicture();
        Bitmap original = TestSupport.shown(editor.findViewById(R.id.ss_pictureview));
        editor.findViewById(R.id.ss_apply_filter).performClick();
        tapEffect(editor, 10);
        // After a new picture is picked, the same effect tapped again must filter that picture
        // instead of being skipped as already applied.
        TestSupport.pick(editor, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
        assertFalse(tapEffect(editor, 10).sameAs(original));
    }
}
