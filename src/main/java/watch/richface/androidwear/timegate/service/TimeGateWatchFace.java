/*
 * Runs a watch face that owns a fixed set of drawing components and tap areas and switches between
 * a clock screen and several full-screen views held in ConfigData.get().viewOption. The components
 * are built as fields when the service object is created, registered in onCreateComponents, and
 * tap rectangles are laid out in onInitComponents using the scale held by WatchModel. onDraw picks
 * which components to draw from the ambient flag, the current view option and the premium flag.
 * onTapCommand matches a tap against the rectangles and changes the view option, the lock flag,
 * the colour palette or a complication's state, all of which live in the shared ConfigData
 * singleton.
 */
package watch.richface.androidwear.timegate.service;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.timegate.activity.BodySensorPermissionActivity;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.ActivityViewComponent;
import watch.richface.androidwear.timegate.ui.component.BackComponent;
import watch.richface.androidwear.timegate.ui.component.BackgroundComponent;
import watch.richface.androidwear.timegate.ui.component.BackgroundOverComponent;
import watch.richface.androidwear.timegate.ui.component.ForecastChartComponent;
import watch.richface.androidwear.timegate.ui.component.LockerComponent;
import watch.richface.androidwear.timegate.ui.component.TotalViewComponent;
import watch.richface.androidwear.timegate.ui.component.base.Component;
import watch.richface.androidwear.timegate.ui.component.complication.ComplicationComponent;
import watch.richface.androidwear.timegate.ui.component.complication.DailyGoalsComponent;
import watch.richface.androidwear.timegate.ui.component.complication.DailyGoalsProgressComponent;
import watch.richface.androidwear.timegate.ui.component.complication.DateComponent;
import watch.richface.androidwear.timegate.ui.component.complication.HourDigitalComponent;
import watch.richface.androidwear.timegate.ui.component.complication.PhoneBatteryAnalogComponent;
import watch.richface.androidwear.timegate.ui.component.complication.PhoneBatteryDigitalComponent;
import watch.richface.androidwear.timegate.ui.component.complication.StopwatchComponent;
import watch.richface.androidwear.timegate.ui.component.complication.WatchBatteryAnalogComponent;
import watch.richface.androidwear.timegate.ui.component.complication.WatchBatteryDigitalComponent;
import watch.richface.androidwear.timegate.util.ColorPalletUtil;
import watch.richface.androidwear.timegate.util.RectBuilder;
import watch.richface.androidwear.timegate.util.TapPosition;
import watch.richface.androidwear.timegate.util.WearDeviceUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.util.Sender;

/**
 * Watch face service for the TimeGate design; it decides what is drawn and how taps act, while
 * each component draws itself.
 */
public class TimeGateWatchFace extends WatchFace {
    private static final String TAG = "TimeGateWatchFace";
    /**
     * Components registered by onCreateComponents; findComponentByPosition searches this list, so
     * a complication can be reached by tap actions only if it was registered here, and onDestroy
     * clears it.
     */
    List<Component> components = new ArrayList<>();
    /**
     * Tap areas paired with ids, checked in insertion order; the tap loop does not stop at the
     * first match, so a tap inside two overlapping areas triggers both actions.
     */
    List<TapPosition> tapPositions = new ArrayList<>();

    /**
     * Each component is created with this service as its host when the watch face object is built;
     * onDraw calls their draw methods directly rather than walking the components list.
     */
    BackComponent backComponent = new BackComponent(this);
    LockerComponent lockerComponent = new LockerComponent(this);
    DateComponent dateComponent = new DateComponent(this, null);
    DailyGoalsComponent dailyGoalsComponent = new DailyGoalsComponent(this);
    DailyGoalsProgressComponent dailyGoalsProgressComponent = new DailyGoalsProgressComponent(this);
    PhoneBatteryDigitalComponent phoneBatteryComponent = new PhoneBatteryDigitalComponent(this, null);
    WatchBatteryDigitalComponent watchBatteryComponent = new WatchBatteryDigitalComponent(this, null);
    WatchBatteryAnalogComponent watchBatteryAnalogComponent = new WatchBatteryAnalogComponent(this);
    PhoneBatteryAnalogComponent phoneBatteryAnalogComponent = new PhoneBatteryAnalogComponent(this);
    BackgroundComponent backgroundComponent = new BackgroundComponent(this);
    BackgroundOverComponent backgroundOverComponent = new BackgroundOverComponent(this);
    HourDigitalComponent hourDigitalComponent = new HourDigitalComponent(this, null);
    ForecastChartComponent forecastComponent = new ForecastChartComponent(this);
    ActivityViewComponent activityViewComponent = new ActivityViewComponent(this);
    TotalViewComponent totalViewComponent = new TotalViewComponent(this);

    /**
     * One complication per ComplicationPosition; findComponentByPosition returns the first match,
     * so the four positions must stay distinct for each tap to reach its own complication.
     */
    ComplicationComponent topComplication = new ComplicationComponent(this, ComplicationPosition.TOP);
    ComplicationComponent rightComplication = new ComplicationComponent(this, ComplicationPosition.RIGHT);
    ComplicationComponent bottomComplication = new ComplicationComponent(this, ComplicationPosition.BOTTOM);
    ComplicationComponent leftComplication = new ComplicationComponent(this, ComplicationPosition.LEFT);

    /**
     * Hands the base class the list filled by onCreateComponents.
     */
    @Override
    protected List<Component> getComponents() {
        return components;
    }

    /**
     * Here we create all the components that we need for the Watch and add them to the components list.
     * They will handle everything on their own by having a positionUtil and a draw() methode.
     * This way everything is divided in nice little independent components.
     */
    @Override
    protected void onCreateComponents() {
        // Registers every component; the drawing order is set separately in onDraw, so this order
        // matters only for the search in findComponentByPosition.
        addComponent(backgroundComponent);
        addComponent(dailyGoalsComponent);
        addComponent(dailyGoalsProgressComponent);
        addComponent(backgroundOverComponent);

        addComponent(topComplication);
        addComponent(rightComplication);
        addComponent(bottomComplication);
        addComponent(leftComplication);

        addComponent(phoneBatteryComponent);
        addComponent(watchBatteryComponent);
        addComponent(watchBatteryAnalogComponent);
        addComponent(phoneBatteryAnalogComponent);

        addComponent(dateComponent);
        addComponent(hourDigitalComponent);

        addComponent(forecastComponent);
        addComponent(activityViewComponent);
        addComponent(totalViewComponent);
        addComponent(lockerComponent);
        addComponent(backComponent);

    }

    /**
     * Builds the tap areas after the base initialisation, reading WatchModel.get().getScale() at
     * that moment, so the scale must already be set before this runs or the areas will not line up
     * with the drawing.
     */
    @Override
    public void onInitComponents() {
        // The base class initialises first; only afterwards are the tap areas appended to
        // tapPositions.
        super.onInitComponents();
        // tap ids: 1 top, 2 right, 3 bottom, 4 left, 2000 center, 2003 bottom right, 2004 bottom left, 2007 locker
        tapPositions.add(new TapPosition(RectBuilder.createRect(240, 240, WatchModel.get().getScale()), 2000));

        // Coordinates are in the 480-wide design space given by WatchModel.DEFAULT_WIDTH, so the
        // centre area at 240,240 sits at the exact middle of the face (480 / 2 = 240 on both
        // axes).
        tapPositions.add(new TapPosition(RectBuilder.createRect(103, 150, WatchModel.get().getScale()), 1));
        tapPositions.add(new TapPosition(RectBuilder.createRect(345, 339, WatchModel.get().getScale()), 2003));

        // Ids 1 to 4 map to the four complication sides, while the 2000-range ids mark face areas;
        // onTapCommand switches on these same numbers.
        tapPositions.add(new TapPosition(RectBuilder.createRect(258, 142, WatchModel.get().getScale()), 2));
        tapPositions.add(new TapPosition(RectBuilder.createRect(108, 330, WatchModel.get().getScale()), 2004));
        tapPositions.add(new TapPosition(RectBuilder.createRect(244, 374, WatchModel.get().getScale()), 3));
        tapPositions.add(new TapPosition(RectBuilder.createRect(96, 230, WatchModel.get().getScale()), 4));
        // The locker area (2007) is the one id still accepted while the face is locked.
        tapPositions.add(new TapPosition(RectBuilder.createRect(365, 120, WatchModel.get().getScale()), 2007));

    }

    /**
     * Draws the common background first, then either the interactive layout for the current view
     * option or the fixed ambient layout.
     */
    @Override
    protected void onDraw(Canvas canvas, Rect bounds, boolean inAmbientMode) {
        // draw common background
        backgroundComponent.draw(canvas, isAmbient());

        // The branch uses the inAmbientMode argument, while each component receives isAmbient();
        // both are expected to agree.
        if (!inAmbientMode) {
            // draw view by option
            switch (ConfigData.get().viewOption) {
                // The clock screen draws the battery rings and goal progress before the overlay,
                // so the overlay covers their lower layers and the goals, complications, time and
                // date are painted on top.
                case CLOCK:
                    // Draw components
                    phoneBatteryAnalogComponent.draw(canvas, isAmbient());
                    watchBatteryAnalogComponent.draw(canvas, isAmbient());
                    dailyGoalsProgressComponent.draw(canvas, isAmbient());
                    backgroundOverComponent.draw(canvas, isAmbient());
                    dailyGoalsComponent.draw(canvas, isAmbient());
                    // Top, bottom and left complications are drawn only for premium users; the
                    // right complication is always drawn.
                    if (ConfigData.get().isPremium()) {
                        topComplication.draw(canvas, isAmbient());
                        bottomComplication.draw(canvas, isAmbient());
                        leftComplication.draw(canvas, isAmbient());
                    }

                    rightComplication.draw(canvas, isAmbient());

                    lockerComponent.draw(canvas, isAmbient());
                    hourDigitalComponent.draw(canvas, isAmbient());
                    dateComponent.draw(canvas, isAmbient());

                    phoneBatteryComponent.draw(canvas, isAmbient());
                    watchBatteryComponent.draw(canvas, isAmbient());
                    break;
                // The forecast view keeps the battery rings and overlay but replaces the clock
                // content with the forecast chart.
                case FORECAST:
                    // Draw forecast
                    phoneBatteryAnalogComponent.draw(canvas, isAmbient());
                    watchBatteryAnalogComponent.draw(canvas, isAmbient());

                    backgroundOverComponent.draw(canvas, isAmbient());
                    forecastComponent.draw(canvas, isAmbient());
                    break;
                // All six fitness options share one chart component, which picks its data for the
                // current option.
                case ACTIVITY_WALKING:
                case ACTIVITY_RUNNING:
                case ACTIVITY_BIKING:
                case STEPS:
                case CALORIES:
                case DISTANCE:
                    // Draw fitness charts
                    phoneBatteryAnalogComponent.draw(canvas, isAmbient());
                    watchBatteryAnalogComponent.draw(canvas, isAmbient());
                    backgroundOverComponent.draw(canvas, isAmbient());
                    activityViewComponent.draw(canvas, isAmbient());
                    break;
                // Today, week and month totals share the total view component; a centre tap cycles
                // between these three.
                case TODAY_VIEW:
                case WEEK_VIEW:
                case MONTH_VIEW:
                    // Draw total view charts
                    phoneBatteryAnalogComponent.draw(canvas, isAmbient());
                    watchBatteryAnalogComponent.draw(canvas, isAmbient());
                    backgroundOverComponent.draw(canvas, isAmbient());
                    totalViewComponent.draw(canvas, isAmbient());
                    break;
            }

            //draw back arrow if need
            if (!WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                backComponent.draw(canvas, isAmbient());
            }

        } else {
            // Ambient mode always draws the clock layout, whatever view option is set, so leaving
            // ambient restores the view that was open before.
            phoneBatteryAnalogComponent.draw(canvas, isAmbient());
            watchBatteryAnalogComponent.draw(canvas, isAmbient());

            dailyGoalsProgressComponent.draw(canvas, isAmbient());
            backgroundOverComponent.draw(canvas, isAmbient());
            dailyGoalsComponent.draw(canvas, isAmbient());
            dateComponent.draw(canvas, isAmbient());
            rightComplication.draw(canvas, isAmbient());

            // The same premium gate applies in ambient mode, so non-premium users see only the
            // right complication in both modes.
            if (ConfigData.get().isPremium()) {
                topComplication.draw(canvas, isAmbient());
                bottomComplication.draw(canvas, isAmbient());
                leftComplication.draw(canvas, isAmbient());
            }

            lockerComponent.draw(canvas, isAmbient());
            hourDigitalComponent.draw(canvas, isAmbient());

            phoneBatteryComponent.draw(canvas, isAmbient());
            watchBatteryComponent.draw(canvas, isAmbient());
        }
    }




    /**
     * Handles only completed taps; other tap types fall through the switch and are ignored.
     */
    @Override
    protected void onTapCommand(int tapType, int x, int y, long eventTime) {
        switch (tapType) {
            case TAP_TYPE_TAP:
                Log.d(TAG, "Tap X: " + x + ", Tap Y:" + y);
                for (TapPosition position : tapPositions) {
                    // A tap acts when it lands inside an area and either the face is unlocked or
                    // the area is the locker, so a locked face ignores every area except 2007.
                    if (position.isTouched(x, y) && ((!ConfigData.get().locked || 2007 == position.positionId))) {
                        // Every action, including unlocking, also requires premium; for
                        // non-premium users taps only produce the coordinate log line above.
                        if (ConfigData.get().isPremium()) {
                            switch (position.positionId) {
                                // The centre tap changes colour on the clock screen when
                                // colorOnTap is set, and otherwise cycles the totals views:
                                // TODAY_VIEW to WEEK_VIEW to MONTH_VIEW and back to TODAY_VIEW.
                                case 2000:
                                    Log.d(TAG, "onTapCommand: CENTER");
                                    //change view
                                    if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                        if (ConfigData.get().colorOnTap)
                                            setColorPallet();
                                    } else if (WatchOption.TODAY_VIEW.equals(ConfigData.get().viewOption)) {
                                        showWeekActivity();
                                    } else if (WatchOption.WEEK_VIEW.equals(ConfigData.get().viewOption)) {
                                        showMonthActivity();
                                    } else if (WatchOption.MONTH_VIEW.equals(ConfigData.get().viewOption)) {
                                        showTodayActivity();
                                    }
                                    break;

                                // Starts or pauses a stopwatch shown in the top complication, only
                                // on the clock screen.
                                case 2002:
                                    Log.d(TAG, "onTapCommand: TOP_LEFT");
                                    if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                        stopWatchStartOrStop(ComplicationPosition.TOP);
                                    }
                                    break;

                                // Advances the bottom fitness graph through its cycle on the clock
                                // screen.
                                case 2003:
                                    Log.d(TAG, "onTapCommand: BOTTOM_RIGHT");
                                    if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                        switchFitGraph();
                                    }
                                    break;

                                case 2004:
                                    Log.d(TAG, "onTapCommand: BOTTOM_LEFT");
                                    if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                        getActionComplicationOnTap(ComplicationPosition.BOTTOM);
                                    }
                                    break;

                                // The bottom area returns to the clock from any other view; on the
                                // clock screen it does nothing here.
                                case 3:
                                    Log.d(TAG, "onTapCommand: BOTTOM");
                                    if (!WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                        setOptionView(WatchOption.CLOCK);
                                    }
                                    break;

                                // Top, bottom-left and left areas run whatever action the
                                // complication at that side has.
                                case 1:
                                    Log.d(TAG, "onTapCommand: TOP");
                                    if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                        getActionComplicationOnTap(ComplicationPosition.TOP);
                                    }
                                    break;

                                // The right area opens the forecast directly, without looking at
                                // the right complication's type.
                                case 2:
                                    Log.d(TAG, "onTapCommand: RIGHT");
                                    if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                        showForecast();
                                    }

                                    break;

                                case 4:
                                    Log.d(TAG, "onTapCommand: LEFT");
                                    if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                        getActionComplicationOnTap(ComplicationPosition.LEFT);
                                    }
                                    break;

                                // Flips the lock flag in ConfigData on the clock screen and asks
                                // for a redraw so the locker shows its new state.
                                case 2007:
                                    Log.d(TAG, "onTapCommand: LOCKER");
                                    if (WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
                                        ConfigData.get().locked = !ConfigData.get().locked;
                                        invalidate();
                                    }
                                    break;

                                // The back id only logs.
                                case 2010:
                                    Log.d(TAG, "onTapCommand: BACK");
                                    break;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * The stop watch works only based on given complication
     *
     * @param position the position complication.
     */
    private void stopWatchStartOrStop(ComplicationPosition position) {

        ComplicationComponent external = findComponentByPosition(position);

        if (external == null) {
            Log.d(TAG, "stopWatchStartOrStop: no found stopwatch complication for " + position);
            return;
        }

        String complicationType = external.getComplicationTypeEnumName();

        if (ComplicationType.STOPWATCH.toString().equals(complicationType) && external.getSelectedComponent() != null) {
            ((StopwatchComponent) external.getSelectedComponent()).stopOrPlay();
            // Redraws right away so the stopwatch shows its new running state.
            invalidate();
        }
    }

    /**
     * The getActionComplicationOnTap is used to execute action for complications
     * it tries to find given complication by position
     *
     * @param position the position complication.
     */
    private void getActionComplicationOnTap(ComplicationPosition position) {
        Log.d(TAG, "getActionComplicationOnTap: " + position);

        ComplicationComponent external = findComponentByPosition(position);

        if (external == null) {
            Log.d(TAG, "getActionComplicationOnTap: no found external complication for " + position);
            return;
        }

        String complicationType = external.getComplicationTypeEnumName();

        if (ComplicationType.EXTERNAL.toString().equals(complicationType)) {
            Log.d(TAG, "getActionComplicationOnTap: found external complication: " + external.getComplicationTypeEnumName());
            // External complications are passed to onComplicationTap using the ordinal of their
            // position as the id.
            onComplicationTap(external.getComplicationPosition().ordinal());
        } else if (ComplicationType.WEATHER.toString().equals(complicationType)) {
            showForecast();
        } else if (ComplicationType.FIT_STEPS.toString().equals(complicationType)) {
            showFitSteps();
        } else if (ComplicationType.FIT_DISTANCE.toString().equals(complicationType)) {
            showFitDistance();
        } else if (ComplicationType.FIT_CALORIES.toString().equals(complicationType)) {
            showFitCalories();
        } else if (ComplicationType.FIT_WALKING.toString().equals(complicationType)) {
            showFitWalking();
        } else if (ComplicationType.FIT_RUNNING.toString().equals(complicationType)) {
            showFitRunning();
        } else if (ComplicationType.FIT_BIKING.toString().equals(complicationType)) {
            showFitBiking();
        } else if (ComplicationType.FIT_STATS.toString().equals(complicationType)) {
            // FIT_STATS opens the today totals view; the STOPWATCH branch that follows resets the
            // stopwatch instead of toggling it, so a side tap resets while the 2002 area starts or
            // stops.
            showTodayActivity();
        } else if (ComplicationType.STOPWATCH.toString().equals(complicationType)) {
            ((StopwatchComponent) external.getSelectedComponent()).resetStopWatch();
        } else if (ComplicationType.HEART_RATE.toString().equals(complicationType)) {
            checkHeartRate();
        }
    }


    /**
     * The findComponentByPosition is used to find loaded complication by position
     *
     * @param position the position complication.
     */
    private ComplicationComponent findComponentByPosition(ComplicationPosition position) {
        ComplicationComponent external = null;
        for (Component component : components) {
            if (component instanceof ComplicationComponent) {
                external = (ComplicationComponent) component;
                if (external.getComplicationPosition().equals(position)) {
                    return external;
                }
            }
        }
        return null;
    }

    /**
     * Here we check if we have heart bit permission => if have - we start the heart rate app
     * if not - we ask for permission
     */
    private void checkHeartRate() {
        // The body sensor permission is checked only on Wear 2 devices; on other devices the heart
        // rate app is started without a check.
        if (WearDeviceUtil.isWear2() && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BODY_SENSORS) != PackageManager.PERMISSION_GRANTED)) {
            Intent intent = new Intent(this, BodySensorPermissionActivity.class);
            // NEW_TASK is needed because the activity is started from a service context rather
            // than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            startHeartRate();
        }
    }

    /**
     * Each fitness shortcut sets the matching view option and then reloads the chart data so the
     * newly selected view has data for that option.
     */
    private void showFitBiking() {
        setOptionView(WatchOption.ACTIVITY_BIKING);
        activityViewComponent.reloadData();

    }

    private void showFitRunning() {
        setOptionView(WatchOption.ACTIVITY_RUNNING);
        activityViewComponent.reloadData();
    }

    private void showFitWalking() {
        setOptionView(WatchOption.ACTIVITY_WALKING);
        activityViewComponent.reloadData();
    }

    private void showFitCalories() {
        setOptionView(WatchOption.CALORIES);
        activityViewComponent.reloadData();
    }

    private void showFitDistance() {
        setOptionView(WatchOption.DISTANCE);
        activityViewComponent.reloadData();
    }


    private void showFitSteps() {
        setOptionView(WatchOption.STEPS);
        activityViewComponent.reloadData();
    }

    /**
     * The totals views only change the option; no data reload is triggered here.
     */
    private void showMonthActivity() {
        setOptionView(WatchOption.MONTH_VIEW);
    }

    private void showWeekActivity() {
        setOptionView(WatchOption.WEEK_VIEW);
    }

    private void showTodayActivity() {
        setOptionView(WatchOption.TODAY_VIEW);
    }

    /**
     * Switches to the forecast view and reloads the forecast data, used both by the right tap area
     * and by weather complications.
     */
    private void showForecast() {
        setOptionView(WatchOption.FORECAST);
        forecastComponent.reloadData();
    }

    /**
     * Advances the bottom fitness graph around a fixed six-step loop: WALKING to RUNNING to BIKING
     * to DISTANCE to CALORIES to STEPS and back to WALKING; any other value is left unchanged, and
     * no redraw is requested here.
     */
    private void switchFitGraph() {
        // Cycle the bottom fit graph to the next option.
        switch (ConfigData.get().subViewBottomOption) {
            case ACTIVITY_WALKING:
                ConfigData.get().subViewBottomOption = WatchOption.ACTIVITY_RUNNING;
                break;
            case ACTIVITY_RUNNING:
                ConfigData.get().subViewBottomOption = WatchOption.ACTIVITY_BIKING;
                break;
            case ACTIVITY_BIKING:
                ConfigData.get().subViewBottomOption = WatchOption.DISTANCE;
                break;
            case STEPS:
                ConfigData.get().subViewBottomOption = WatchOption.ACTIVITY_WALKING;
                break;
            case CALORIES:
                ConfigData.get().subViewBottomOption = WatchOption.STEPS;
                break;
            case DISTANCE:
                ConfigData.get().subViewBottomOption = WatchOption.CALORIES;
                break;
        }
    }

    /**
     * Applies a new colour palette, sends the resulting background colour under
     * BG_INTERACTIVE_COLOR through Sender, then calls onColorChange; the send reads ConfigData
     * after setColorPallet, so it carries the new colour.
     */
    private void setColorPallet() {
        ColorPalletUtil.setColorPallet();
        DataMap dataMap = new DataMap();
        dataMap.putInt("BG_INTERACTIVE_COLOR", ConfigData.get().backgroundColor);
        Sender.sendDataMap(this, dataMap);
        onColorChange();
    }


    @Override
    public void onDestroy() {
        // The base class shuts down first; the list is cleared and component fields are dropped
        // afterwards so they no longer hold references to this service.
        super.onDestroy();
        getComponents().clear();

        backComponent = null;
        lockerComponent = null;
        dateComponent = null;
        backgroundComponent = null;
        forecastComponent = null;
        activityViewComponent = null;
        totalViewComponent = null;

        topComplication = null;
        rightComplication = null;
        bottomComplication = null;
        leftComplication = null;
    }
}
