package com.jaltalio.photoframes.scootyphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the tests share: a picture file, the phone's media store for the gallery, and the screen as a bitmap.
 */
final class TestSupport {

    /** The phone's media store, as the gallery answers: each image Uri's DATA column is this path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself. Set it before the
         * gallery query runs.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uri, projection and selection are ignored: every query gets exactly one row with
            // only the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // PNG always, whatever the Uri, matching what pictureFile writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A 120x90 picture, left half red and right half blue, written as a PNG file. */
    static File pictureFile(String name) throws IOException {
        // The split at x = 60 gives a drawing two colours whose positions can be checked after
        // scaling or cropping.
        Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(picture).drawRect(60, 0, 120, 90, blue);
        // The cache folder belongs to this test's app, so files do not carry over between tests.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality of 100, so the colours decode back exactly.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * FileProvider keeps its roots in a static cache, which outlives a test's app and its storage
     * folders: a phone's process never sees them move, the tests do.
     */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Reads a private field by name. If androidx renames it, getDeclaredField throws
        // NoSuchFieldException and every caller fails.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Starts the editor; its background tasks run at once, their results come when the looper idles. */
    static EditPictureActivity startEditor() {
        // Must come before setup so that tasks started during creation already use it.
        // doInBackground runs inside execute, and onPostExecute is only posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(EditPictureActivity.class).setup().get();
    }

    /** Starts the editor and picks a picture in the gallery, as a user would. */
    static EditPictureActivity editorWithPicture() throws IOException {
        // Set before the pick, because the query reads the path during the result handling.
        MediaStoreProvider.path = pictureFile("picked.png").getPath();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        EditPictureActivity editor = startEditor();
        // The id "1" is never read: the provider answers every Uri the same way.
        pick(editor, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
        return editor;
    }

    /** Taps the gallery button and picks the picture with this Uri. */
    static void pick(EditPictureActivity editor, Uri picture) {
        editor.findViewById(R.id.ss_pick_picture).performClick();
        // Robolectric records the gallery intent without running it. receiveResult then delivers
        // it back as that request's result.
        Intent pick = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** Lets the main looper's clock run on. */
    static void idle() {
        // Moves the clock 5 seconds on and runs what falls due. Work delayed longer stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The bitmap an ImageView shows. */
    static Bitmap shown(ImageView view) {
        // Throws ClassCastException if the drawable is not a BitmapDrawable, and
        // NullPointerException if there is none.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Lays the view out at the given size and draws it. */
    static Bitmap draw(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the layout params say. A width or height of
        // 0 makes createBitmap throw.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Lays the activity's window out at the screen's size and writes it as a PNG under target/. */
    static void writeScreen(Activity activity, String name) throws IOException {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The path is relative to the working directory, and target must already exist or
        // FileNotFoundException is thrown.
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            draw(activity.getWindow().getDecorView(), width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A touch event with one pointer per x, y pair. */
    static void touch(View view, int action, float... xy) {
        // With an odd count, the last value is dropped.
        int pointers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // downTime equals eventTime, so every event reads as the start of its own gesture in time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A finger's tap in the middle of a view, through its window as a user's would come. */
    static void tap(View view) {
        int[] at = new int[2];
        // Window coordinates, because the events are dispatched to the root view rather than to
        // this view.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_UP, x, y);
        // Runs what the tap started, with the clock moving on as a phone's does, so that a scroll ends.
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            // Each task is followed by one 16 ms frame of clock. The loop runs for as long as
            // tasks keep being posted.
            shadowOf(Looper.getMainLooper()).runOneTask();
            SystemClock.sleep(16);
        }
    }
}
