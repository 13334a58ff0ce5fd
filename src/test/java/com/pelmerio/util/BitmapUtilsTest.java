/*
 * Exercises BitmapUtils on in-memory bitmaps, on PNG and JPEG files in a temporary folder, and on
 * an image served over HTTP by a local server. The test that reads single pixels runs in
 * Robolectric's native graphics mode, while the file tests check sizes only. Each test builds its
 * own inputs, so none relies on files left by another.
 */
package com.pelmerio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A PNG file of the size, written as a camera or a download would leave it. */
    private static byte[] png(int width, int height) throws Exception {
        // A fresh TYPE_INT_RGB image holds zeroed, black pixels; only its width and height matter
        // to the callers.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", bytes);
        return bytes.toByteArray();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropsTheCentredSquareAndCompositesTransparencyOnWhite() {
        // The source is 40 wide and 30 high, so the centred square is 30 by 30 and starts at x =
        // (40 - 30) / 2 = 5, which makes the green pixel at (5, 0) the square's (0, 0).
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        source.setPixel(5, 0, Color.GREEN);
        // This transparent pixel at (0, 1) lies outside the cropped square and is kept for the
        // white-compositing check on the full source.
        source.setPixel(0, 1, Color.TRANSPARENT);

        Bitmap square = BitmapUtils.cropCenter(source);
        assertEquals(30, square.getWidth());
        assertEquals(30, square.getHeight());
        assertEquals(Color.GREEN, square.getPixel(0, 0));

        // Compositing runs on the uncropped source, so (0, 1) is still transparent and turns
        // white, while the opaque red at (1, 1) stays red.
        Bitmap onWhite = BitmapUtils.eraseTransparentColor(source);
        assertEquals(Color.WHITE, onWhite.getPixel(0, 1));
        assertEquals(Color.RED, onWhite.getPixel(1, 1));
    }

    @Test
    public void sizesResizesSavesAndRotatesImageFilesByTheirExif() throws Exception {
        File file = tmp.newFile("image.png");
        java.nio.file.Files.write(file.toPath(), png(40, 30));
        int[] size = BitmapUtils.getBitmapSize(file.getPath());
        assertEquals(40, size[0]);
        assertEquals(30, size[1]);
        // A width of 20 with 0 as the third argument gives 20 by 15: the 40:30 ratio is kept,
        // since 30 * 20 / 40 = 15.
        Bitmap resized = BitmapUtils.getResizedBitmap(file.getPath(), 20, 0);
        assertEquals(20, resized.getWidth());
        assertEquals(15, resized.getHeight());

        File jpeg = new File(tmp.getRoot(), "photo.jpg");
        BitmapUtils.saveJPEG(resized, jpeg);
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        // Tagging the saved JPEG as turned 90 degrees makes rotateImage, reading the tag through
        // the file's Uri, swap the sides: 20 by 15 becomes 15 by 20.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap turned = BitmapUtils.rotateImage(resized, Uri.fromFile(jpeg));
        assertEquals(15, turned.getWidth());
        assertEquals(20, turned.getHeight());
    }

    @Test
    public void downloadsAnImageScaledToTheLimits() throws Exception {
        final byte[] body = png(128, 64);
        // Port 0 lets the system choose a free port, which is read back from getAddress() to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/map.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/map.png";
            // A 128 by 64 image under 32 by 32 limits comes back 64 by 32: the height halves to
            // the limit and the width follows at the 2:1 ratio, so the result is not fitted inside
            // the 32 by 32 box.
            Bitmap scaled = BitmapUtils.getScaledBitmapFromURL(url, 32, 32);
            assertEquals(64, scaled.getWidth());
            assertEquals(32, scaled.getHeight());
            // No context serves /none.png, so the server answers 404, and the call gives null
            // rather than throwing.
            assertNull(BitmapUtils.getScaledBitmapFromURL(url.replace("map", "none"), 32, 32));
        } finally {
            // stop(0) shuts the server down at once, and the finally block does so even when an
            // assertion fails.
            server.stop(0);
        }
    }
}
