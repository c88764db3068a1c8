/*
 * Acts as a slot on the face and delegates drawing and lifecycle calls to an inner component built
 * for the complication type configured for that slot. initComponent looks up the slot's position
 * under "placeHolder_" plus the slot key, then calls onComplicationUpdate with the slot's ordinal,
 * which builds the first inner component. Later updates with another id are ignored. A matching id
 * rebuilds the inner component only when the configured type name has changed, then forwards the
 * data. Every callback is skipped while no inner component exists.
 */
package watch.richface.androidwear.timegate.ui.component.complication;

import android.content.Context;
import android.graphics.Canvas;
import android.support.wearable.complications.ComplicationData;
import android.text.TextUtils;
import android.util.Log;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.androidwear.timegate.ui.component.base.Component;
import watch.richface.androidwear.timegate.util.ComplicationUtil;
import watch.richface.androidwear.timegate.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;

public class ComplicationComponent extends BaseComponent {

    private static final String TAG = "ComplicationComponent";

    /**
     * Identifies the slot; its ordinal serves as the complication id this wrapper responds to.
     */
    private ComplicationPosition complicationPositionType;

    private Component selectedComponent;
    /**
     * Loaded in initComponent instead of being taken from the position argument, and handed to
     * each inner component when it is built.
     */
    private Position complicationPosition;
    /**
     * Type name the current inner component was built from; comparing it with the configured name
     * detects a change of type.
     */
    private String complicationTypeEnumName;

    public ComplicationComponent(Context context, ComplicationPosition complicationPosition) {
        super(context);
        this.complicationPositionType = complicationPosition;
    }

    @Override
    public void initComponent(Position position) {
        String positionComplicationId = "placeHolder_" + complicationPositionType.getKeyValue();
        complicationPosition = PositionUtil.getInstance().getPosition(positionComplicationId);
        // Passing null data just builds the inner component; that null is also forwarded to it.
        onComplicationUpdate(complicationPositionType.ordinal(), null);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (selectedComponent != null) {
            // In ambient mode the inner component is drawn only with fullAmbient or when the slot
            // shows the "DATE" type; otherwise the slot stays empty.
            if (ConfigData.get().fullAmbient || (complicationTypeEnumName != null && complicationTypeEnumName.equals("DATE"))) {
                selectedComponent.draw(canvas, true, params);
            }
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        if (selectedComponent != null) {
            selectedComponent.draw(canvas, false, params);
        }
    }

    @Override
    public void onComplicationUpdate(int complicationId, ComplicationData complicationData) {
        super.onComplicationUpdate(complicationId, complicationData);

        // A true result means the id belongs to another slot, so the data is not forwarded.
        if (createComponent(complicationId)) return;

        if (selectedComponent != null) {
            selectedComponent.onComplicationUpdate(complicationId, complicationData);
        }
    }

    private boolean createComponent(int complicationId) {
        // For example, a slot with ordinal 2 receiving id 0 returns true at once and nothing is
        // rebuilt.
        if (complicationPositionType.ordinal() != complicationId) {
            return true;
        }
        String complicationTypeName = ComplicationConstants.getInstance().getComplicationTypeName(context, complicationPositionType.getKeyValue());

        // Rebuilds when there is no inner component yet, when no name is recorded, or when the
        // configured name differs from the recorded one; otherwise the existing component is kept.
        if (selectedComponent == null || TextUtils.isEmpty(complicationTypeEnumName) || !complicationTypeEnumName.equals(complicationTypeName)) {
            ComplicationType type = ComplicationType.getComplicationByName(complicationTypeName);
            selectedComponent = ComplicationUtil.createComplicationComponent(context, type, complicationPosition,complicationPositionType);

            complicationTypeEnumName = complicationTypeName;
            Log.d(TAG, "onComplicationUpdate: create new component: " + complicationTypeName + " selectedComponent:" + selectedComponent);
        }
        // False tells onComplicationUpdate that the id matched this slot and the data should be
        // forwarded.
        return false;
    }

    /**
     * Re-checks the configured type and rebuilds if needed, without forwarding any data; the
     * returned flag is ignored.
     */
    public void updateComponent(int id) {
        createComponent(id);
    }


    public Position getPosition() {
        return complicationPosition;
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        if (selectedComponent != null) {
            selectedComponent.onAmbientModeChange(inAmbientMode);
        }
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);
        if (selectedComponent != null) {
            selectedComponent.onColorChange(ambientMode);
        }
    }

    @Override
    public void onStartAnimation() {
        if (selectedComponent != null) {
            selectedComponent.onStartAnimation();
        }
    }

    @Override
    public void onStopAnimation() {
        if (selectedComponent != null) {
            selectedComponent.onStopAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selectedComponent != null) {
            selectedComponent.onDestroy();
            // Cleared after destroying it so later callbacks skip it and the next matching update
            // builds a new one.
            selectedComponent = null;
        }
    }

    public String getComplicationTypeEnumName() {
        return complicationTypeEnumName;
    }

    public ComplicationPosition getComplicationPosition() {
        return complicationPositionType;
    }

    public Component getSelectedComponent() {
        return selectedComponent;
    }
}
