/*
 * Turns a ComplicationType into a new component for a slot and initialises it before returning it.
 * Each call builds a fresh object, so nothing is cached or shared between slots or between calls.
 * The ComplicationPosition goes to the component's constructor, and the Position is used only by
 * initComponent. Because every branch of the switch assigns a component, a non-null type always
 * yields a non-null, initialised component.
 */
package watch.richface.androidwear.timegate.util;

import android.content.Context;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.ui.component.base.Component;
import watch.richface.androidwear.timegate.ui.component.complication.BikingComponent;
import watch.richface.androidwear.timegate.ui.component.complication.BuiltInStepsComponent;
import watch.richface.androidwear.timegate.ui.component.complication.CaloriesComponent;
import watch.richface.androidwear.timegate.ui.component.complication.DateComponent;
import watch.richface.androidwear.timegate.ui.component.complication.DistanceComponent;
import watch.richface.androidwear.timegate.ui.component.complication.ExternalComponent;
import watch.richface.androidwear.timegate.ui.component.complication.HeartRateComponent;
import watch.richface.androidwear.timegate.ui.component.complication.RunningComponent;
import watch.richface.androidwear.timegate.ui.component.complication.StatsComponent;
import watch.richface.androidwear.timegate.ui.component.complication.StepsComponent;
import watch.richface.androidwear.timegate.ui.component.complication.StopwatchComponent;
import watch.richface.androidwear.timegate.ui.component.complication.WalkingComponent;
import watch.richface.androidwear.timegate.ui.component.complication.WatchAndPhoneBatteryComponent;
import watch.richface.androidwear.timegate.ui.component.complication.WeatherComponent;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;

/**
 * Builds the component that shows a complication type in a slot.
 */
public class ComplicationUtil {

    /**
     * Returns the component for the type, already initialised at the given position, or null for
     * a null type.
     */
    public static Component createComplicationComponent(Context context, ComplicationType type, Position position, ComplicationPosition complicationPosition) {
        // The check must come before the switch, because switching on a null enum throws a
        // NullPointerException.
        if (type == null) {
            return null;
        }
        Component component;
        // Each case only chooses the class. The context and the slot are passed on unchanged, so
        // the components differ only in what their own classes draw.
        switch (type) {
            case WEATHER:
                component = new WeatherComponent(context, complicationPosition);
                break;
            case FIT_STEPS:
                component = new StepsComponent(context, complicationPosition);
                break;
            case FIT_DISTANCE:
                component = new DistanceComponent(context, complicationPosition);
                break;
            case FIT_CALORIES:
                component = new CaloriesComponent(context, complicationPosition);
                break;
            case FIT_WALKING:
                component = new WalkingComponent(context, complicationPosition);
                break;
            case FIT_RUNNING:
                component = new RunningComponent(context, complicationPosition);
                break;
            case FIT_BIKING:
                component = new BikingComponent(context, complicationPosition);
                break;
            case FIT_STATS:
                component = new StatsComponent(context, complicationPosition);
                break;
            case STOPWATCH:
                component = new StopwatchComponent(context, complicationPosition);
                break;
            case HEART_RATE:
                component = new HeartRateComponent(context, complicationPosition);
                break;
            case DATE:
                component = new DateComponent(context, complicationPosition);
                break;
            // BUILT_IN_STEPS and FIT_STEPS are separate types, each with its own class.
            case BUILT_IN_STEPS:
                component = new BuiltInStepsComponent(context, complicationPosition);
                break;
            case WATCH_AND_PHONE_BATTERY:
                component = new WatchAndPhoneBatteryComponent(context, complicationPosition);
                break;
            // EXTERNAL and any constant not listed above fall through to ExternalComponent. This
            // keeps component assigned on every path, so the compiler accepts its use below and
            // the method never returns null for a non-null type.
            case EXTERNAL:
            default:
                component = new ExternalComponent(context, complicationPosition);
                break;
        }
        // initComponent runs once here, before the component is returned, so it is ready to draw.
        // A WeatherComponent, for instance, gets its paints, its position and its "--" text from
        // this call.
        component.initComponent(position);
        return component;
    }
}
