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
 * The common background under every view: black, with a dim disc of the background colour. In
 * ambient only a thin ring of the ambient colour is left, unless full ambient is on.
 */
public class BackgroundComponent extends BaseComponent {

    /**
     * Alpha of the tint disc, so the colour stays dark behind the text.
     */
    private static final int TINT_ALPHA = 0x30;

    private Paint tintPaint;
    private Paint ringPaint;

    public BackgroundComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        tintPaint = new Paint();
        tintPaint.setAntiAlias(true);
        tintPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(getScaledSize(2));

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
            return;
        }
        canvas.drawColor(Color.BLACK);
        // The ring sits just inside the edge, half its stroke in.
        canvas.drawCircle(WatchModel.get().getCenterX(), WatchModel.get().getCenterY(),
                WatchModel.get().getCenterX() - getScaledSize(1), ringPaint);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        canvas.drawColor(Color.BLACK);
        canvas.drawCircle(WatchModel.get().getCenterX(), WatchModel.get().getCenterY(),
                WatchModel.get().getCenterX(), tintPaint);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);
        switchAntialias(isAmbient, tintPaint, ringPaint);
        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean isAmbient) {
        super.onColorChange(isAmbient);
        int color = isAmbient ? ConfigData.get().backgroundAmbientColor : ConfigData.get().backgroundColor;
        tintPaint.setColor(color);
        tintPaint.setAlpha(TINT_ALPHA);
        ringPaint.setColor(color);
    }
}
