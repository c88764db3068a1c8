package watch.richface.androidwear.timegate.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.shared.settings.ConfigData;

/**
 * A padlock over the locker tap area (365,120 of 480). Locked: a filled body in the background
 * colour under a closed shackle. Unlocked: an outlined body in the text colour with the shackle
 * lifted off it.
 */
public class LockerComponent extends BaseComponent {

    /**
     * Body and shackle as offsets from the watch centre, in 480-px units.
     */
    private static final float BODY_LEFT = 114;
    private static final float BODY_RIGHT = 136;
    private static final float BODY_TOP = -122;
    private static final float BODY_BOTTOM = -106;
    private static final float SHACKLE_HALF_WIDTH = 7;
    private static final float SHACKLE_HEIGHT = 10;
    /**
     * How far the open shackle is lifted off the body.
     */
    private static final float SHACKLE_LIFT = 6;

    private Paint bodyPaint;
    private Paint linePaint;
    private int lockedColor;
    private int unlockedColor;
    private RectF bodyRect = new RectF();
    private RectF shackleRect = new RectF();

    public LockerComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        bodyPaint = new Paint();
        bodyPaint.setAntiAlias(true);
        bodyPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getScaledSize(3));

        final float centerX = WatchModel.get().getCenterX();
        final float centerY = WatchModel.get().getCenterY();
        bodyRect.set(centerX + getScaledSize(BODY_LEFT), centerY + getScaledSize(BODY_TOP),
                centerX + getScaledSize(BODY_RIGHT), centerY + getScaledSize(BODY_BOTTOM));

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        drawInteractiveMode(canvas, params);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        final boolean locked = ConfigData.get().locked;
        // The shackle is the top half of an oval centred on the body's top edge, lifted when open.
        final float lift = locked ? 0 : getScaledSize(SHACKLE_LIFT);
        shackleRect.set(bodyRect.centerX() - getScaledSize(SHACKLE_HALF_WIDTH),
                bodyRect.top - getScaledSize(SHACKLE_HEIGHT) - lift,
                bodyRect.centerX() + getScaledSize(SHACKLE_HALF_WIDTH),
                bodyRect.top + getScaledSize(SHACKLE_HEIGHT) - lift);

        // The shackle is always a stroke; its colour follows the state.
        linePaint.setColor(locked ? lockedColor : unlockedColor);
        canvas.drawArc(shackleRect, 180, 180, false, linePaint);
        canvas.drawRect(bodyRect, locked ? bodyPaint : linePaint);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);
        switchAntialias(isAmbient, bodyPaint, linePaint);
        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean isAmbient) {
        super.onColorChange(isAmbient);
        lockedColor = isAmbient ? ConfigData.get().backgroundAmbientColor : ConfigData.get().backgroundColor;
        unlockedColor = isAmbient ? ConfigData.get().textColorAmbient : ConfigData.get().textColor;
        bodyPaint.setColor(lockedColor);
    }
}
