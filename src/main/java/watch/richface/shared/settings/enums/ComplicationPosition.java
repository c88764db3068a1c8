package watch.richface.shared.settings.enums;

import watch.richface.shared.settings.constants.ComplicationConstants;

/**
 * The four complication slots, clockwise from the top. The ordinal is the complication id, so the
 * order must not change.
 */
public enum ComplicationPosition {
    TOP(ComplicationConstants.KEY_TOP_COMPLICATION),
    RIGHT(ComplicationConstants.KEY_RIGHT_COMPLICATION),
    BOTTOM(ComplicationConstants.KEY_BOTTOM_COMPLICATION),
    LEFT(ComplicationConstants.KEY_LEFT_COMPLICATION);

    private final String keyValue;

    ComplicationPosition(String keyValue) {
        this.keyValue = keyValue;
    }

    /**
     * The preference key of this slot ("0" to "3"), also the suffix of its placeholder position.
     */
    public String getKeyValue() {
        return keyValue;
    }
}
