/*
 * Drives the editor's sticker and text tools on a picked picture and judges each result by pixels.
 * The sticker view is drawn into a bitmap, which is then compared with an earlier drawing or
 * searched for pixels of the text colour. One test toggles the sticker panel and adds a sticker,
 * one adds text in a chosen font and colour and removes it with a double tap, and one checks that
 * empty text is refused.
 */
package com.jaltalio.photoframes.scootyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Stickers and text on the picture: the sticker list and the text dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerAndTextTest {

    private static Bitmap drawPicture(EditPictureActivity editor) {
        View stickers = editor.findViewById(R.id.ss_add_stickerview);
        // TestSupport.draw measures and lays the view out again at its current size before
        // drawing, so each call captures the view's present state.
        return TestSupport.draw(stickers, stickers.getWidth(), stickers.getHeight());
    }

    private static int count(Bitmap bitmap, int color) {
        int found = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact ARGB matches count, so blended edge pixels of drawn text are left
                // out.
                found += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return found;
    }

    @Test
    public void stickerListTogglesItsPanelAndATappedStickerIsDrawnOnThePicture() throws Exception {
        EditPictureActivity editor = TestSupport.editorWithPicture();
        // The filter button is pressed first so that the check below shows the sticker button
        // leaving the filter panel GONE.
        editor.findViewById(R.id.ss_apply_filter).performClick();
        editor.findViewById(R.id.ss_emoji_add).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ss_sticker_in_horizontal).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.ss_filter_in_horizontal).getVisibility());
        // Posted work runs before the baseline is drawn, so a later difference can only come from
        // the sticker.
        TestSupport.idle();
        Bitmap before = drawPicture(editor);

        AdapterView<?> list = editor.findViewById(R.id.ss_display_sticker_list);
        // getChildAt takes an index among the visible rows, so subtracting the first visible
        // position turns adapter position 1 into its row; with the list at the top, that is child
        // 1.
        TestSupport.tap(list.getChildAt(1 - list.getFirstVisiblePosition()));
        assertFalse(before.sameAs(drawPicture(editor)));

        editor.findViewById(R.id.ss_emoji_add).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.ss_sticker_in_horizontal).getVisibility());
    }

    private static Dialog openTextDialog(EditPictureActivity editor) {
        editor.findViewById(R.id.ss_font_add).performClick();
        TestSupport.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void textIsAddedInTheChosenFontAndColourAndADoubleTapRemovesIt() throws Exception {
        EditPictureActivity editor = TestSupport.editorWithPicture();
        Dialog dialog = openTextDialog(editor);
        EditText input = dialog.findViewById(R.id.ss_add_your_text);
        RecyclerView fonts = dialog.findViewById(R.id.ss_select_font_for_you);
        assertEquals(EditPictureActivity.fontFileNames.length, fonts.getAdapter().getItemCount());
        float firstFontWidth = input.getPaint().measureText("Scooty");
        fonts.getChildAt(1).performClick();
        // Measuring the same word before and after the font tap shows that the typeface changed;
        // widths within 0.01 pixel count as equal.
        assertNotEquals(firstFontWidth, input.getPaint().measureText("Scooty"), 0.01);

        LineColorPicker colors = dialog.findViewById(R.id.ss_select_your_fav_clr);
        // Each preset colour gets an equal cell, and x at 1.5 cells is the middle of the second
        // one; for example, a 300-pixel picker with 10 presets gives 45.
        float cell = colors.getWidth() / (float) editor.presetColors.length;
        TestSupport.touch(colors, MotionEvent.ACTION_DOWN, cell * 1.5f, colors.getHeight() / 2f);
        TestSupport.touch(colors, MotionEvent.ACTION_UP, cell * 1.5f, colors.getHeight() / 2f);
        assertEquals(0xFFF44336, input.getCurrentTextColor());

        input.setText("Hello");
        dialog.findViewById(R.id.ss_put_yes_text).performClick();
        assertFalse(dialog.isShowing());
        // The picked picture holds only 0xFFFF0000 and 0xFF0000FF, so pixels of 0xFFF44336 can
        // only come from the text; requiring more than 50 rules out a stray few.
        assertTrue(count(drawPicture(editor), 0xFFF44336) > 50);

        View stickers = editor.findViewById(R.id.ss_add_stickerview);
        for (int i = 0; i < 2; i++) {
            // The two taps are spaced 100 ms apart in clock time, as a double tap's are. Both land
            // at the view's centre, which must fall on the text, because StickerView passes
            // touches that miss every sticker to its children.
            SystemClock.sleep(100);
            TestSupport.touch(stickers, MotionEvent.ACTION_DOWN, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
            TestSupport.touch(stickers, MotionEvent.ACTION_UP, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        }
        assertEquals(0, count(drawPicture(editor), 0xFFF44336));
    }

    @Test
    public void emptyTextIsRefusedAndTheDialogStaysUntilNo() throws Exception {
        EditPictureActivity editor = TestSupport.editorWithPicture();
        Dialog dialog = openTextDialog(editor);
        dialog.findViewById(R.id.ss_put_yes_text).performClick();
        // The toast's exact wording is asserted, so changing the message breaks this test.
        assertEquals("Please add Text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ss_no_text).performClick();
        assertFalse(dialog.isShowing());
    }
}
