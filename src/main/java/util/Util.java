package util;

public final class Util {
  private Util() {
  }

  /**
   * Returns the bytes as lowercase hex, two digits per byte.
   */
  public static String bytesToHex(byte[] bytes) {
    StringBuilder hex = new StringBuilder(bytes.length * 2);
    for (byte b : bytes) {
      // A negative byte prints unsigned: (byte) -1 gives "ff".
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }
}
