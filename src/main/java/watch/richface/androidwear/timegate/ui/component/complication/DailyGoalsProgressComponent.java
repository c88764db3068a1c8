/*
 * Draws a thick arc whose length shows today's progress toward the goal of whichever metric is
 * selected as the bottom sub-view, in the background color. initComponent builds the paint and the
 * inset oval, and it must run before any color or ambient callback because those use arcPaint. On
 * each draw, getValue loads the goal and the current value from ConfigData into the goal and value
 * fields, and drawDailyGoalsData turns their ratio into the arc's sweep. Nothing is drawn unless
 * the user is premium, and in ambient mode only when full ambient is on.
 */
package watch.richface.androidwear.timegate.ui.component.complication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.concurrent.TimeUnit;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.DistanceUnit;

public class DailyGoalsProgressComponent extends BaseComponent {

    private Paint arcPaint;
    /**
     * Oval the arc follows: the full watch bounds inset by 25 scaled units on every side, so the
     * 15-unit stroke sits inside the screen edge.
     */
    private RectF rectF;

    /**
     * Set by getValue just before each draw; value is clamped to goal, so for a positive goal the
     * ratio value / goal is at most 1.
     */
    private float goal;
    private float value;

    public DailyGoalsProgressComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        //components style
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(getScaledSize(15));
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeCap(Paint.Cap.BUTT);

        rectF = new RectF(WatchModel.get().getWatchSize());
        float strokeParts = getScaledSize(25);
        rectF.set(strokeParts, strokeParts, rectF.right - strokeParts, rectF.bottom - strokeParts);

        //- set components color -//
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        // Without full ambient the arc is skipped entirely in ambient mode.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        if (ConfigData.get().isPremium()) {
            drawDailyGoalsData(canvas);
        }
    }

    @Override
    public void onAmbientModeChange(boolean isInAmbientMode) {
        super.onAmbientModeChange(isInAmbientMode);
        switchAntialias(isInAmbientMode, arcPaint);
        onColorChange(isInAmbientMode);
    }

    @Override
    public void onColorChange(boolean isInAmbientMode) {
        super.onColorChange(isInAmbientMode);
        arcPaint.setColor(isInAmbientMode ? ConfigData.get().backgroundAmbientColor : ConfigData.get().backgroundColor);
    }

    private void drawDailyGoalsData(Canvas canvas) {
        getValue();

        canvas.save();
        // The arc starts at 50 degrees, and its negative sweep runs counterclockwise by up to 100
        // degrees: 6,000 of 8,000 steps gives a ratio of 0.75 and a sweep of -75 degrees.
        canvas.drawArc(rectF, 50, -((value / goal) * 100), false, arcPaint);
        canvas.restore();
    }

    private void getValue() {
        switch (ConfigData.get().subViewBottomOption) {
            case STEPS:
                this.goal = ConfigData.get().goalSteps;
                this.value = Math.min(ConfigData.get().currentSteps, goal);
                break;
            case CALORIES:
                this.goal = ConfigData.get().goalCalories;
                this.value = Math.min(ConfigData.get().currentCalories, goal);
                break;
            case DISTANCE:
                // The distance goal is used as stored, while the current distance is converted to
                // kilometers or miles to match the chosen unit before clamping.
                this.goal = ConfigData.get().goalDistance;
                this.value = Math.min(
                        DistanceUnit.KM.name().equals(ConfigData.get().distanceUnit) ?
                                DistanceUtil.convertDistanceInKm(ConfigData.get().currentDistance) :
                                DistanceUtil.convertDistanceInMiles(ConfigData.get().currentDistance), goal
                );
                break;
            case ACTIVITY_WALKING:
                // Activity goals are stored in minutes and converted to milliseconds before the
                // clamp and the ratio, so 30 minutes becomes 1,800,000.
                this.goal = TimeUnit.MINUTES.toMillis(ConfigData.get().goalWalking);
                this.value = Math.min(ConfigData.get().currentWalkingDuration, goal);
                break;
            case ACTIVITY_RUNNING:
                this.goal = TimeUnit.MINUTES.toMillis(ConfigData.get().goalRunning);
                this.value = Math.min(ConfigData.get().currentRunningDuration, goal);
                break;
            case ACTIVITY_BIKING:
                this.goal = TimeUnit.MINUTES.toMillis(ConfigData.get().goalBiking);
                this.value = Math.min(ConfigData.get().currentBikingDuration, goal);
                break;
            // Any other option falls back to the steps goal and count.
            default:
                this.goal = ConfigData.get().goalSteps;
                this.value = Math.min(ConfigData.get().currentSteps, goal);
                break;
        }
    }
}
