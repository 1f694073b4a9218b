package load;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Identifies a cached entry. Keys are used as map keys, so implementations need equals and
 * hashCode.
 */
public interface Key {
  /**
   * Adds the bytes that identify this key to the digest that names its disk cache file.
   */
  void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException;
}
