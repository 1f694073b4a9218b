package util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds at most maxSize entries and drops the least recently used one when full.
 */
public class LruCache<K, V> {
  private final Map<K, V> cache;

  public LruCache(final int maxSize) {
    // Access order: get counts as a use, so the eldest entry is the least recently used one.
    cache = new LinkedHashMap<K, V>(16, 0.75f, true) {
      @Override
      protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
      }
    };
  }

  public V get(K key) {
    return cache.get(key);
  }

  public void put(K key, V value) {
    cache.put(key, value);
  }
}
