/*
 * One of the face's views: the fitness screen for a single metric. The view option chooses the
 * metric. reloadData copies the title, goal and seven days of history from ConfigData into fields,
 * with distance converted from metres. Drawing then reads those fields plus today's live value
 * from ConfigData. initComponent must run before drawing, because it creates the paints and sets
 * their colours. The mode and colour callbacks only recolour those paints.
 */
package watch.richface.androidwear.timegate.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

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
 * The fitness view of one metric (steps, distance, calories, walking, running or biking, from
 * the view option): its title, today's value over its goal, and a bar chart of the last seven
 * days from the fitness history the phone sent, today on the right, with a line at the goal.
 * reloadData() reads the metric of the current option.
 */
public class ActivityViewComponent extends BaseComponent {

    private static final int DAYS = 7;

    /**
     * Layout as offsets from the watch centre, in 480-px units.
     */
    private static final float TITLE_Y = -140;
    private static final float VALUE_Y = -92;
    private static final float GOAL_Y = -62;
    private static final float BAR_BOTTOM = 80;
    private static final float BAR_MAX_HEIGHT = 100;
    private static final float BAR_WIDTH = 24;
    private static final float BAR_STEP = 42;
    private static final float DAY_LABEL_Y = 102;
    /**
     * Half alpha, 0x80 of 0xFF, applied to every bar except today's.
     */
    private static final int OLD_BAR_ALPHA = 0x80;

    /**
     * Grey used for the title, goal and day labels in interactive mode. Ambient mode uses the text
     * colour instead.
     */
    private int labelColor = Color.parseColor("#73819B");

    private Paint titlePaint;
    private Paint valuePaint;
    private Paint labelPaint;
    private Paint dayPaint;
    private Paint todayBarPaint;
    private Paint barPaint;
    private Paint goalPaint;

    /**
     * Shows steps until reloadData reads the option.
     */
    private WatchOption option = WatchOption.STEPS;
    private String title = "";
    private String goalText = "";
    /**
     * The goal and the days' values in the unit shown: steps, kcal, km or miles, milliseconds.
     */
    private float goal;
    /**
     * days[0] is today and days[6] is six days back.
     */
    private final float[] days = new float[DAYS];
    /**
     * A single calendar reused for every day label while drawing.
     */
    private final Calendar calendar = Calendar.getInstance();

    public ActivityViewComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        titlePaint = new Paint();
        titlePaint.setTypeface(WatchModel.get().getPrimaryTypeface());
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(getScaledSize(24));
        // A negative skew slants the title text forward.
        titlePaint.setTextSkewX(-0.18f);

        // Copies the title paint, so the value keeps its typeface, antialiasing and slant at a
        // larger size.
        valuePaint = new Paint(titlePaint);
        valuePaint.setTextSize(getScaledSize(44));

        labelPaint = new Paint();
        labelPaint.setTypeface(WatchModel.get().getSecondaryTypeface());
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(getScaledSize(18));

        dayPaint = new Paint(labelPaint);
        dayPaint.setTextSize(getScaledSize(14));

        todayBarPaint = new Paint();
        todayBarPaint.setStyle(Paint.Style.FILL);
        // Copies the fill style. Its colour and alpha are set in onColorChange.
        barPaint = new Paint(todayBarPaint);

        goalPaint = new Paint();
        goalPaint.setStrokeWidth(getScaledSize(2));

        // Sets the interactive colours, so the component can draw before any colour or mode change
        // arrives.
        onColorChange(false);
    }

    /**
     * Reads title, goal and the last seven days of the metric the view option names; any other
     * option shows steps.
     */
    public void reloadData() {
        option = ConfigData.get().viewOption;
        String key;
        int titleId;
        switch (option) {
            case DISTANCE:
                titleId = R.string.title_distance;
                key = GoogleFitConstants.KEY_FIT_DISTANCE;
                // The goal is in the chosen unit already; the history is in metres.
                goal = ConfigData.get().goalDistance;
                goalText = ConfigData.get().goalDistance + " " + distanceUnit().getShortCode();
                break;
            case CALORIES:
                titleId = R.string.title_calories;
                key = GoogleFitConstants.KEY_FIT_CALORIES;
                goal = ConfigData.get().goalCalories;
                goalText = String.valueOf(ConfigData.get().goalCalories);
                break;
            case ACTIVITY_WALKING:
                titleId = R.string.title_walking;
                key = GoogleFitConstants.KEY_FIT_WALKING;
                // Goals are stored in minutes and turned into milliseconds to match the history: a
                // 30-minute goal becomes 1,800,000.
                goal = TimeUnit.MINUTES.toMillis(ConfigData.get().goalWalking);
                goalText = TimeUtil.formatTimeUnit((long) goal);
                break;
            case ACTIVITY_RUNNING:
                titleId = R.string.title_running;
                key = GoogleFitConstants.KEY_FIT_RUNNING;
                goal = TimeUnit.MINUTES.toMillis(ConfigData.get().goalRunning);
                goalText = TimeUtil.formatTimeUnit((long) goal);
                break;
            case ACTIVITY_BIKING:
                titleId = R.string.title_biking;
                key = GoogleFitConstants.KEY_FIT_BIKING;
                goal = TimeUnit.MINUTES.toMillis(ConfigData.get().goalBiking);
                goalText = TimeUtil.formatTimeUnit((long) goal);
                break;
            default:
                // The option is reset to STEPS so todayValue and formatValue take the same steps
                // branch as the data loaded here.
                option = WatchOption.STEPS;
                titleId = R.string.title_steps;
                key = GoogleFitConstants.KEY_FIT_STEPS;
                goal = ConfigData.get().goalSteps;
                goalText = String.valueOf(ConfigData.get().goalSteps);
                break;
        }
        title = context.getString(titleId).toUpperCase();

        float[] history = ConfigData.get().fitHistory.get(key);
        // A missing or short history is padded with zeros: a three-value array leaves days[3] to
        // days[6] at 0.
        for (int i = 0; i < DAYS; i++) {
            float value = history != null && i < history.length ? history[i] : 0;
            // Only distance is converted from metres into the chosen unit. Every other metric is
            // stored as sent.
            days[i] = WatchOption.DISTANCE.equals(option) ? toDistanceUnit(value) : value;
        }
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        // Ambient mode draws the same layout. Only the colours that onColorChange sets differ.
        drawInteractiveMode(canvas, params);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawTextInCenterHorizontal(canvas, titlePaint, title, 0, TITLE_Y);
        drawTextInCenterHorizontal(canvas, valuePaint, formatValue(todayValue()), 0, VALUE_Y);
        drawTextInCenterHorizontal(canvas, labelPaint, "/ " + goalText, 0, GOAL_Y);
        drawChart(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);
        switchAntialias(isAmbient, titlePaint, valuePaint, labelPaint, dayPaint);
        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean isAmbient) {
        super.onColorChange(isAmbient);
        int textColor = isAmbient ? ConfigData.get().textColorAmbient : ConfigData.get().textColor;
        // The bars use the background colour of the current mode.
        int chartColor = isAmbient ? ConfigData.get().backgroundAmbientColor : ConfigData.get().backgroundColor;
        titlePaint.setColor(isAmbient ? textColor : labelColor);
        valuePaint.setColor(textColor);
        labelPaint.setColor(isAmbient ? textColor : labelColor);
        dayPaint.setColor(isAmbient ? textColor : labelColor);
        todayBarPaint.setColor(chartColor);
        barPaint.setColor(chartColor);
        // The alpha is set after setColor, because setColor also replaces the alpha.
        barPaint.setAlpha(OLD_BAR_ALPHA);
        goalPaint.setColor(textColor);
    }

    /**
     * Seven bars, the oldest on the left; heights are relative to the goal or to the highest day
     * when that is above it.
     */
    private void drawChart(Canvas canvas) {
        final float centerX = WatchModel.get().getCenterX();
        final float centerY = WatchModel.get().getCenterY();
        // The scale top is the goal or the best day, whichever is higher. With a goal of 10000 and
        // a best day of 12500, that day's bar is the full 100 units high and the goal line sits at
        // 80.
        float top = goal;
        for (float value : days) {
            top = Math.max(top, value);
        }

        final float bottom = centerY + getScaledSize(BAR_BOTTOM);
        for (int day = 0; day < DAYS; day++) {
            // DAYS / 2 is integer 3, so the bar offsets run from (3 - 0) * 42 = 126 for today down
            // to -126 for six days back.
            float x = centerX + getScaledSize((DAYS / 2 - day) * BAR_STEP);
            // A top of 0, meaning a zero goal and no activity, draws empty bars and avoids
            // dividing by zero.
            float height = top > 0 ? getScaledSize(BAR_MAX_HEIGHT) * days[day] / top : 0;
            canvas.drawRect(x - getScaledSize(BAR_WIDTH / 2), bottom - height,
                    x + getScaledSize(BAR_WIDTH / 2), bottom, day == 0 ? todayBarPaint : barPaint);

            // Copied from the model's calendar and moved back by the bar's index, so each label
            // names the day of its bar.
            calendar.setTimeInMillis(WatchModel.get().getCalendar().getTimeInMillis());
            calendar.add(Calendar.DAY_OF_YEAR, -day);
            drawTextInCenterHorizontal(canvas, dayPaint,
                    TimeUtil.getWeekName(calendar.getTimeInMillis(), calendar),
                    (DAYS / 2 - day) * BAR_STEP, DAY_LABEL_Y);
        }

        // The goal line spans 3 * 42 + 24 = 150 units on each side, past the outer bars' edges at
        // 138.
        if (top > 0) {
            float goalY = bottom - getScaledSize(BAR_MAX_HEIGHT) * goal / top;
            canvas.drawLine(centerX - getScaledSize(DAYS / 2 * BAR_STEP + BAR_WIDTH), goalY,
                    centerX + getScaledSize(DAYS / 2 * BAR_STEP + BAR_WIDTH), goalY, goalPaint);
        }
    }

    /**
     * Today's value of the metric in the unit shown, as the complications read it.
     */
    private float todayValue() {
        // Durations are in milliseconds and distance is converted, so each value matches the units
        // of the goal.
        switch (option) {
            case DISTANCE:
                return toDistanceUnit(ConfigData.get().currentDistance);
            case CALORIES:
                return ConfigData.get().currentCalories;
            case ACTIVITY_WALKING:
                return ConfigData.get().currentWalkingDuration;
            case ACTIVITY_RUNNING:
                return ConfigData.get().currentRunningDuration;
            case ACTIVITY_BIKING:
                return ConfigData.get().currentBikingDuration;
            default:
                return ConfigData.get().currentSteps;
        }
    }

    private String formatValue(float value) {
        switch (option) {
            case DISTANCE:
                // Locale.US keeps a dot as the decimal separator: 3.456 km shows as 3.46.
                return String.format(Locale.US, "%.2f %s", value, distanceUnit().getShortCode());
            case CALORIES:
                return String.format(Locale.US, "%.0f", value);
            case ACTIVITY_WALKING:
            case ACTIVITY_RUNNING:
            case ACTIVITY_BIKING:
                return TimeUtil.formatTimeUnit((long) value);
            default:
                // Steps are truncated to a whole number.
                return String.valueOf((int) value);
        }
    }

    /**
     * Any unit other than KM counts as miles, as in the daily goals.
     */
    private DistanceUnit distanceUnit() {
        // Compares the enum name with the stored string, so any other or null setting selects
        // miles.
        return DistanceUnit.KM.name().equals(ConfigData.get().distanceUnit) ? DistanceUnit.KM : DistanceUnit.MILES;
    }

    private float toDistanceUnit(float metres) {
        // Converts metres into the unit that distanceUnit chooses.
        return DistanceUnit.KM.equals(distanceUnit()) ?
                DistanceUtil.convertDistanceInKm(metres) : DistanceUtil.convertDistanceInMiles(metres);
    }
}
