package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import diskcache.DiskCache;
import diskcache.InternalDiskCacheFactory;
import diskcache.NullDiskCache;
import load.Key;

/**
 * Shows image files in ImageViews, scaled down to the screen and kept in a disk cache.
 */
public final class ImageLoader {
  private static ImageLoader instance;

  private final Context context;
  private final DiskCache diskCache;

  private ImageLoader(Context context, DiskCache diskCache) {
    this.context = context;
    this.diskCache = diskCache;
  }

  /**
   * Returns the app's loader, made on the first call.
   */
  public static synchronized ImageLoader with(Context context) {
    if (instance == null) {
      // The application context, so the kept loader holds no activity.
      Context applicationContext = context.getApplicationContext();
      DiskCache diskCache = new InternalDiskCacheFactory(applicationContext).build();
      instance = new ImageLoader(
          applicationContext, diskCache != null ? diskCache : new NullDiskCache());
    }
    return instance;
  }

  /**
   * Shows a picture in a view, on the calling thread.
   */
  public interface Request {
    void into(ImageView view);
  }

  public Request load(String path) {
    // Nothing is read until into is called.
    return view -> show(path, view);
  }

  /**
   * Shows the cached copy, else the file scaled to the screen, keeping that copy. A path that
   * doesn't decode leaves the view as it was.
   */
  private void show(String path, ImageView view) {
    Key key = new PathKey(path);
    File cached = diskCache.get(key);
    // A cached file that no longer decodes falls through to the source file.
    Bitmap bitmap = cached != null ? BitmapFactory.decodeFile(cached.getPath()) : null;
    if (bitmap == null) {
      bitmap = decodeScaled(path);
      if (bitmap == null) {
        return;
      }
      final Bitmap copy = bitmap;
      diskCache.put(key, file -> {
        try (OutputStream out = new FileOutputStream(file)) {
          // PNG is lossless, so the cached copy keeps the scaled pixels exactly; the quality 100
          // is ignored.
          return copy.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
          return false;
        }
      });
    }
    view.setImageBitmap(bitmap);
  }

  private Bitmap decodeScaled(String path) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // Reads only the size. A file that can't be decoded leaves outWidth at -1, so the loop doesn't
    // run and the decode below gives null.
    BitmapFactory.decodeFile(path, options);
    DisplayMetrics screen = context.getResources().getDisplayMetrics();
    options.inSampleSize = 1;
    // Halve while the halved picture still covers the screen.
    while (options.outWidth / (options.inSampleSize * 2) >= screen.widthPixels
        && options.outHeight / (options.inSampleSize * 2) >= screen.heightPixels) {
      // For 4000 x 3000 on a 1000 x 700 screen: 2, then 4 (1000 x 750). 8 would give 500 x 375,
      // which is too small.
      options.inSampleSize *= 2;
    }
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeFile(path, options);
  }

  private static final class PathKey implements Key {
    private final String path;

    PathKey(String path) {
      this.path = path;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
      messageDigest.update(path.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object other) {
      // Keys match on the path string alone.
      return other instanceof PathKey && ((PathKey) other).path.equals(path);
    }

    @Override
    public int hashCode() {
      return path.hashCode();
    }
  }
}
