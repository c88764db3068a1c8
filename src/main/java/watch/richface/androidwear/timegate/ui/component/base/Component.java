package watch.richface.androidwear.timegate.ui.component.base;

import android.graphics.Canvas;
import android.support.wearable.complications.ComplicationData;

import watch.richface.androidwear.timegate.model.Position;

/**
 * One drawable part of the watch face. The watch face initialises it once, draws it every frame
 * and passes on ambient, colour, complication and animation changes.
 */
public interface Component {

    void initComponent(Position position);

    void draw(Canvas canvas, boolean ambient, Object... params);

    void onComplicationUpdate(int complicationId, ComplicationData complicationData);

    void onAmbientModeChange(boolean inAmbientMode);

    void onColorChange(boolean ambientMode);

    void onStartAnimation();

    void onStopAnimation();

    void onDestroy();
}
