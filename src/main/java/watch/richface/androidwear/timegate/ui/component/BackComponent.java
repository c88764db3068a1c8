package watch.richface.androidwear.timegate.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.shared.settings.ConfigData;

/**
 * The back arrow in a circle, over the bottom tap area (244,374 of 480) that returns to the
 * clock. TimeGateWatchFace draws it in every view but the clock.
 */
public class BackComponent extends BaseComponent {

    /**
     * Centre of the arrow as an offset from the watch centre, and its circle's radius, in 480-px
     * units.
     */
    private static final float X = 4;
    private static final float Y = 134;
    private static final float RADIUS = 24;
    private static final float ARROW = 11;

    private Paint paint;
    private Path arrowPath;

    public BackComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getScaledSize(3));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        // A left arrow: the shaft, then the two halves of the head from its tip.
        final float x = WatchModel.get().getCenterX() + getScaledSize(X);
        final float y = WatchModel.get().getCenterY() + getScaledSize(Y);
        final float size = getScaledSize(ARROW);
        arrowPath = new Path();
        arrowPath.moveTo(x + size, y);
        arrowPath.lineTo(x - size, y);
        arrowPath.moveTo(x, y - size);
        arrowPath.lineTo(x - size, y);
        arrowPath.lineTo(x, y + size);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        drawInteractiveMode(canvas, params);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        canvas.drawCircle(WatchModel.get().getCenterX() + getScaledSize(X),
                WatchModel.get().getCenterY() + getScaledSize(Y), getScaledSize(RADIUS), paint);
        canvas.drawPath(arrowPath, paint);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);
        switchAntialias(isAmbient, paint);
        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean isAmbient) {
        super.onColorChange(isAmbient);
        paint.setColor(isAmbient ? ConfigData.get().textColorAmbient : ConfigData.get().textColor);
    }
}
