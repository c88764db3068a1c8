/*
 * Draws three centered lines for a daily goal: the activity name, a "Daily goal" label and the
 * percentage reached. Each interactive frame, but only for premium users, getValue picks the
 * activity from subViewBottomOption, reads its goal and current value from ConfigData and stores
 * the percentage in fields that drawGoalsText reads next, so getValue must run first. The ambient
 * frame repeats this only with fullAmbient. The position comes from the "dailyGoals" key, not from
 * the initComponent argument.
 */
package watch.richface.androidwear.timegate.ui.component.complication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.concurrent.TimeUnit;

import watch.richface.androidwear.timegate.R;
import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.androidwear.timegate.util.PositionUtil;
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.DistanceUnit;

public class DailyGoalsComponent extends BaseComponent {
    private static final String DAILY_GOAL = "Daily goal";

    private Paint textPaint;

    /**
     * Muted color for the activity name and label; the percentage is drawn in white.
     */
    private int mainColor = Color.parseColor("#73819B");
    private Position position;
    private StringBuilder activityValue = new StringBuilder();
    /**
     * goal, value and percentageValue are shared between getValue and drawGoalsText and are
     * refreshed on every frame before drawing.
     */
    private float goal;
    private float value;
    private float percentageValue;
    private StringBuilder titleSb = new StringBuilder();

    public DailyGoalsComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        // The position argument is ignored in favor of the "dailyGoals" layout entry.
        this.position = PositionUtil.getInstance().getPosition("dailyGoals");

        textPaint = new Paint();
        textPaint.setTypeface(WatchModel.get().getPrimaryTypeface());
        textPaint.setAntiAlias(true);
        textPaint.setColor(mainColor);
        // A negative skew slants the glyphs to the right, giving an italic look.
        textPaint.setTextSkewX(-0.18f);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        // For non-premium users nothing is drawn.
        if (ConfigData.get().isPremium()) {
            getValue();
            drawGoalsText(canvas);
        }
    }


    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        onColorChange(inAmbientMode);
    }

    private void drawGoalsText(Canvas canvas) {

        // Draw the activity name
        textPaint.setTextSize(getScaledSize(24));
        textPaint.setColor(mainColor);
        float hTextLength = getHalfTextLength(textPaint, activityValue.toString());
        // The half width is subtracted before scaling, and the 15 pixel offset after it, so this
        // line sits 15 pixels above the position; the label is drawn at the position and the
        // percentage 27 pixels below it.
        drawText(canvas, textPaint, activityValue.toString(),
                getScaledSize(position.getX() - hTextLength), getScaledSize(position.getY()) - 15);

        // Draw 'Daily goal' text
        titleSb.setLength(0);
        titleSb.append(DAILY_GOAL);

        textPaint.setTextSize(getScaledSize(18));
        textPaint.setColor(mainColor);
        hTextLength = getHalfTextLength(textPaint, titleSb.toString());
        // The text size drops to 18 before measuring, so the half width matches the smaller label
        // text.
        drawText(canvas, textPaint, titleSb.toString(),
                getScaledSize(position.getX() - hTextLength), getScaledSize(position.getY()));

        // Draw the goal percentage
        titleSb.setLength(0);
        // The int cast truncates; for example, 7480 of 10000 steps gives 74.8 and shows "74%".
        titleSb.append((int) percentageValue);
        titleSb.append("%");

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(24));
        hTextLength = getHalfTextLength(textPaint, titleSb.toString());
        drawText(canvas, textPaint, titleSb.toString(), getScaledSize(position.getX() - hTextLength), getScaledSize(position.getY()) + 27);
    }

    private void getValue() {
        activityValue.setLength(0);
        // Each case fills the name, goal, value and percentage; an unknown option falls back to
        // steps.
        switch (ConfigData.get().subViewBottomOption) {
            case STEPS:
                activityValue.append(context.getResources().getString(R.string.title_steps).toUpperCase());
                goal = ConfigData.get().goalSteps;
                value = ConfigData.get().currentSteps;
                percentageValue = getPercentageValue(goal, value);
                break;
            case CALORIES:
                activityValue.append(context.getResources().getString(R.string.title_calories).toUpperCase());
                goal = ConfigData.get().goalCalories;
                value = ConfigData.get().currentCalories;
                percentageValue = getPercentageValue(goal, value);
                break;
            case DISTANCE:
                activityValue.append(context.getResources().getString(R.string.title_distance).toUpperCase());
                goal = ConfigData.get().goalDistance;
                // The current distance is converted to kilometres when distanceUnit equals the KM
                // name and to miles otherwise, then compared with goalDistance as it is stored.
                value = DistanceUnit.KM.name().equals(ConfigData.get().distanceUnit) ? DistanceUtil.convertDistanceInKm(ConfigData.get().currentDistance) : DistanceUtil.convertDistanceInMiles(ConfigData.get().currentDistance);
                percentageValue = getPercentageValue(goal, value);
                break;
            case ACTIVITY_WALKING:
                activityValue.append(context.getResources().getString(R.string.title_walking).toUpperCase());
                // The goal is stored in minutes and converted to milliseconds; with a 30 minute
                // goal (1,800,000 ms) a current duration of 900,000 gives 50%.
                goal = (float) TimeUnit.MINUTES.toMillis(ConfigData.get().goalWalking);
                value = ConfigData.get().currentWalkingDuration;

                percentageValue = getPercentageValue(goal, value);
                break;
            case ACTIVITY_RUNNING:
                activityValue.append(context.getResources().getString(R.string.title_running).toUpperCase());
                goal = (float) TimeUnit.MINUTES.toMillis(ConfigData.get().goalRunning);
                value = ConfigData.get().currentRunningDuration;

                percentageValue = getPercentageValue(goal, value);
                break;
            case ACTIVITY_BIKING:
                activityValue.append(context.getResources().getString(R.string.title_biking).toUpperCase());
                goal = (float) TimeUnit.MINUTES.toMillis(ConfigData.get().goalBiking);
                value = ConfigData.get().currentBikingDuration;
                percentageValue = getPercentageValue(goal, value);
                break;
            default:
                activityValue.append(context.getResources().getString(R.string.title_steps).toUpperCase());
                goal = ConfigData.get().goalSteps;
                value = ConfigData.get().currentSteps;
                percentageValue = getPercentageValue(goal, value);
                break;
        }
    }

    private float getPercentageValue(float goal, float value) {
        // In float arithmetic a goal of 0 gives Infinity, or NaN when the value is also 0, which
        // the int cast in drawGoalsText turns into Integer.MAX_VALUE or 0.
        return (value / goal) * 100;
    }

}
