package watch.richface.androidwear.timegate.model;

/**
 * A place on the watch face as an offset from the watch centre, in 480-px reference units.
 */
public class Position {

    private final float x;
    private final float y;

    public Position(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
