package watch.richface.androidwear.timegate.ui.component.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.wearable.complications.ComplicationData;

import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.shared.settings.enums.ComplicationPosition;

/**
 * Base of every component: draw() picks the ambient or interactive drawing, and the helpers place
 * text and bitmaps by offsets from the watch centre, in 480-px reference units times the scale.
 */
public abstract class BaseComponent implements Component {

    protected Context context;
    /**
     * The slot this component sits in, or null when it is not in a slot.
     */
    protected ComplicationPosition complicationPosition;

    public BaseComponent(Context context) {
        this.context = context;
    }

    public BaseComponent(Context context, ComplicationPosition complicationPosition) {
        this.context = context;
        this.complicationPosition = complicationPosition;
    }

    @Override
    public void draw(Canvas canvas, boolean ambient, Object... params) {
        if (ambient) {
            drawAmbientMode(canvas, params);
        } else {
            drawInteractiveMode(canvas, params);
        }
    }

    protected abstract void drawAmbientMode(Canvas canvas, Object... params);

    protected abstract void drawInteractiveMode(Canvas canvas, Object... params);

    @Override
    public void onComplicationUpdate(int complicationId, ComplicationData complicationData) {
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
    }

    @Override
    public void onColorChange(boolean ambientMode) {
    }

    @Override
    public void onStartAnimation() {
    }

    @Override
    public void onStopAnimation() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * A size in 480-px reference units turned into pixels of this watch.
     */
    protected float getScaledSize(float size) {
        return size * WatchModel.get().getScale();
    }

    protected float getHalfTextLength(Paint paint, String text) {
        return paint.measureText(text) * 0.5f;
    }

    protected float getTextLength(Paint paint, String text) {
        return paint.measureText(text);
    }

    /**
     * x and y are offsets from the watch centre, already scaled; y is the baseline.
     */
    protected void drawText(Canvas canvas, Paint paint, String text, float x, float y) {
        canvas.drawText(text, WatchModel.get().getCenterX() + x, WatchModel.get().getCenterY() + y, paint);
    }

    /**
     * x and y are unscaled offsets from the watch centre; the text is centred on x.
     */
    protected void drawTextInCenterHorizontal(Canvas canvas, Paint paint, String text, float x, float y) {
        drawText(canvas, paint, text, getScaledSize(x) - getHalfTextLength(paint, text), getScaledSize(y));
    }

    /**
     * x and y (the bitmap's top left) are offsets from the watch centre, already scaled.
     */
    protected void drawBitmapNoScale(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
        canvas.drawBitmap(bitmap, WatchModel.get().getCenterX() + x, WatchModel.get().getCenterY() + y, paint);
    }

    /**
     * x and y (the bitmap's top left) are unscaled offsets from the watch centre.
     */
    protected void drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
        drawBitmapNoScale(canvas, bitmap, getScaledSize(x), getScaledSize(y), paint);
    }

    /**
     * Anti-aliasing is off in ambient mode and on otherwise.
     */
    protected void switchAntialias(boolean ambient, Paint... paints) {
        for (Paint paint : paints) {
            paint.setAntiAlias(!ambient);
        }
    }
}
