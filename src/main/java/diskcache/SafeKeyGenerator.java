/*
 * Maps each Key to the Util.bytesToHex string of the SHA-256 digest of its disk-cache bytes, and
 * memoizes up to 1000 results in an LRU cache.
 */
package diskcache;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import load.Key;
import util.LruCache;
import util.Util;

class SafeKeyGenerator {
  private final LruCache<Key, String> keyCache = new LruCache<>(1000);

  public String getSafeKey(Key key) {
    String safeKey;
    synchronized (keyCache) {
      safeKey = keyCache.get(key);
    }
    // The lock covers only the lookup and the insert, so two threads that miss on one key may both
    // hash it, and both store equal strings.
    if (safeKey == null) {
      try {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(messageDigest);
        safeKey = Util.bytesToHex(messageDigest.digest());
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
      synchronized (keyCache) {
        keyCache.put(key, safeKey);
      }
    }
    return safeKey;
  }
}
