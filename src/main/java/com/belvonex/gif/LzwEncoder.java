/*
 * Compresses palette-index pixels into GIF image data using variable-width LZW codes. encode
 * writes the minimum code size, runs encodeLzw over width*height pixels from the start of the
 * buffer, then writes the zero terminator. encodeLzw looks up prefix-plus-pixel strings in an
 * open-addressed hash table and emits codes least-significant bit first. Bytes gather into
 * sub-blocks of up to 254 bytes, each written with a length prefix. Codes widen from minCodeSize+1
 * up to 12 bits, and a clear code resets the table once 4096 codes are used.
 */
package com.belvonex.gif;

import java.io.IOException;
import java.io.OutputStream;

/**
 * LZW compressor for GIF image data.
 */
public final class LzwEncoder {

  private int width;

  private int height;

  private byte[] pixels;

  private int minCodeSize;

  int codeSize;
  int maxCode;
  int initCodeSize;
  int bufferCount;

  private int pixelIndex;

  private int remaining;

  int bitCount;
  int clearCode;
  int endCode;
  int maxBits = 12;
  int maxTableSize = 1 << maxBits;
  /**
   * Key per slot, packing prefix code and pixel, or -1 when empty; hashCodes holds the code given
   * to that string.
   */
  int[] hashKeys = new int[HSIZE];
  int[] hashCodes = new int[HSIZE];
  int hashSize = HSIZE;
  int freeEntry = 0;
  boolean clearFlag = false;
  int bitBuffer = 0;

  static final int HSIZE = 5003;
  int[] maskTable = {0x00000000, 0x00000001, 0x00000003, 0x00000007, 0x0000000F, 0x0000001F,
      0x0000003F, 0x0000007F, 0x000000FF, 0x000001FF, 0x000003FF, 0x000007FF, 0x00000FFF,
      0x00001FFF, 0x00003FFF, 0x00007FFF, 0x0000FFFF};

  byte[] packetBuffer = new byte[256];

  LzwEncoder(final int width, final int height, final byte[] pixels, final int colorDepth) {
    this.width = width;
    this.height = height;
    this.pixels = pixels;
    // GIF needs a minimum code size of at least 2, even for 1-bit images.
    minCodeSize = Math.max(2, colorDepth);
  }

  // returns -1 once all pixels have been read
  private int nextPixel() {
    if (remaining == 0) {
      return -1;
    } else {
      --remaining;
      return pixels[pixelIndex++] & 0xff;
    }
  }

  private void writeByte(final byte b, final OutputStream outs) throws IOException {
    packetBuffer[bufferCount++] = b;
    // Flushes at 254 bytes, keeping each sub-block within its one-byte length.
    if (bufferCount >= 0xFE) {
      flushPacket(outs);
    }
  }

  private void clearHashTable(int hashSize) {
    for (int i = 0; i < hashSize; ++i) {
      hashKeys[i] = -1;
    }
  }

  private void encodeLzw(int initialCodeSize, final OutputStream outs) throws IOException {
    initCodeSize = initialCodeSize;
    clearFlag = false;
    codeSize = initCodeSize;
    maxCode = maxCodeForBits(codeSize);
    // With colorDepth 8: initialCodeSize 9, clear 256, end 257, first free code 258, codes
    // starting 9 bits wide.
    clearCode = 1 << (initialCodeSize - 1);
    endCode = clearCode + 1;
    freeEntry = clearCode + 2;
    bufferCount = 0;
    int ent = nextPixel();
    int hshift = 0;
    // For hashSize 5003 the loop counts 4 doublings below 65536, so hshift becomes 4 and the first
    // probe is (c<<4) xor ent.
    for (int fcode = hashSize; fcode < 65536; fcode *= 2) {
      ++hshift;
    }
    hshift = 8 - hshift;
    int hsize = hashSize;
    clearHashTable(hsize);
    writeCode(clearCode, outs);
    while (true) {
      final int c = nextPixel();
      if (c != -1) {
        int fcode = (c << maxBits) + ent;
        int i = (c << hshift) ^ ent;
        if (hashKeys[i] == fcode) {
          ent = hashCodes[i];
        } else {
          boolean skip = false;
          if (hashKeys[i] >= 0) {
            // Collision: probe backward by hsize-i, wrapping, until the key is found or an empty
            // slot ends the chain.
            int disp = hsize - i;
            if (i == 0) {
              disp = 1;
            }
            do {
              if ((i -= disp) < 0) {
                i += hsize;
              }
              if (hashKeys[i] == fcode) {
                ent = hashCodes[i];
                skip = true;
                break;
              }
            } while (hashKeys[i] >= 0);
            if (skip) {
              continue;
            }
          }
          // String ended: emit its prefix code, restart from c, and store prefix+c in the empty
          // slot the probe found.
          writeCode(ent, outs);
          ent = c;
          if (freeEntry < maxTableSize) {
            hashCodes[i] = freeEntry++;
            hashKeys[i] = fcode;
          } else {
            clearTable(outs);
          }
        }
      } else {
        writeCode(ent, outs);
        writeCode(endCode, outs);
        return;
      }
    }
  }

  private static int maxCodeForBits(int bits) {
    return (1 << bits) - 1;
  }

  private void writeCode(int code, final OutputStream outs) throws IOException {
    bitBuffer &= maskTable[bitCount];
    if (bitCount > 0) {
      bitBuffer |= (code << bitCount);
    } else {
      bitBuffer = code;
    }
    bitCount += codeSize;
    while (bitCount >= 8) {
      writeByte((byte) (bitBuffer & 0xff), outs);
      bitBuffer >>= 8;
      bitCount -= 8;
    }
    // Widens when the next free code no longer fits; at 12 bits maxCode becomes 4096 so it stops
    // growing, and after a clear it returns to initCodeSize.
    if (freeEntry > maxCode || clearFlag) {
      if (clearFlag) {
        codeSize = initCodeSize;
        maxCode = maxCodeForBits(codeSize);
        clearFlag = false;
      } else {
        ++codeSize;
        if (codeSize == maxBits) {
          maxCode = maxTableSize;
        } else {
          maxCode = maxCodeForBits(codeSize);
        }
      }
    }
    if (code == endCode) {
      // The end code writes the leftover bits as a final byte and flushes the open sub-block.
      while (bitCount > 0) {
        writeByte((byte) (bitBuffer & 0xff), outs);
        bitBuffer >>= 8;
        bitCount -= 8;
      }
      flushPacket(outs);
    }
  }

  private void clearTable(final OutputStream outs) throws IOException {
    clearHashTable(hashSize);
    freeEntry = clearCode + 2;
    clearFlag = true;
    writeCode(clearCode, outs);
  }

  private void flushPacket(final OutputStream outs) throws IOException {
    if (bufferCount > 0) {
      outs.write(bufferCount);
      outs.write(packetBuffer, 0, bufferCount);
      bufferCount = 0;
    }
  }

  final void encode(final OutputStream os) throws IOException {
    os.write(minCodeSize);
    remaining = width * height;
    pixelIndex = 0;
    // One extra bit so the clear and end codes fit above the colour indexes.
    encodeLzw(minCodeSize + 1, os);
    os.write(0);
  }
}
