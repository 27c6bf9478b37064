/*
 * Reads a whole InputStream into a byte array that grows to fit. readFrom pulls 8192-byte chunks
 * and append enlarges the array when a chunk would not fit. reset only zeroes size, so getData
 * still returns the filled array afterwards.
 */
package com.dradalio.tool;

import java.io.IOException;
import java.io.InputStream;

public final class GrowableBuffer {
    private int size;
    private byte[] data;

    public GrowableBuffer() {
        this(new byte[0]);
    }

    private GrowableBuffer(byte[] data) {
        this.data = data;
        reset();
    }

    private void resize(int newSize) {
        if (newSize != data.length) {
            byte[] newData = new byte[newSize];

            System.arraycopy(data, 0, newData, 0, Math.min(this.data.length, newSize));
            data = newData;

            if (size > newSize) {
                size = newSize;
            }
        }
    }

    private void append(byte[] src, int length) {
        if (length != 0) {
            // Growth is exact, not doubled: reading 20000 bytes resizes the array to 8192, 16384,
            // then 20000, so the array length equals the bytes read.
            if (size + length > data.length) {
                resize(size + length);
            }

            System.arraycopy(src, 0, data, size, length);
            size += length;
        }
    }

    public final void reset() {
        size = 0;
    }

    public final void readFrom(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[8192];
        int length;

        while ((length = inputStream.read(buffer)) != -1) {
            append(buffer, length);
        }
    }

    public final byte[] getData() {
        return data;
    }
}
