package watch.richface.androidwear.timegate.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

/**
 * Draws the backgrounds of the complications: a circle for the small ones and a wide pill for the
 * stopwatch, both centred on the component's position. Interactive backgrounds are dark with a
 * ring in the background colour; ambient ones are black with a grey ring.
 */
public class ComplicationBgRender {

    private static final float CIRCLE_SIZE = 76f;
    private static final float PILL_WIDTH = 400f;
    private static final float PILL_HEIGHT = 80f;
    /**
     * The stopwatch text sits on the position's y as its baseline, so the pill is raised by this
     * much to hold it.
     */
    private static final float PILL_RAISE = 20f;
    private static final float STROKE = 3f;
    private static final int FILL_COLOR = Color.parseColor("#1E2129");
    private static final int AMBIENT_RING_COLOR = Color.GRAY;

    private static ComplicationBgRender instance;

    private final Paint fillPaint = new Paint();
    private final Paint ringPaint = new Paint();
    private final RectF rect = new RectF();

    private ComplicationBgRender() {
        fillPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    public static ComplicationBgRender get() {
        if (instance == null) {
            instance = new ComplicationBgRender();
        }
        return instance;
    }

    /**
     * The slot is not used for the look; a null slot draws the same.
     */
    public void drawCirclePillBackground(Canvas canvas, Position position, boolean interactive, ComplicationPosition complicationPosition) {
        float radius = getCircleBgWidth() * 0.5f;
        float x = centerX(position);
        float y = centerY(position, 0f);
        setPaints(interactive);
        canvas.drawCircle(x, y, radius, fillPaint);
        canvas.drawCircle(x, y, radius, ringPaint);
    }

    public void drawPillBackground(Canvas canvas, Position position, boolean interactive, ComplicationPosition complicationPosition) {
        float halfWidth = getPillBgWidth() * 0.5f;
        float halfHeight = scaled(PILL_HEIGHT) * 0.5f;
        float x = centerX(position);
        float y = centerY(position, PILL_RAISE);
        rect.set(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
        setPaints(interactive);
        canvas.drawRoundRect(rect, halfHeight, halfHeight, fillPaint);
        canvas.drawRoundRect(rect, halfHeight, halfHeight, ringPaint);
    }

    public float getCircleBgWidth() {
        return scaled(CIRCLE_SIZE);
    }

    public float getCircleBgHeight() {
        return scaled(CIRCLE_SIZE);
    }

    public float getPillBgWidth() {
        return scaled(PILL_WIDTH);
    }

    private void setPaints(boolean interactive) {
        fillPaint.setAntiAlias(interactive);
        ringPaint.setAntiAlias(interactive);
        ringPaint.setStrokeWidth(scaled(STROKE));
        fillPaint.setColor(interactive ? FILL_COLOR : Color.BLACK);
        ringPaint.setColor(interactive ? ConfigData.get().backgroundColor : AMBIENT_RING_COLOR);
    }

    private float centerX(Position position) {
        return WatchModel.get().getCenterX() + scaled(position.getX());
    }

    private float centerY(Position position, float raise) {
        return WatchModel.get().getCenterY() + scaled(position.getY() - raise);
    }

    private float scaled(float size) {
        return size * WatchModel.get().getScale();
    }
}
