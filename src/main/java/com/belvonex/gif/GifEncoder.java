package com.belvonex.gif;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 把一组Bitmap写成循环播放的GIF89a动画
 */
public class GifEncoder {

	/**输出文件*/
	private OutputStream out;

	/**帧大小，取第一帧的大小*/
	private int width, height;

	/**帧间隔，单位1/100秒*/
	private int delay = 0;

	/**
	 * Set by start and cleared after a frame is written. It decides whether the screen descriptor
	 * and global table go out.
	 */
	private boolean firstFrame = true;

	/**
	 * 开始一个新的动画（在setOutput之前调用）
	 */
	public void start() {
		firstFrame = true;
	}

	/**
	 * 打开输出文件并写入文件头
	 */
	public void setOutput(String path) throws IOException {
		// Call after start and before addFrame. Only the signature is written here; the first
		// addFrame writes the screen descriptor.
		out = new BufferedOutputStream(new FileOutputStream(path));
		writeString("GIF89a");
	}

	/**
	 * 之后每帧的间隔，单位毫秒
	 */
	public void setDelay(int ms) {
		// Delays count hundredths of a second, so 125 ms rounds to 13.
		delay = Math.round(ms / 10f);
	}

	/**
	 * 量化成256色并压缩写入一帧；第一帧还写入屏幕描述、全局颜色表和循环播放扩展
	 */
	public void addFrame(Bitmap bitmap) {
		try {
			if (firstFrame) {
				// Later frames are read at this first frame's size.
				width = bitmap.getWidth();
				height = bitmap.getHeight();
			}
			int[] argb = new int[width * height];
			bitmap.getPixels(argb, 0, width, 0, 0, width, height);
			// ColorQuantizer reads the pixels as b, g, r triples.
			byte[] pixels = new byte[argb.length * 3];
			for (int i = 0, k = 0; i < argb.length; i++) {
				pixels[k++] = (byte) argb[i];
				pixels[k++] = (byte) (argb[i] >> 8);
				pixels[k++] = (byte) (argb[i] >> 16);
			}
			ColorQuantizer quantizer = new ColorQuantizer(pixels, pixels.length, 10);
			byte[] colorTable = quantizer.getColorMap();
			// The palette comes back in b, g, r order; GIF wants r, g, b.
			for (int i = 0; i < colorTable.length; i += 3) {
				byte b = colorTable[i];
				colorTable[i] = colorTable[i + 2];
				colorTable[i + 2] = b;
			}
			byte[] indexed = new byte[argb.length];
			for (int i = 0, k = 0; i < indexed.length; i++, k += 3) {
				indexed[i] = (byte) quantizer.getIndex(pixels[k] & 0xff, pixels[k + 1] & 0xff, pixels[k + 2] & 0xff);
			}
			if (firstFrame) {
				// Logical screen descriptor: global table of 256 entries, 8 bits a colour.
				writeShort(width);
				writeShort(height);
				out.write(0xF7);
				// Background colour index 0, then pixel aspect ratio 0.
				out.write(0);
				out.write(0);
				out.write(colorTable);
				// NETSCAPE2.0 application extension: loop count 0 plays forever.
				out.write(0x21);
				out.write(0xFF);
				out.write(11);
				writeString("NETSCAPE2.0");
				// A 3-byte sub-block: id 1, the little-endian loop count, then the terminator.
				out.write(3);
				out.write(1);
				writeShort(0);
				out.write(0);
			}
			// Graphic control extension: no disposal, no transparency, the delay.
			out.write(0x21);
			out.write(0xF9);
			out.write(4);
			out.write(0);
			writeShort(delay);
			// Transparent index, unused here, then the block terminator.
			out.write(0);
			out.write(0);
			// Image descriptor: the first frame uses the global table, later ones a local table.
			out.write(0x2C);
			writeShort(0);
			writeShort(0);
			writeShort(width);
			writeShort(height);
			if (firstFrame) {
				out.write(0);
			} else {
				// Packed flags declare a 256-entry local table, so colorTable must hold 768 bytes.
				out.write(0x87);
				out.write(colorTable);
			}
			// 8 is the LZW minimum code size for 8-bit indices.
			new LzwEncoder(width, height, indexed, 8).encode(out);
			firstFrame = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写入结束符并关闭文件
	 */
	public void finish() throws IOException {
		// 0x3B is the GIF trailer that ends the stream.
		out.write(0x3B);
		out.flush();
		out.close();
	}

	/**
	 * Little-endian: 300 is written as 0x2C, then 0x01.
	 */
	private void writeShort(int value) throws IOException {
		out.write(value & 0xff);
		out.write((value >> 8) & 0xff);
	}

	private void writeString(String s) throws IOException {
		for (int i = 0; i < s.length(); i++) {
			// Only the low byte of each char is written, so only ASCII text comes out as given.
			out.write((byte) s.charAt(i));
		}
	}
}
