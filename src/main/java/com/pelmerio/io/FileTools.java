package com.pelmerio.io;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers.
 */
public class FileTools {

    /**
     * Checks if a file exists in the assets.
     *
     * @param context   the context.
     * @param assetPath the file path inside the assets, e.g. "imgs/items/potion.png".
     * @return true if the asset can be opened, otherwise false.
     */
    public static boolean assetExists(Context context, String assetPath) {
        try {
            InputStream is = context.getAssets().open(assetPath);
            is.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
