package watch.richface.androidwear.timegate.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import watch.richface.androidwear.timegate.application.RichfaceApplication;
import watch.richface.androidwear.timegate.model.WatchModel;

/**
 * Images of the watch face by set and index, read from the assets as images/set/index.png, scaled
 * by the watch scale and kept once loaded.
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    private static ImageUtil instance;

    private final Map<String, Bitmap> cache = new HashMap<>();

    private ImageUtil() {
    }

    public static ImageUtil get() {
        if (instance == null) {
            instance = new ImageUtil();
        }
        return instance;
    }

    /**
     * Returns null when the image does not exist.
     */
    public Bitmap getBitmap(String set, int index) {
        float scale = WatchModel.get().getScale();
        // The scale is part of the key, so a new scale loads the image again at its size.
        String key = set + "/" + index + "@" + scale;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            bitmap = loadBitmap("images/" + set + "/" + index + ".png", scale);
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    private Bitmap loadBitmap(String path, float scale) {
        try (InputStream in = RichfaceApplication.getAppContext().getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (IOException e) {
            Log.e(TAG, "loadBitmap: no image " + path, e);
            return null;
        }
    }
}
