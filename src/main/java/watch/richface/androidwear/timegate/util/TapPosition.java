package watch.richface.androidwear.timegate.util;

import android.graphics.Rect;

/**
 * A tap area of the watch face and the id its tap is handled by.
 */
public class TapPosition {

    public int positionId;
    private Rect rect;

    public TapPosition(Rect rect, int positionId) {
        this.rect = rect;
        this.positionId = positionId;
    }

    public boolean isTouched(int x, int y) {
        return rect.contains(x, y);
    }
}
