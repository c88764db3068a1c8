/*
 * Sums each of six fitness metrics over a span of days chosen by the view option and draws them as
 * a titled list. drawInteractiveMode() picks the span and the title, then for each key calls sum()
 * over ConfigData's fitHistory and formatTotal() to turn the total into text. KEYS and TITLES are
 * read by the same index, so their order must match. Ambient drawing is the same as interactive
 * apart from colours and anti-aliasing.
 */
package watch.richface.androidwear.timegate.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Locale;

import watch.richface.androidwear.timegate.R;
import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.time.TimeUtil;

/**
 * The total views: the six metrics summed over today (TODAY_VIEW), the last 7 days (WEEK_VIEW)
 * or the last 30 days (MONTH_VIEW) of the fitness history the phone sent, one row each with its
 * name on the left and the total on the right. Totals are summed on every frame.
 */
public class TotalViewComponent extends BaseComponent {

    /**
     * Each key is looked up in fitHistory and also picks the format in formatTotal(); the loop
     * runs to KEYS.length, so TITLES needs at least as many entries.
     */
    private static final String[] KEYS = {
            GoogleFitConstants.KEY_FIT_STEPS, GoogleFitConstants.KEY_FIT_DISTANCE,
            GoogleFitConstants.KEY_FIT_CALORIES, GoogleFitConstants.KEY_FIT_WALKING,
            GoogleFitConstants.KEY_FIT_RUNNING, GoogleFitConstants.KEY_FIT_BIKING};
    private static final int[] TITLES = {
            R.string.title_steps, R.string.title_distance, R.string.title_calories,
            R.string.title_walking, R.string.title_running, R.string.title_biking};

    /**
     * Layout as offsets from the watch centre, in 480-px units.
     */
    private static final float TITLE_Y = -140;
    private static final float ROW_Y = -92;
    private static final float ROW_STEP = 36;
    private static final float NAME_X = -140;
    private static final float VALUE_RIGHT = 140;

    /**
     * Row names use this colour in interactive mode; in ambient mode every text takes the ambient
     * text colour.
     */
    private int labelColor = Color.parseColor("#73819B");

    private Paint titlePaint;
    private Paint namePaint;
    private Paint valuePaint;

    /**
     * formatTotal() reuses this builder for each row; its text is copied out with toString()
     * before the next row resets it.
     */
    private StringBuilder valueSb = new StringBuilder();

    public TotalViewComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        titlePaint = new Paint();
        titlePaint.setTypeface(WatchModel.get().getPrimaryTypeface());
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(getScaledSize(26));
        titlePaint.setTextSkewX(-0.18f);

        namePaint = new Paint();
        namePaint.setTypeface(WatchModel.get().getSecondaryTypeface());
        namePaint.setAntiAlias(true);
        namePaint.setTextSize(getScaledSize(22));

        valuePaint = new Paint();
        valuePaint.setTypeface(WatchModel.get().getPrimaryTypeface());
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(getScaledSize(24));

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        drawInteractiveMode(canvas, params);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        // TODAY_VIEW and any other option show today alone.
        int days;
        int titleId;
        // The view option is read on every frame, so a change shows on the next draw without
        // reinitialising.
        if (WatchOption.WEEK_VIEW.equals(ConfigData.get().viewOption)) {
            days = 7;
            titleId = R.string.title_total_week;
        } else if (WatchOption.MONTH_VIEW.equals(ConfigData.get().viewOption)) {
            days = 30;
            titleId = R.string.title_total_month;
        } else {
            days = 1;
            titleId = R.string.title_total_today;
        }
        drawTextInCenterHorizontal(canvas, titlePaint, context.getString(titleId).toUpperCase(), 0, TITLE_Y);

        for (int i = 0; i < KEYS.length; i++) {
            // Rows start 92 units above the centre and step 36 down, giving -92, -56, -20, 16, 52
            // and 88 for the six metrics.
            float y = getScaledSize(ROW_Y + i * ROW_STEP);
            drawText(canvas, namePaint, context.getString(TITLES[i]).toUpperCase(), getScaledSize(NAME_X), y);

            String value = formatTotal(KEYS[i], sum(KEYS[i], days));
            // Values are right-aligned: the measured width is taken off VALUE_RIGHT to get the
            // left edge.
            drawText(canvas, valuePaint, value, getScaledSize(VALUE_RIGHT) - getTextLength(valuePaint, value), y);
        }
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);
        switchAntialias(isAmbient, titlePaint, namePaint, valuePaint);
        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean isAmbient) {
        super.onColorChange(isAmbient);
        int textColor = isAmbient ? ConfigData.get().textColorAmbient : ConfigData.get().textColor;
        titlePaint.setColor(isAmbient ? textColor : ConfigData.get().backgroundColor);
        namePaint.setColor(isAmbient ? textColor : labelColor);
        valuePaint.setColor(textColor);
    }

    /**
     * The first days entries of the metric's history (index 0 = today); none received sums to 0.
     */
    private double sum(String key, int days) {
        float[] history = ConfigData.get().fitHistory.get(key);
        double total = 0;
        // The loop stops at the shorter of the span and the history, so a 30-day view over 10
        // received days sums those 10; a null history is skipped and gives 0.
        for (int i = 0; history != null && i < Math.min(days, history.length); i++) {
            total += history[i];
        }
        return total;
    }

    /**
     * Steps as a whole number, distance (metres) in km or miles, calories in kcal, durations
     * (milliseconds) as hours:minutes.
     */
    private String formatTotal(String key, double total) {
        valueSb.setLength(0);
        if (GoogleFitConstants.KEY_FIT_DISTANCE.equals(key)) {
            // Any unit other than KM counts as miles, as in the daily goals.
            boolean km = DistanceUnit.KM.name().equals(ConfigData.get().distanceUnit);
            // Locale.US keeps a decimal point whatever the device language; the total is cast to
            // float for the converters and shown with two decimals.
            valueSb.append(String.format(Locale.US, "%.2f", km ?
                    DistanceUtil.convertDistanceInKm((float) total) :
                    DistanceUtil.convertDistanceInMiles((float) total)));
            valueSb.append(" ").append((km ? DistanceUnit.KM : DistanceUnit.MILES).getShortCode());
        } else if (GoogleFitConstants.KEY_FIT_CALORIES.equals(key)) {
            // The format itself rounds calories to a whole number.
            valueSb.append(String.format(Locale.US, "%.0f", total));
        } else if (GoogleFitConstants.KEY_FIT_STEPS.equals(key)) {
            // Math.round returns a long, so steps print without a decimal part.
            valueSb.append(Math.round(total));
        } else {
            // Every other key is one of the three durations, rounded to whole milliseconds before
            // formatting.
            valueSb.append(TimeUtil.formatTimeUnit(Math.round(total)));
        }
        return valueSb.toString();
    }
}
