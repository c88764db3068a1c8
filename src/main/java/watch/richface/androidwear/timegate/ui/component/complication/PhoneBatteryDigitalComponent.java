/*
 * Shows the phone battery level as an icon with a percentage below it, for premium settings only.
 * The position comes from PositionUtil's "phoneBattery" entry, not from the position passed to
 * initComponent, which is ignored. Ambient mode draws the same content when full ambient is on and
 * nothing otherwise.
 */
package watch.richface.androidwear.timegate.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.androidwear.timegate.util.ImageUtil;
import watch.richface.androidwear.timegate.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class PhoneBatteryDigitalComponent extends BaseComponent {

    private Paint textPaint;
    private Position batteryPosition;
    private Bitmap icon;

    private StringBuilder valueSb;

    public PhoneBatteryDigitalComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);

        valueSb = new StringBuilder();
    }

    @Override
    public void initComponent(Position pos) {
        batteryPosition = PositionUtil.getInstance().getPosition("phoneBattery");

        icon = ImageUtil.get().getBitmap("battery_images", 1);

        textPaint = new Paint();
        textPaint.setTypeface(WatchModel.get().getPrimaryTypeface());
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        // Text size is a fixed 26 units scaled, not the model's primary text size, and it uses the
        // same skew as the digital clock.
        textPaint.setTextSize(getScaledSize(26));
        textPaint.setTextSkewX(-0.18f);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawPhoneBatteryData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);
    }

    private void drawPhoneBatteryData(Canvas canvas) {

        // For non-premium settings nothing is drawn in either mode.
        if (!ConfigData.get().isPremium())
            return;

        valueSb.setLength(0);
        // For example, a level of 85 produces "85%".
        valueSb.append(ConfigData.get().phoneBatteryLevel);
        valueSb.append("%");

        drawBitmap(canvas, icon, batteryPosition.getX(), batteryPosition.getY(), textPaint);
        // The percentage is drawn at x 0 and 22 units below the icon's y, and the y value is
        // scaled here before it is passed in.
        drawText(canvas, textPaint, valueSb.toString(), 0f, getScaledSize(batteryPosition.getY() + 22));
    }
}
