package testsupport;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

/**
 * Stands in for the device's native JPEG encoder behind YuvImage.compressToJpeg, which the
 * Robolectric host does not have (there it writes nothing). Handles the NV21 frames the camera
 * gives: converts the rectangle to RGB (BT.601) and writes a JPEG at the given quality.
 */
@Implements(YuvImage.class)
public class NV21Jpeg {
	@RealObject
	private YuvImage real;

	@Implementation
	protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
		// Only NV21 frames are converted. Any other format gives false and writes nothing.
		if (real.getYuvFormat() != ImageFormat.NV21) {
			return false;
		}
		byte[] yuv = real.getYuvData();
		int w = real.getWidth(), h = real.getHeight();
		// Image coordinates are relative to rect. Rect must lie inside the frame, or the indexing
		// below leaves the array.
		BufferedImage image = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_INT_RGB);
		for (int y = rect.top; y < rect.bottom; y++) {
			for (int x = rect.left; x < rect.right; x++) {
				// NV21 stores w*h luma bytes, then interleaved V,U pairs. Each pair is shared by a
				// 2x2 block of pixels.
				int lum = (yuv[y * w + x] & 0xff) - 16;
				// Each chroma row holds w/2 pairs, which is w bytes. For w=4, h=4 and pixel (3,2):
				// uv = 16 + 1*4 + 1*2 = 22, so V is at 22 and U at 23.
				int uv = w * h + (y / 2) * w + (x / 2) * 2;
				int v = (yuv[uv] & 0xff) - 128, u = (yuv[uv + 1] & 0xff) - 128;
				// BT.601 limited range uses luma offset 16 and chroma offset 128. Results can fall
				// outside 0..255, so they are clamped.
				int r = clamp(1.164f * lum + 1.596f * v);
				int g = clamp(1.164f * lum - 0.813f * v - 0.391f * u);
				int b = clamp(1.164f * lum + 2.018f * u);
				image.setRGB(x - rect.left, y - rect.top, (r << 16) | (g << 8) | b);
			}
		}
		try {
			ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
			ImageWriteParam param = writer.getDefaultWriteParam();
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			// The quality of 0..100 is scaled to ImageIO's 0..1.
			param.setCompressionQuality(quality / 100f);
			ImageOutputStream out = ImageIO.createImageOutputStream(stream);
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), param);
			// Flushes so the caller's stream receives every byte. That stream is left open.
			out.flush();
			writer.dispose();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Rounds, then clamps to one byte, so a channel never spills into its neighbour in the packed
	 * RGB. Example: 1.164*219 + 1.596*127 ≈ 457.6 → 255.
	 */
	private static int clamp(float c) {
		return Math.max(0, Math.min(255, Math.round(c)));
	}
}
