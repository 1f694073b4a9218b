package engine;

/**
 * A resource held by a MemoryCache.
 */
public interface Resource<T> {
}
