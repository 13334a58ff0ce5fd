package com.pelmerio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Bitmap utils library
 */
public class BitmapUtils {

    /**
     * Obtem bitmap
     * @param filePath
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap getBitmap(String filePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Integer division; reqWidth or reqHeight of 0 throws ArithmeticException. Decoders use a
        // sample size at most 1 and round it down to a power of two, so 1000x800 to 300x300 gives
        // 3, decoded as 2.
        int inSampleSize = Math.min(options.outWidth / reqWidth, options.outHeight / reqHeight);

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Obtem o tamanho original do bitmap
     * @param filePath
     * @return
     */
    public static int[] getBitmapSize(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return new int[] {options.outWidth, options.outHeight};
    }

    /**
     * Obtem o tamanho de um bitmap redimensionado
     * @param origWidth
     * @param origHeight
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static int[] getResizedSize(int origWidth, int origHeight, int newWidth, int newHeight) {
        int scaleWidth = newWidth;
        int scaleHeight = newHeight;

        // When one side is 0, it is derived from the other to keep the aspect ratio; 400x200 with
        // newWidth 100 gives 100x50. When both are given, both are used as they are.
        if (newWidth > 0 && newHeight == 0) {
            scaleHeight = Math.round(((float) newWidth / origWidth) * origHeight);
            scaleWidth = Math.round(((float) scaleHeight / origHeight) * origWidth);
        }
        else if (newWidth == 0 && newHeight > 0) {
            scaleWidth = Math.round(((float) newHeight / origHeight) * origWidth);
            scaleHeight = Math.round(((float) scaleWidth / origWidth) * origHeight);
        }

        return new int[] {scaleWidth, scaleHeight};
    }

    /**
     * Obtem bitmap redimensionado
     * @param filePath
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap getResizedBitmap(String filePath, int newWidth, int newHeight) {
        Bitmap bitmap = null;

        if (newWidth != 0 || newHeight != 0) {
            // A 0 side borrows the other side's value, so getBitmap never divides by 0 here.
            int reqWidth = newWidth > 0 ? newWidth : newHeight;
            int reqHeight = newHeight > 0 ? newHeight : newWidth;
            Bitmap originalBitmap = getBitmap(filePath, reqWidth, reqHeight);

            if (originalBitmap != null) {
                int origWidth = originalBitmap.getWidth();
                int origHeight = originalBitmap.getHeight();

                int[] scaledSize = getResizedSize(origWidth, origHeight, newWidth, newHeight);
                bitmap = Bitmap.createScaledBitmap(originalBitmap, scaledSize[0], scaledSize[1], true);
            }
        }

        return bitmap;
    }

    /**
     * Rotate image
     * @param image
     * @param angle
     * @return
     */
    public static Bitmap rotateImage(Bitmap image, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }

    /**
     * Rotate image
     * @param image
     * @param imageUri
     * @return
     */
    public static Bitmap rotateImage(Bitmap image, Uri imageUri) {
        ExifInterface ei = null;

        try {
            // A Uri without a file path reaches this call as null; a failure to read EXIF returns
            // the image unrotated.
            ei = new ExifInterface(imageUri.getPath());
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }

        if (ei == null) {
            return image;
        }

        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // Only the plain 90, 180 and 270 rotations are applied; mirrored orientations return the
        // image as it is.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                image = BitmapUtils.rotateImage(image, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                image = BitmapUtils.rotateImage(image, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                image = BitmapUtils.rotateImage(image, 270);
                break;
        }

        return image;
    }

    /**
     * Corta o bitmap do centro
     * @param bitmap
     * @return
     */
    public static Bitmap cropCenter(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width >= height){
            // Takes the largest centred square; 400x300 crops x from 50 with a side of 300.
            bitmap = Bitmap.createBitmap(bitmap, width / 2 - height / 2, 0, height, height);
        }
        else {
            bitmap = Bitmap.createBitmap(bitmap, 0, height / 2 - width / 2, width, width);
        }

        return bitmap;
    }

    /**
     * Obtem um bitmap escalonado de uma URL
     * @param imageURL
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static Bitmap getScaledBitmapFromURL(String imageURL, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;

        try {
            URL url = new URL(URLDecoder.decode(imageURL, "UTF-8"));
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The URL is opened twice, once for bounds and once for pixels, so the image is
            // fetched twice; each stream is closed after its decode.
            InputStream is = url.openStream();
            BitmapFactory.decodeStream(is, null, options);
            is.close();

            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;

            if (options.outWidth > maxWidth || options.outHeight > maxHeight) {
                // Integer ratios; 1000x500 against a 300x300 limit gives min(3, 1) = 1, so the
                // image is not downsampled.
                int widthRatio = options.outWidth / maxWidth;
                int heightRatio = options.outHeight / maxHeight;
                options.inSampleSize = Math.min(widthRatio, heightRatio);
            }

            is = url.openStream();
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Fills transparent areas with white
     * @param bitmap
     * @return
     */
    public static Bitmap eraseTransparentColor(Bitmap bitmap) {
        // The new bitmap copies the source config, so an alpha config keeps its alpha channel, but
        // every pixel starts as opaque white.
        Bitmap transparentBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(transparentBitmap);
        canvas.drawColor(0xffffffff);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return transparentBitmap;
    }

    /**
     * Save Bitmap as JPEG
     * @param bitmap
     * @param outputFile
     * @param quality
     */
    public static void saveJPEG(Bitmap bitmap, File outputFile, int quality) {
        FileOutputStream out = null;

        try {
            // Existing files are overwritten; failures are only logged, and the stream is closed
            // in every case.
            out = new FileOutputStream(outputFile.getPath());
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Save Bitmap as JPEG
     * @param bitmap
     * @param outputFile
     */
    public static void saveJPEG(Bitmap bitmap, File outputFile) {
        saveJPEG(bitmap, outputFile, 100);
    }
}
