/*
 * Draws a dual battery gauge: an overlay bitmap centered on the watch center offset by the scaled
 * position, plus two copies of one hand bitmap rotated about that point, one for the phone battery
 * level and one for the watch battery level. The hands start at 210 and 150 degrees and sweep 120
 * degrees in opposite directions. All three bitmaps are drawn with textPaint, whose color filter
 * onColorChange builds from the hue, saturation and brightness of the configured background color
 * id for the current mode, so the whole gauge is tinted together. initComponent must run before
 * drawing to load the bitmaps and store the position.
 */
package watch.richface.androidwear.timegate.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.androidwear.timegate.util.ColorUtil;
import watch.richface.androidwear.timegate.util.ComplicationBgRender;
import watch.richface.androidwear.timegate.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.BgHueSatColors;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class WatchAndPhoneBatteryComponent extends BaseComponent {

    private Paint              circlePaint = new Paint();
    private Paint complicationBgPaint;
    private Paint              textPaint   = new Paint();

    private Bitmap             componentOverlay;
    private Bitmap             componentHand;

    private Position           batteryPosition;

    private RectF              mRectPosition;

    public WatchAndPhoneBatteryComponent(Context context, ComplicationPosition aComplicationPosition) {
        super(context, aComplicationPosition);
        mRectPosition = new RectF();
    }

    @Override
    public void initComponent(Position aPosition) {
        Typeface clockTypeface = WatchModel.get().getPrimaryTypeface();
        batteryPosition = aPosition;

        // text paint
        this.textPaint.setTypeface(clockTypeface);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextSize(getScaledSize(22f));
        this.textPaint.setAntiAlias(true);
        // setFlags overwrites the flags, leaving antialiasing and bitmap filtering on.
        this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.textPaint.setFilterBitmap(true);

        // circle paint
        this.circlePaint.setAntiAlias(true);
        // setFlags overwrites every flag, clearing the antialias bit set just above; the
        // setAntiAlias call at the end of this block sets it again.
        this.circlePaint.setFlags(Paint.FILTER_BITMAP_FLAG);
        this.circlePaint.setColor(Color.WHITE);
        this.circlePaint.setStrokeWidth(getScaledSize(5f));
        this.circlePaint.setStyle(Paint.Style.STROKE);
        this.circlePaint.setStrokeCap(Paint.Cap.ROUND);
        this.circlePaint.setAntiAlias(true);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        componentHand = ImageUtil.get().getBitmap("additional_images", 3);
        componentOverlay = ImageUtil.get().getBitmap("battery_images", 4);

        // The padding is local here, used only to size mRectPosition inside the circle background.
        float mComponentPadding = getScaledSize(6f);

        mRectPosition.set(mComponentPadding, mComponentPadding,
                ComplicationBgRender.get().getCircleBgWidth() - mComponentPadding,
                ComplicationBgRender.get().getCircleBgHeight() - mComponentPadding);

        onColorChange(false);
    }

    protected void drawAmbientMode(Canvas canvas, Object... params) {

        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
            return;
        }

        ComplicationBgRender.get().drawCirclePillBackground(canvas, batteryPosition, false,complicationPosition);
        drawWatchAndPhoneBatteryData(canvas);
    }

    protected void drawInteractiveMode(Canvas canvas, Object... params) {

        ComplicationBgRender.get().drawCirclePillBackground(canvas, batteryPosition, true,complicationPosition);
        drawWatchAndPhoneBatteryData(canvas);
    }

    public void onAmbientModeChange(boolean isInAmbientMode) {
        super.onAmbientModeChange(isInAmbientMode);
        switchAntialias(isInAmbientMode, textPaint, complicationBgPaint);
        onColorChange(isInAmbientMode);
    }

    public void onColorChange(boolean ambientModeChange) {
        super.onColorChange(ambientModeChange);
        BgHueSatColors color;
        // The mode picks the ambient or normal background color id, which BgHueSatColors resolves
        // to hue, saturation and brightness values.
        if (ambientModeChange) {
            color = BgHueSatColors.getHueSatById(ConfigData.get().backgroundAmbientColor);
        } else {
            color = BgHueSatColors.getHueSatById(ConfigData.get().backgroundColor);
        }

        // The filter goes on textPaint because that paint draws the overlay and both hands.
        textPaint.setColorFilter(ColorUtil.adjustColor(color.getHueValue(), color.getSatValue(), color.getBrigthValue()));
    }

    private void drawWatchAndPhoneBatteryData(Canvas canvas) {
        // The gauge center is the watch center plus the scaled offset of the configured position.
        final float centerX = WatchModel.get().getCenterX() + getScaledSize(batteryPosition.getX());
        final float centerY = WatchModel.get().getCenterY() + getScaledSize(batteryPosition.getY());

        canvas.save();
        // The halves use integer division of the bitmap size, so an odd width drops half a pixel.
        canvas.drawBitmap(componentOverlay, centerX - (componentOverlay.getWidth() / 2), centerY - (componentOverlay.getHeight() / 2), textPaint);
        canvas.restore();

        // phone battery
        canvas.save();
        // The two rotations compose to 210 plus level times 1.2 degrees: 0 percent gives 210, 50
        // percent gives 270 and 100 percent gives 330.
        canvas.rotate(210, centerX, centerY);
        canvas.rotate((ConfigData.get().phoneBatteryLevel / 100.0f) * 120, centerX, centerY);
        canvas.drawBitmap(componentHand, centerX - (componentHand.getWidth() / 2), centerY - (componentHand.getHeight() / 2), textPaint);
        // restore undoes the phone rotation, so the watch hand starts from an unrotated canvas.
        canvas.restore();

        // watch battery
        canvas.save();
        canvas.rotate(150, centerX, centerY);
        // The rotations compose to 150 minus level times 1.2 degrees: 0 percent gives 150, 50
        // percent gives 90 and 100 percent gives 30, mirroring the phone hand.
        canvas.rotate((ConfigData.get().watchBatteryLevel / 100.0f) * -120, centerX, centerY);
        canvas.drawBitmap(componentHand, centerX - (componentHand.getWidth() / 2), centerY - (componentHand.getHeight() / 2), textPaint);
        canvas.restore();
    }
}
