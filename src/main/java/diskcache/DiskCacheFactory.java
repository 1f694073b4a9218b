package diskcache;

import java.io.File;
import java.util.Arrays;

import load.Key;

/**
 * Builds a disk cache bounded in bytes in the directory a CacheDirectoryGetter gives.
 */
public class DiskCacheFactory implements DiskCache.Factory {
  private final CacheDirectoryGetter cacheDirectoryGetter;
  private final int diskCacheSize;

  public interface CacheDirectoryGetter {
    File getCacheDirectory();
  }

  public DiskCacheFactory(CacheDirectoryGetter cacheDirectoryGetter, int diskCacheSize) {
    this.cacheDirectoryGetter = cacheDirectoryGetter;
    this.diskCacheSize = diskCacheSize;
  }

  /**
   * Returns null when there is no cache directory or it can't be made.
   */
  @Override
  public DiskCache build() {
    File directory = cacheDirectoryGetter.getCacheDirectory();
    // mkdirs is false for a directory that already exists, hence the isDirectory check. A file at
    // that path gives null.
    if (directory == null || (!directory.mkdirs() && !directory.isDirectory())) {
      return null;
    }
    return new BoundedDiskCache(directory, diskCacheSize);
  }

  /**
   * Keeps one file per key; the oldest files go while the directory holds over maxSize bytes.
   */
  private static final class BoundedDiskCache implements DiskCache {
    private final SafeKeyGenerator safeKeyGenerator = new SafeKeyGenerator();
    private final File directory;
    private final long maxSize;

    BoundedDiskCache(File directory, long maxSize) {
      this.directory = directory;
      this.maxSize = maxSize;
    }

    @Override
    public File get(Key key) {
      File file = fileFor(key);
      return file.exists() ? file : null;
    }

    @Override
    public void put(Key key, Writer writer) {
      directory.mkdirs(); // The system may clear the cache directory.
      // Written under a .tmp name and then renamed, so get never returns a half-written file.
      File temp = new File(directory, safeKeyGenerator.getSafeKey(key) + ".tmp");
      if (writer.write(temp) && temp.renameTo(fileFor(key))) {
        trimToSize();
      } else {
        // A failed write or rename leaves no temp file behind.
        temp.delete();
      }
    }

    @Override
    public void remove(Key key) {
      fileFor(key).delete();
    }

    private File fileFor(Key key) {
      return new File(directory, safeKeyGenerator.getSafeKey(key));
    }

    private void trimToSize() {
      File[] files = directory.listFiles();
      long size = 0;
      // Any .tmp files in the directory count towards the size.
      for (File file : files) {
        size += file.length();
      }
      // Oldest first by modification time. With maxSize 100 and files of 60 (older) and 50 bytes,
      // the 60 goes. A newest file over maxSize on its own goes too.
      Arrays.sort(
          files, (first, second) -> Long.compare(first.lastModified(), second.lastModified()));
      for (File file : files) {
        if (size <= maxSize) {
          break;
        }
        size -= file.length();
        file.delete();
      }
    }
  }
}
