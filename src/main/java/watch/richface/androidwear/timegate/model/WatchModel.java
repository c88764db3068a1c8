package watch.richface.androidwear.timegate.model;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import watch.richface.androidwear.timegate.application.RichfaceApplication;
import watch.richface.androidwear.timegate.util.ImageUtil;
import watch.richface.androidwear.timegate.util.PositionUtil;

/**
 * The WatchModel is responsible for holding all the different Values needed for the watch.
 */
public class WatchModel {
    /**
     * Reference width for layout, in pixels.
     */
    public static final float DEFAULT_WIDTH = 480;
    /**
     * The one shared model. get() creates it, onDestroy() clears it, and setInstance() replaces
     * it.
     */
    private static WatchModel instance;
    private Calendar calendar;
    private float scale;

    private RectF sizeRect = new RectF();
    private Typeface primaryTypeface = Typeface.DEFAULT;
    private Typeface secondaryTypeface = Typeface.DEFAULT_BOLD;
    private Typeface thirdTypeface = Typeface.DEFAULT;
    private boolean hasChin = false;
    private boolean roundWatch = true;

    private SimpleDateFormat longDateFormat;

    private int primaryTextSize = 26;

    /**
     * Private constructor to ensure no more then 1 object is created.
     */
    private WatchModel() {
        // Starts at 1 until setScale() is called. TimeGateWatchFace reads the scale once, in
        // onInitComponents(), to build its tap areas.
        scale = 1;
        // Pinning Locale.US keeps the day, month and year digits the same whatever the device
        // locale is.
        longDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        calendar = Calendar.getInstance();
        // These replace the field defaults. The constructor therefore needs the application
        // context to exist the first time get() is called.
        primaryTypeface = Typeface.createFromAsset(RichfaceApplication.getAppContext().getAssets(), "fonts/Play-Bold.ttf");
        secondaryTypeface = Typeface.createFromAsset(RichfaceApplication.getAppContext().getAssets(), "fonts/Play-Regular.ttf");
        thirdTypeface = Typeface.createFromAsset(RichfaceApplication.getAppContext().getAssets(), "fonts/Play-Bold.ttf");
    }


    /**
     * The instance methode is used to get the instance of this object
     *
     * @return returns WatchModel object instance
     */
    public static WatchModel get() {
        // A model created after onDestroy() starts over with scale 1, a new Calendar and the
        // default sizes.
        if (instance == null) {
            instance = new WatchModel();
        }
        return instance;
    }

    /**
     * Getter for the primary TypeFace.
     *
     * @return returns the primary TypeFace
     */
    public Typeface getPrimaryTypeface() {
        return primaryTypeface;
    }

    /**
     * Getter for the secondary TypeFace.
     *
     * @return returns the secondary TypeFace
     */
    public Typeface getSecondaryTypeface() {
        return secondaryTypeface;
    }

    /**
     * Getter for the third TypeFace.
     *
     * @return returns the third TypeFace
     */
    public Typeface getThirdTypeface() {
        return thirdTypeface;
    }

    /**
     * Getter for the position of a certain component based on its name.
     *
     * @param name name of the component you want to get
     * @return the position of the component specified with the name you enter.
     */
    public Position getPosition(String name) {
        return PositionUtil.getInstance().getPosition(name);
    }

    /**
     * Getter for the image of a certain component based on its name.
     *
     * @param name       name of the component you want to get
     * @param primaryKey the primaryKey of the image you want to get
     * @return the image of a specified with the name you enter.
     */
    public Bitmap getImage(String name, int primaryKey) {
        return ImageUtil.get().getBitmap(name, primaryKey);
    }

    /**
     * Setter for the size of the watch.
     *
     * @param sizeRect sets the size of the watch.
     */
    public void setWatchSize(RectF sizeRect) {
        // Stores the caller's RectF itself, so later changes to that rect move getCenterX() and
        // getCenterY().
        this.sizeRect = sizeRect;
    }

    /**
     * Getter for the watchSize(rect)
     *
     * @return returns the size(rect) of the watch.
     */
    public RectF getWatchSize() {
        return sizeRect;
    }

    /**
     * Setter for the primaryTypeFace
     */
    public void setPrimaryTypeface(Typeface typeface) {
        primaryTypeface = typeface;
    }

    /**
     * Setter for the secondaryTypeFace
     */
    public void setSecondaryTypeface(Typeface typeface) {
        secondaryTypeface = typeface;
    }

    public boolean isRoundWatch() {
        return roundWatch;
    }

    public void setRoundWatch(boolean roundWatch) {
        this.roundWatch = roundWatch;
    }

    public float getCenterX() {
        // Returns 0 until setWatchSize() is given a non-empty rect.
        return sizeRect.centerX();
    }

    public float getCenterY() {
        return sizeRect.centerY();
    }

    public static void setInstance(WatchModel watchModel) {
        instance = watchModel;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public SimpleDateFormat getLongDateFormat() {
        // Every call returns the same SimpleDateFormat. It holds mutable parse and format state,
        // so use it from one thread at a time.
        return longDateFormat;
    }

    public void setNow(long millis) {
        // Updates the shared Calendar in place, so anything holding the result of getCalendar()
        // sees the new time.
        calendar.setTimeInMillis(millis);
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void onDestroy() {
        // Clears only the static reference. An object a caller still holds keeps its fields.
        instance = null;
    }

    public int getPrimaryTextSize() {
        return primaryTextSize;
    }

    public boolean isHasChin() {
        return hasChin;
    }

    public void setHasChin(boolean hasChin) {
        this.hasChin = hasChin;
    }

}
