package watch.richface.androidwear.timegate.ui.component.complication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.androidwear.timegate.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

/**
 * Watch battery icon with its percentage, one line under the phone battery and laid out like it;
 * drawn only for premium. The icon is a battery outline filled to the level.
 */
public class WatchBatteryDigitalComponent extends BaseComponent {

    /**
     * Offset of this line below the phone battery's position, in 480-px units.
     */
    private static final float LINE_OFFSET = 30;

    private Paint textPaint;
    private Paint iconPaint;
    private Position batteryPosition;

    private RectF bodyRect = new RectF();
    private RectF levelRect = new RectF();
    private RectF nubRect = new RectF();

    private StringBuilder valueSb;

    public WatchBatteryDigitalComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);

        valueSb = new StringBuilder();
    }

    @Override
    public void initComponent(Position pos) {
        Position phoneBattery = PositionUtil.getInstance().getPosition("phoneBattery");
        batteryPosition = new Position(phoneBattery.getX(), phoneBattery.getY() + LINE_OFFSET);

        textPaint = new Paint();
        textPaint.setTypeface(WatchModel.get().getPrimaryTypeface());
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(26));
        textPaint.setTextSkewX(-0.18f);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setColor(Color.WHITE);
        iconPaint.setStrokeWidth(getScaledSize(2));

        // The icon fills the 24-unit square whose top left is the position, like the phone icon.
        final float left = WatchModel.get().getCenterX() + getScaledSize(batteryPosition.getX());
        final float top = WatchModel.get().getCenterY() + getScaledSize(batteryPosition.getY());
        bodyRect.set(left + getScaledSize(5), top + getScaledSize(4), left + getScaledSize(19), top + getScaledSize(24));
        nubRect.set(left + getScaledSize(9), top + getScaledSize(1), left + getScaledSize(15), top + getScaledSize(4));
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        // Nothing is drawn in ambient unless full ambient is on.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawWatchBatteryData(canvas);
    }

    private void drawWatchBatteryData(Canvas canvas) {

        // Non-premium draws nothing, even in full ambient.
        if (!ConfigData.get().isPremium())
            return;

        // The level fills the body from the bottom, 3 units inside its outline.
        final float inset = getScaledSize(3);
        final float fullHeight = bodyRect.height() - 2 * inset;
        levelRect.set(bodyRect.left + inset,
                bodyRect.bottom - inset - fullHeight * ConfigData.get().watchBatteryLevel / 100f,
                bodyRect.right - inset, bodyRect.bottom - inset);

        iconPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(bodyRect, iconPaint);
        iconPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(nubRect, iconPaint);
        canvas.drawRect(levelRect, iconPaint);

        valueSb.setLength(0);
        valueSb.append(ConfigData.get().watchBatteryLevel);
        valueSb.append("%");

        // The text goes 22 units below the icon's top at x 0, as the phone battery's does.
        drawText(canvas, textPaint, valueSb.toString(), 0f, getScaledSize(batteryPosition.getY() + 22));
    }
}
