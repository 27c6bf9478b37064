package com.dradalio.main;

/**
 * Plain static; its value lasts as long as the process.
 */
public final class AdState
{
  // Reset to 0 by each init request
  public static int count = 0;
}
