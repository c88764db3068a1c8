/*
 * Draws the date text at a fixed layout position read from PositionUtil under the key "date", not
 * at the position passed to initComponent, because this spot is not user-editable. initComponent
 * creates two slanted paints in one fixed main color, one for the weekday and one for month and
 * day. onColorChange and onAmbientModeChange then adjust their color and anti-aliasing. Every draw
 * in either mode goes through drawDayOfWeekAndMonth, which rebuilds the strings in a shared
 * StringBuilder from the watch calendar. Premium users get abbreviated names on one line, and
 * other users get full names on two centered lines.
 */
package watch.richface.androidwear.timegate.ui.component.complication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.androidwear.timegate.util.PositionUtil;
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

/**
 * Date Component
 */
public class DateComponent extends BaseComponent {

    private Position datePosition;
    private Paint dayOfWeekPaint;
    private Paint dayOfMonthAndNamePaint;

    /**
     * Reused buffer for each text piece; it is cleared with setLength(0) before every new piece so
     * that pieces do not run together.
     */
    private StringBuilder dateValueSb = new StringBuilder();
    private int mainColor = Color.parseColor("#73819B");
    /**
     * Measured width of the premium weekday text from the most recent draw.
     */
    private float length;

    public DateComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {
        Typeface customPrimaryTypeface = WatchModel.get().getPrimaryTypeface();
        Typeface customSecondaryTypeface = WatchModel.get().getSecondaryTypeface();

        //components style
        dayOfWeekPaint = new Paint();
        dayOfWeekPaint.setTypeface(customPrimaryTypeface);
        dayOfWeekPaint.setAntiAlias(true);
        dayOfWeekPaint.setTextSize(getScaledSize(26));
        dayOfWeekPaint.setColor(mainColor);
        // A negative skew slants the glyphs to the right, as with italics.
        dayOfWeekPaint.setTextSkewX(-0.18f);

        dayOfMonthAndNamePaint = new Paint();
        dayOfMonthAndNamePaint.setTypeface(customSecondaryTypeface);
        dayOfMonthAndNamePaint.setFakeBoldText(true);
        dayOfMonthAndNamePaint.setAntiAlias(true);
        dayOfMonthAndNamePaint.setTextSize(getScaledSize(24));
        dayOfMonthAndNamePaint.setColor(mainColor);
        dayOfMonthAndNamePaint.setTextSkewX(-0.18f);

        //complication no editable
        this.datePosition = PositionUtil.getInstance().getPosition("date");

        //- set components color -//
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        // Ambient mode draws the same text as interactive mode; only the colors set in
        // onColorChange differ.
        drawInteractiveMode(canvas, params);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawDayOfWeekAndMonth(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isInAmbientMode) {
        super.onAmbientModeChange(isInAmbientMode);
        // Anti-aliasing is switched on both paints before recoloring them for the new mode.
        switchAntialias(isInAmbientMode, dayOfWeekPaint, dayOfMonthAndNamePaint);
        onColorChange(isInAmbientMode);
    }

    @Override
    public void onColorChange(boolean isInAmbientMode) {
        super.onColorChange(isInAmbientMode);
        if (isInAmbientMode) {
            // In ambient mode the text keeps the main color only when full ambient is enabled;
            // otherwise it turns white.
            dayOfWeekPaint.setColor(ConfigData.get().fullAmbient ? mainColor : Color.WHITE);
            dayOfMonthAndNamePaint.setColor(ConfigData.get().fullAmbient ? mainColor : Color.WHITE);
        } else {
            dayOfWeekPaint.setColor(mainColor);
            dayOfMonthAndNamePaint.setColor(mainColor);
        }
    }

    /**
     * Builds and draws the date from the watch calendar, choosing short or full names by premium
     * status, and returns the day-of-month string.
     */
    @NonNull
    private String drawDayOfWeekAndMonth(Canvas canvas) {
        String dayOfWeekName;
        dateValueSb.setLength(0);

        // Premium status picks both the name length and the layout: short names on one line, or
        // full names on two lines.
        if (ConfigData.get().isPremium()) {
            dayOfWeekName = DateUtil.getDayOfWeekShort(WatchModel.get().getCalendar(), ConfigData.get().forceDateInEnglish);
        } else {
            dayOfWeekName = DateUtil.getDayOfWeek(WatchModel.get().getCalendar(), ConfigData.get().forceDateInEnglish);
        }
        String dayOfMonth = DateUtil.getDayOfMonthAsString(WatchModel.get().getCalendar());
        String monthName;
        if (ConfigData.get().isPremium()) {
            monthName = DateUtil.getMonthShort(WatchModel.get().getCalendar(), ConfigData.get().forceDateInEnglish);
        } else {
            monthName = DateUtil.getMonth(WatchModel.get().getCalendar(), ConfigData.get().forceDateInEnglish);
        }

        if (ConfigData.get().isPremium()) {
            //draw time/date
            dateValueSb.append(dayOfWeekName.toUpperCase());
            dateValueSb.append(",");
            dateValueSb.append(" ");
            // The weekday piece, for example "MON, " if the short name is Mon, is drawn at an
            // offset of minus its own measured width, and the month piece is drawn at offset 0.
            // Both share the same scaled baseline, with the weekday placed just before the month.
            length = getTextLength(dayOfWeekPaint, dateValueSb.toString());
            drawText(canvas, dayOfWeekPaint, dateValueSb.toString(), -length, getScaledSize(datePosition.getY()));
            dateValueSb.setLength(0);

            dateValueSb.append(monthName.toUpperCase());
            dateValueSb.append(" ");
            dateValueSb.append(dayOfMonth);
            drawText(canvas, dayOfMonthAndNamePaint, dateValueSb.toString(), 0, getScaledSize(datePosition.getY()));
        } else {
            dateValueSb.append(monthName.toUpperCase());
            dateValueSb.append(" ");
            dateValueSb.append(dayOfMonth);
            drawTextInCenterHorizontal(canvas, dayOfMonthAndNamePaint, dateValueSb.toString(), 0, datePosition.getY());
            dateValueSb.setLength(0);

            dateValueSb.append(dayOfWeekName.toUpperCase());
            drawTextInCenterHorizontal(canvas, dayOfWeekPaint, dateValueSb.toString(), 0, datePosition.getY() - getScaledSize(27));
        }

        return dayOfMonth;
    }
}
