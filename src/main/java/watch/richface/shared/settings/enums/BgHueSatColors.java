package watch.richface.shared.settings.enums;

/**
 * The background colour palette. Each entry carries the hue, saturation and brightness shifts that
 * turn art drawn in the first colour (#FE3E39) into its own colour.
 */
public enum BgHueSatColors {
    RED(0xFFFE3E39, 0, 0, 0),
    ORANGE(0xFFFF8F1F, 28, 10, 0),
    YELLOW(0xFFFFD62E, 47, 4, 0),
    GREEN(0xFF4CBF4B, 118, -17, -25),
    TEAL(0xFF1FB5A8, 173, 5, -29),
    BLUE(0xFF2E7DF7, -145, 4, -3),
    PURPLE(0xFF9146E0, -92, -9, -12),
    PINK(0xFFF0468F, -27, -7, -5);

    private final int color;
    private final int hueValue;
    private final int satValue;
    private final int brigthValue;

    BgHueSatColors(int color, int hueValue, int satValue, int brigthValue) {
        this.color = color;
        this.hueValue = hueValue;
        this.satValue = satValue;
        this.brigthValue = brigthValue;
    }

    /**
     * Opaque ARGB colour of this entry.
     */
    public int getColor() {
        return color;
    }

    /**
     * Hue shift in degrees, -180 to 180.
     */
    public int getHueValue() {
        return hueValue;
    }

    /**
     * Saturation shift, -100 to 100.
     */
    public int getSatValue() {
        return satValue;
    }

    /**
     * Brightness shift, -100 to 100.
     */
    public int getBrigthValue() {
        return brigthValue;
    }

    /**
     * The entry of this colour, or the first entry when no entry has it.
     */
    public static BgHueSatColors getHueSatById(int color) {
        for (BgHueSatColors entry : values()) {
            if (entry.color == color) {
                return entry;
            }
        }
        return values()[0];
    }
}
