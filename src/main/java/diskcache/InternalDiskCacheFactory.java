/*
 * Gives DiskCacheFactory a size limit and a getter that resolves the directory when it is called:
 * null if the context has no cache directory, a subdirectory when a name is given, or the cache
 * directory itself for a null name.
 */
package diskcache;

import android.content.Context;

import java.io.File;

/**
 * Factory for a disk cache in the app's internal cache directory, optionally in a named
 * subdirectory.
 */
public final class InternalDiskCacheFactory extends DiskCacheFactory {
  // 250 MB of cache.
  private static final int DEFAULT_DISK_CACHE_SIZE = 250 * 1024 * 1024;
  private static final String DEFAULT_DISK_CACHE_DIR = "image_manager_disk_cache";

  /**
   * Defaults to the image_manager_disk_cache subdirectory and 262,144,000 bytes.
   */
  public InternalDiskCacheFactory(Context context) {
    this(context, DEFAULT_DISK_CACHE_DIR, DEFAULT_DISK_CACHE_SIZE);
  }

  public InternalDiskCacheFactory(
      final Context context, final String diskCacheName, int diskCacheSize) {
    super(
        new CacheDirectoryGetter() {
          @Override
          public File getCacheDirectory() {
            File cacheDirectory = context.getCacheDir();
            if (cacheDirectory == null) {
              return null;
            }
            if (diskCacheName != null) {
              return new File(cacheDirectory, diskCacheName);
            }
            return cacheDirectory;
          }
        },
        diskCacheSize);
  }
}
