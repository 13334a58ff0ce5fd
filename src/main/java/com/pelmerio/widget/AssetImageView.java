/*
 * Shows images from the app's assets by path, with an optional resource image as a fallback when
 * loading fails. Files ending in ".webp" are read into a byte array and decoded by BitmapFactory,
 * or below API level 14 by the nested WebPDecoder, which wraps a native library. Other files go
 * through Drawable.createFromStream.
 */
package com.pelmerio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class AssetImageView extends ImageView {
	/**
	 * True from API level 14, the level from which BitmapFactory is given WebP bytes directly.
	 */
	public static final boolean NATIVE_WEBP_SUPPORT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

	public AssetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Returns true only when an image was set; any exception, including a missing asset, is
	 * printed and replaced by defaultImageResID when that is positive.
	 */
	public boolean setImagePath(String path, int defaultImageResID) {
		boolean ok = false;
		
		try {
			final Context context = getContext();
			InputStream is = context.getAssets().open(path);
			
			if (path.toLowerCase().endsWith(".webp")) {
				Bitmap bitmap;
				byte[] bytes = streamToBytes(is);
				
				if (!NATIVE_WEBP_SUPPORT) {
					// Decodifica manualmente
					bitmap = WebPDecoder.getInstance().decodeWebP(bytes);
				} else {					
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
				
				setImageBitmap(bitmap);
			} else {
				setImageDrawable(Drawable.createFromStream(is, null));
			}
			
			is.close();
			
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
			
			if (defaultImageResID > 0) {
				setImageResource(defaultImageResID);
			}
		}
		
		return ok;
	}
	
	public boolean setImagePath(String path) {
		return this.setImagePath(path, 0);
	}
	
	public void clear() {
		try {			
			setImageBitmap(null);
			destroyDrawingCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lazily created singleton, so the native library is loaded when the first instance is built
	 * by getInstance.
	 */
	public static class WebPDecoder {
		private static WebPDecoder instance = null;
		
		private WebPDecoder() {
			try {
				System.loadLibrary("webp_evme");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public static WebPDecoder getInstance() {
			if (instance == null) {
				synchronized (WebPDecoder.class) {
					if (instance == null) {
						instance = new WebPDecoder();
					}
				}
			}
			
			return instance;
		}
		
		// chama o método nativo que está implementado em JNI
		public static native byte[] decodeRGBAnative(byte[] encoded, long length, int[] x, int[] y);
		
		public Bitmap decodeWebP(byte[] encoded) {
			return this.decodeWebP(encoded, 0, 0);
		}
		
		// decodifica um WebP em array de bytes e converte em Bitmap
		public Bitmap decodeWebP(byte[] encoded, int w, int h) {
			Bitmap bitmap = null;
			
			try {
				// One-element arrays act as out-parameters: the native call can write the decoded
				// width and height into index 0, which createBitmap then reads.
				int[] width = new int[] { w };
				int[] height = new int[] { h };
				byte[] rgb = decodeRGBAnative(encoded, encoded.length, width, height);
				
				if (rgb.length != 0) {
					int[] pixels = new int[rgb.length / 4];
					
					// cria o Bitmap
					IntBuffer buffer = ByteBuffer.wrap(rgb).asIntBuffer();
					// ByteBuffer is big-endian by default, so each four bytes form one int with
					// the first byte as its high byte, which createBitmap reads as alpha; 400
					// bytes give 100 pixels.
					buffer.get(pixels);
					
					bitmap = Bitmap.createBitmap(pixels, width[0], height[0], Bitmap.Config.ARGB_8888);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return bitmap;
		}
	}
	
	// converte um InputStream em byte[] para ser usado na decodificação WebP
	public static byte[] streamToBytes(InputStream is) {
		// Copies the stream in 1024-byte reads until end of stream; any read error returns null
		// instead of a partial array.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = null;
		
		try {
			buffer = new byte[1024];
			int len;
			
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				buffer = new byte[1024];
			}
			
			buffer = os.toByteArray();
		} catch (Exception e) {
			buffer = null;
		}
		
		return buffer;
	}
}
