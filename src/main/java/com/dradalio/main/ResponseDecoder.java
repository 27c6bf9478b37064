package com.dradalio.main;

/**
 * Decodes a server reply body; replies use the same encoding as requests.
 */
public final class ResponseDecoder
{
  public static byte[] decode(String text)
  {
    return Codec.decode(text);
  }
}
