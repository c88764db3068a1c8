package watch.richface.androidwear.timegate.util;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Colour filters for tinting bitmaps.
 */
public class ColorUtil {

    private static final float LUM_R = 0.213f;
    private static final float LUM_G = 0.715f;
    private static final float LUM_B = 0.072f;

    /**
     * Paints every opaque pixel of the bitmap in the given colour, keeping its alpha.
     */
    public static ColorFilter getSimpleColorFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Shifts the hue by hue degrees (-180..180), the saturation by sat percent (-100..100) and the
     * brightness by bright percent (-100..100).
     */
    public static ColorFilter adjustColor(int hue, int sat, int bright) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.postConcat(hueMatrix(hue));

        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(1f + sat / 100f);
        matrix.postConcat(saturation);

        float offset = bright / 100f * 255f;
        matrix.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0}));
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * Rotation of the colour around the grey axis, keeping the luminance.
     */
    private static ColorMatrix hueMatrix(int degrees) {
        double angle = Math.toRadians(degrees);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        return new ColorMatrix(new float[]{
                LUM_R + cos * (1 - LUM_R) + sin * (-LUM_R), LUM_G + cos * (-LUM_G) + sin * (-LUM_G), LUM_B + cos * (-LUM_B) + sin * (1 - LUM_B), 0, 0,
                LUM_R + cos * (-LUM_R) + sin * 0.143f, LUM_G + cos * (1 - LUM_G) + sin * 0.140f, LUM_B + cos * (-LUM_B) + sin * -0.283f, 0, 0,
                LUM_R + cos * (-LUM_R) + sin * (-(1 - LUM_R)), LUM_G + cos * (-LUM_G) + sin * LUM_G, LUM_B + cos * (1 - LUM_B) + sin * LUM_B, 0, 0,
                0, 0, 0, 1, 0});
    }
}
