package watch.richface.androidwear.timegate.util;

import android.os.Build;

/**
 * Facts about the watch the face runs on.
 */
public class WearDeviceUtil {

    /**
     * Wear 2.0 and later run on Android 7.1 (API 25) or newer, where runtime permissions are
     * asked from the watch itself.
     */
    public static boolean isWear2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }
}
