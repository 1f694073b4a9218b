/*
 * Checks the image loader and its disk cache under Robolectric's native graphics mode, so PNG
 * encoding and decoding really run. One test deletes the source after a first load and still
 * expects a bitmap on the second. The others check eviction by age under a byte bound, that a
 * failed write leaves nothing behind, and that a missing cache directory yields no cache.
 */
package imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import diskcache.DiskCache;
import diskcache.DiskCacheFactory;
import diskcache.InternalDiskCacheFactory;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import load.Key;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
  /**
   * JUnit makes a fresh folder for each test and deletes it afterwards, so nothing cached carries
   * over between tests.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void secondLoadIsServedFromDiskCache() throws IOException {
    File picture = folder.newFile("picture.png");
    try (OutputStream out = new FileOutputStream(picture)) {
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
          .compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    ImageLoader.with(context).load(picture.getPath()).into(new ImageView(context));
    // Confirms the source is really gone, so the next load can only succeed from what the first
    // load cached.
    assertTrue(picture.delete());

    ImageView view = new ImageView(context);
    ImageLoader.with(context).load(picture.getPath()).into(view);
    assertNotNull(((BitmapDrawable) view.getDrawable()).getBitmap());
  }

  @Test
  public void sizeBoundDropsOldestEntry() throws IOException {
    File directory = folder.newFolder();
    // With 25 as the bound, two 10-byte entries (20 bytes) fit but a third (30 bytes) does not.
    DiskCache cache = new DiskCacheFactory(() -> directory, 25).build();
    Key[] keys = {digest -> digest.update((byte) 1), digest -> digest.update((byte) 2),
        digest -> digest.update((byte) 3)};
    for (int i = 0; i < keys.length; i++) {
      cache.put(keys[i], ImageLoaderTest::writeTenBytes);
      // Ages are set after each put. When the third put runs, entries 0 and 1 hold 1000 and 2000
      // ms and the new file holds the current time, so entry 0 is the oldest and must go.
      cache.get(keys[i]).setLastModified(1000L * (i + 1));
    }
    assertNull(cache.get(keys[0]));
    assertNotNull(cache.get(keys[1]));
    assertNotNull(cache.get(keys[2]));
  }

  @Test
  public void writerReturningFalseLeavesNoEntry() throws IOException {
    File directory = folder.newFolder();
    DiskCache cache = new DiskCacheFactory(() -> directory, 1000).build();
    Key key = digest -> digest.update((byte) 1);
    // The writer writes ten bytes and then reports failure, so the cache must discard the written
    // file along with the entry.
    cache.put(key, file -> !writeTenBytes(file));
    assertNull(cache.get(key));
    assertEquals(0, directory.list().length);
  }

  @Test
  public void noCacheDirectoryBuildsNoCache() {
    assertNull(new DiskCacheFactory(() -> null, 1000).build());
    Context noCacheDirectory = new ContextWrapper(context) {
      @Override
      public File getCacheDir() {
        return null;
      }
    };
    assertNull(new InternalDiskCacheFactory(noCacheDirectory).build());
  }

  private static boolean writeTenBytes(File file) {
    try {
      Files.write(file.toPath(), new byte[10]);
      return true;
    } catch (IOException e) {
      // A write error is rethrown unchecked, so the test fails on it instead of handing a false
      // result to the cache.
      throw new UncheckedIOException(e);
    }
  }
}
