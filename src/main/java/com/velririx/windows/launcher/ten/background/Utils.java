package com.velririx.windows.launcher.ten.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velririx.windows.launcher.ten.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes the background image, kept as Constants.DEFAULT_IMAGE_NAME in a folder.
 */
public class Utils {
    private final Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * With useDefault, the drawable defaultRes; otherwise the image in the folder path, or null
     * when it can't be read.
     */
    public Bitmap loadImageFromStorage(String path, boolean useDefault, int defaultRes) {
        if (useDefault) {
            return BitmapFactory.decodeResource(context.getResources(), defaultRes);
        }
        // decodeFile gives null when the file is missing or not an image, and callers fall back on
        // that null.
        return BitmapFactory.decodeFile(new File(path, Constants.DEFAULT_IMAGE_NAME).getPath());
    }

    /** Writes the image as JPEG into an app-private folder and returns that folder's path. */
    public String saveToInternalStorage(Bitmap image) throws IOException {
        // getDir creates the folder when needed and returns the same one each time. A new pick
        // overwrites the old file, and the returned path stays the same.
        File folder = context.getDir("background", Context.MODE_PRIVATE);
        FileOutputStream out = new FileOutputStream(new File(folder, Constants.DEFAULT_IMAGE_NAME));
        try {
            // JPEG keeps no alpha, so transparent parts of a picked image are lost.
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // Closed even when compress throws.
            out.close();
        }
        return folder.getAbsolutePath();
    }
}
