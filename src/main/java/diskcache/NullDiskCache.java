package diskcache;

import java.io.File;

import load.Key;

/**
 * A cache that never stores any data and always returns {@code null} for a cache fetch.
 */
public class NullDiskCache implements DiskCache {
  @Override
  public File get(Key key) {
    return null;
  }

  /**
   * The writer is never called, so every later get is a miss.
   */
  @Override
  public void put(Key key, Writer writer) {
    // Do nothing.
  }

  @Override
  public void remove(Key key) {
    // Do nothing.
  }
}
