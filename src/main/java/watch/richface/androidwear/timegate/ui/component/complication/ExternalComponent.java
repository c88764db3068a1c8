/*
 * Shows a complication from an outside data provider. onComplicationUpdate() keeps the latest
 * ComplicationData and loads its icon. On each frame, the slot background is drawn through
 * ComplicationBgRender, then the icon and short text at the position given to initComponent().
 * initComponent() must run before drawing, because the position and the text paint are set there.
 */
package watch.richface.androidwear.timegate.ui.component.complication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.wearable.complications.ComplicationData;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.androidwear.timegate.util.ComplicationBgRender;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

/**
 * A complication from another app's data provider: the icon and the short text of the data it last
 * received, on a circle background. Without data only the background shows.
 */
public class ExternalComponent extends BaseComponent {

    /**
     * Side of the icon, in 480-px units.
     */
    private static final float ICON_SIZE = 32f;

    /**
     * Slot position in unscaled 480-px units, offset from the watch centre; set once in
     * initComponent().
     */
    private Position externalPosition;
    private Paint textPaint;
    private ComplicationData complicationData;
    private Drawable icon;

    public ExternalComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {
        externalPosition = position;

        textPaint = new Paint();
        textPaint.setTypeface(WatchModel.get().getPrimaryTypeface());
        textPaint.setTextSize(getScaledSize(WatchModel.get().getPrimaryTextSize()));
        // The text stays white in both modes; only anti-aliasing changes with ambient mode.
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
    }

    @Override
    public void onComplicationUpdate(int complicationId, ComplicationData complicationData) {
        super.onComplicationUpdate(complicationId, complicationData);
        this.complicationData = complicationData;
        // The icon is loaded into a Drawable once per update rather than on every frame; a null
        // update, or one without an icon, clears it.
        icon = complicationData != null && complicationData.getIcon() != null ? complicationData.getIcon().loadDrawable(context) : null;
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        // With fullAmbient set, ambient drawing is identical to interactive; otherwise the
        // background call gets false in place of true, and the data is still drawn.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            ComplicationBgRender.get().drawCirclePillBackground(canvas, externalPosition, false, complicationPosition);
            drawExternalData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        ComplicationBgRender.get().drawCirclePillBackground(canvas, externalPosition, true, complicationPosition);
        drawExternalData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        switchAntialias(inAmbientMode, textPaint);
    }

    private void drawExternalData(Canvas canvas) {
        if (complicationData == null) {
            // Without data, nothing is drawn over the background.
            return;
        }
        // The icon 20 units above the position and the text 25 below, as in the other slots.
        if (icon != null) {
            float half = getScaledSize(ICON_SIZE) * 0.5f;
            // The icon is a square centred on its point: with scale 1, centre 240 and position
            // (-100, 50), half is 16, so the bounds run 124..156 across and 254..286 down.
            int left = Math.round(WatchModel.get().getCenterX() + getScaledSize(externalPosition.getX()) - half);
            int top = Math.round(WatchModel.get().getCenterY() + getScaledSize(externalPosition.getY() - 20f) - half);
            icon.setBounds(left, top, left + Math.round(half * 2), top + Math.round(half * 2));
            icon.draw(canvas);
        }
        if (complicationData.getShortText() != null) {
            // The short text is resolved at the current time on each frame, so text that depends
            // on time stays current.
            CharSequence text = complicationData.getShortText().getText(context, System.currentTimeMillis());
            drawTextInCenterHorizontal(canvas, textPaint, String.valueOf(text), externalPosition.getX(), externalPosition.getY() + 25f);
        }
    }
}
