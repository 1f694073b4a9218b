package diskcache;

import java.io.File;

import load.Key;

/**
 * Interface for a cache that temporarily stores entries on disk.
 */
public interface DiskCache {
  /**
   * Used to create disk cache.
   */
  interface Factory {

    /**
     * Builds the cache to use. NullDiskCache meets this contract where nothing should be kept on
     * disk.
     */
    DiskCache build();
  }

  /**
   * An interface to actually write data to a key in the disk cache.
   */
  interface Writer {

    /**
     * Writes data to the given file.
     *
     * @param file The file to write to.
     */
    boolean write(File file);
  }

  /**
   * Returns the file stored on disk for the given key.
   *
   * @param key The key to retrieve the value for.
   */
  File get(Key key);

  /**
   * Writes to the disk cache for the given key.
   *
   * @param key The key for the file on disk.
   * @param writer The Writer to use to actually write the data.
   */
  void put(Key key, Writer writer);

  /**
   * Deletes the value for the given key from the disk cache.
   *
   * @param key The key referencing the value to delete.
   */
    void remove(Key key);
}
