package watch.richface.androidwear.timegate.util;

import android.graphics.Rect;

/**
 * Builds tap areas from centres given in 480-px reference space.
 */
public class RectBuilder {

    /**
     * Half the side of a tap area, in 480-px units.
     */
    private static final int HALF_SIZE = 40;

    /**
     * A square of 80 units around (x, y), where (240, 240) is the watch centre, in pixels of a
     * watch of the given scale.
     */
    public static Rect createRect(int x, int y, float scale) {
        return new Rect(Math.round((x - HALF_SIZE) * scale), Math.round((y - HALF_SIZE) * scale),
                Math.round((x + HALF_SIZE) * scale), Math.round((y + HALF_SIZE) * scale));
    }
}
