package watch.richface.androidwear.timegate.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.shared.settings.ConfigData;

/**
 * The overlay ring drawn over the analog gauges and the goals arc: two thin circles along the
 * edges of the arc's track, and black ticks that cut the goals arc into tenths.
 */
public class BackgroundOverComponent extends BaseComponent {

    /**
     * Track of the goals arc in 480-px units in from the edge: its 15-unit stroke is centred 25 in.
     */
    private static final float TRACK_OUTER = 17;
    private static final float TRACK_INNER = 33;
    /**
     * The goals arc runs from 50 degrees back to -50; a tick every 10 degrees.
     */
    private static final int ARC_START = 50;
    private static final int ARC_STEP = 10;
    private static final int ARC_TICKS = 11;
    private static final int RING_ALPHA = 0x80;

    private Paint ringPaint;
    private Paint tickPaint;

    public BackgroundOverComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(getScaledSize(2));

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(Color.BLACK);
        tickPaint.setStrokeWidth(getScaledSize(3));

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        drawInteractiveMode(canvas, params);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        final float centerX = WatchModel.get().getCenterX();
        final float centerY = WatchModel.get().getCenterY();
        final float outer = centerX - getScaledSize(TRACK_OUTER);
        final float inner = centerX - getScaledSize(TRACK_INNER);

        canvas.drawCircle(centerX, centerY, outer, ringPaint);
        canvas.drawCircle(centerX, centerY, inner, ringPaint);

        for (int i = 0; i < ARC_TICKS; i++) {
            double angle = Math.toRadians(ARC_START - i * ARC_STEP);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(centerX + inner * cos, centerY + inner * sin,
                    centerX + outer * cos, centerY + outer * sin, tickPaint);
        }
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);
        switchAntialias(isAmbient, ringPaint, tickPaint);
        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean isAmbient) {
        super.onColorChange(isAmbient);
        ringPaint.setColor(isAmbient ? ConfigData.get().textColorAmbient : ConfigData.get().textColor);
        ringPaint.setAlpha(RING_ALPHA);
    }
}
