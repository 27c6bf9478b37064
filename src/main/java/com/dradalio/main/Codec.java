package com.dradalio.main;

import android.util.Base64;

/**
 * The wire encoding of the SDK: request JSON goes into the last path segment of a URL, replies come
 * back the same way. URL-safe Base64, so the text needs no escaping in a path.
 */
public final class Codec
{
  public static String encode(byte[] data)
  {
    // NO_WRAP avoids a line break inside the path segment. URL_SAFE writes - and _ in place of +
    // and /.
    return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
  }

  // Throws IllegalArgumentException on text that is not Base64
  public static byte[] decode(String text)
  {
    // Needs the same URL_SAFE flag, or - and _ are rejected.
    return Base64.decode(text, Base64.URL_SAFE);
  }
}
