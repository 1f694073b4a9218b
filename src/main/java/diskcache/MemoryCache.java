package diskcache;

import engine.Resource;
import load.Key;

/**
 * An interface for adding and removing resources temporarily from memory.
 */
public interface MemoryCache {
  /**
   * A listener that is notified when a resource has been removed from the cache.
   */
  interface ResourceRemovedListener {

    /**
     * Called when a resource has been removed from the cache.
     *
     * @param removed The removed resource.
     */
    void onResourceRemoved(Resource<?> removed);
  }

  /**
   * Adds the given key/resource pair to the cache.
   *
   * @param key The key for the resource
   * @param resource The resource
   */
  Resource<?> put(Key key, Resource<?> resource);

  /**
   * Removes the resource stored for the given key.
   */
  Resource<?> remove(Key key);

  /**
   * Empties the cache.
   */
  void clear();

  /**
   * Sets a listener that is called whenever a resource is removed from the cache.
   *
   * @param listener The listener.
   */
  void setResourceRemovedListener(ResourceRemovedListener listener);

  /**
   * Trims the cache for the given memory level.
   */
  void trimMemory(int level);
}
