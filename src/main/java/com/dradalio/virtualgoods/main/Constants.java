/*
 * Holds the SDK version number as a public, changeable static int.
 */
package com.dradalio.virtualgoods.main;

public final class Constants
{
	  public static int sdkVersion = 339;
}
