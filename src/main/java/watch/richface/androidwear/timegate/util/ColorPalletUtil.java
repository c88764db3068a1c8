package watch.richface.androidwear.timegate.util;

import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.BgHueSatColors;

/**
 * Steps the background colour through the palette of BgHueSatColors.
 */
public class ColorPalletUtil {

    /**
     * Sets ConfigData.backgroundColor to the palette colour after the current one, back to the
     * first after the last. A colour outside the palette counts as the first entry.
     */
    public static void setColorPallet() {
        BgHueSatColors[] colors = BgHueSatColors.values();
        BgHueSatColors current = BgHueSatColors.getHueSatById(ConfigData.get().backgroundColor);
        ConfigData.get().backgroundColor = colors[(current.ordinal() + 1) % colors.length].getColor();
    }
}
