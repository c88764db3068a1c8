/*
 * Stand-in for the Wear OS library's ComplicationData (com.google.android.support:wearable), which
 * no registry serves: what a complication data provider sends to a watch-face slot (its type,
 * short text, icon and tap action).
 */
package android.support.wearable.complications;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

public class ComplicationData {
    public static final int TYPE_NO_DATA = 10;
    public static final int TYPE_SHORT_TEXT = 3;
    public static final int TYPE_ICON = 6;

    private final int type;
    private ComplicationText shortText;
    private Icon icon;
    private PendingIntent tapAction;

    private ComplicationData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public ComplicationText getShortText() {
        return shortText;
    }

    public Icon getIcon() {
        return icon;
    }

    public PendingIntent getTapAction() {
        return tapAction;
    }

    public static final class Builder {
        private final ComplicationData data;

        public Builder(int type) {
            data = new ComplicationData(type);
        }

        public Builder setShortText(ComplicationText shortText) {
            data.shortText = shortText;
            return this;
        }

        public Builder setIcon(Icon icon) {
            data.icon = icon;
            return this;
        }

        public Builder setTapAction(PendingIntent tapAction) {
            data.tapAction = tapAction;
            return this;
        }

        public ComplicationData build() {
            return data;
        }
    }
}
