/*
 * Empty final class with no members, marked as a placeholder.
 */
package com.dradalio.tool;

public final class SparePlaceholder {
      //占位标记
}
