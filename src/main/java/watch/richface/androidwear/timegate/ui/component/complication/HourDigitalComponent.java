/*
 * Draws the digital time: hour, separator and minutes in a large skewed font, a smaller seconds
 * figure in interactive mode, and an AM/PM label in 12-hour format. initComponent reads two named
 * positions from PositionUtil and sizes three paints from the WatchModel scale, so it must run
 * before drawing. Both draw modes call drawHourAndMinutesAndSeconds, which differs only by the
 * ambient flag: ambient keeps the separator steady and leaves out the seconds. Each piece is
 * placed by an x offset from a shared origin, and for non-premium settings the whole row moves 25
 * scaled units to the left.
 */
package watch.richface.androidwear.timegate.ui.component.complication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Calendar;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.androidwear.timegate.util.PositionUtil;
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.time.TimeUtil;

public class HourDigitalComponent extends BaseComponent {

    private Paint hourMinutePaint;
    private Paint secondsPaint;
    private Paint fmamPaint;

    private Position positionDigitalHour;
    private Position positionDigitalFormat;

    private StringBuilder hourSbValue;
    private StringBuilder minSbValue;
    private StringBuilder secSbValue;

    /**
     * Recomputed on each draw: 0 when premium and 25 scaled units otherwise. Every x in the time
     * row subtracts it.
     */
    float freePadding;

    public HourDigitalComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);

        hourSbValue = new StringBuilder();
        minSbValue = new StringBuilder();
        secSbValue = new StringBuilder();
    }

    @Override
    public void initComponent(Position pos) {
        Typeface hourMinuteFont = WatchModel.get().getThirdTypeface();

        positionDigitalHour = PositionUtil.getInstance().getPosition("hourDigitalHour");
        positionDigitalFormat = PositionUtil.getInstance().getPosition("hourDigitalFormat");

        hourMinutePaint = new Paint();
        hourMinutePaint.setTypeface(hourMinuteFont);
        // The negative skew slants the glyphs, and the two paints copied from this one inherit it.
        hourMinutePaint.setTextSkewX(-0.18f);
        hourMinutePaint.setAntiAlias(true);
        hourMinutePaint.setColor(Color.WHITE);
        hourMinutePaint.setTextSize(72f * WatchModel.get().getScale());

        // Copies inherit typeface, skew, antialiasing and colour, and only the size changes: 72,
        // 34 and 22 units times the watch scale.
        secondsPaint = new Paint(hourMinutePaint);
        secondsPaint.setTextSize(34f * WatchModel.get().getScale());

        fmamPaint = new Paint(secondsPaint);
        fmamPaint.setTextSize(22f * WatchModel.get().getScale());

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        drawHourAndMinutesAndSeconds(canvas, true);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {

        drawHourAndMinutesAndSeconds(canvas, false);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);

        switchAntialias(isAmbient, secondsPaint, hourMinutePaint);

        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean isAmbient) {
        super.onColorChange(isAmbient);

        // Hour, minute and seconds text is white in every mode; only the AM/PM label colour
        // depends on the mode and settings.
        hourMinutePaint.setColor(Color.WHITE);
        secondsPaint.setColor(Color.WHITE);
        if (isAmbient) {
            // In ambient mode the label takes the ambient background colour when full ambient is
            // on and white otherwise.
            fmamPaint.setColor(ConfigData.get().fullAmbient ? ConfigData.get().backgroundAmbientColor : Color.WHITE);
        } else {
            fmamPaint.setColor(ConfigData.get().backgroundColor);
        }
    }

    private void drawHourAndMinutesAndSeconds(Canvas canvas, boolean isAmbient) {
        // The calendar is read three times from WatchModel, so all three fields come from the
        // model's current calendar.
        int hour = DateUtil.getHoursForDigital(WatchModel.get().getCalendar(), ConfigData.get().use24hFormat);
        int minutes = DateUtil.getMinutes(WatchModel.get().getCalendar());
        int seconds = DateUtil.getSeconds(WatchModel.get().getCalendar());

        hourSbValue.setLength(0);
        minSbValue.setLength(0);

        // In 12-hour format without the leading-zero setting, a single-digit hour is padded with a
        // space, so 7 becomes " 7"; every other case pads with zero, giving "07".
        if (!ConfigData.get().use24hFormat && !ConfigData.get().leadingZero) {
            if (hour < 10) {
                hourSbValue.append(" ").append(hour);
            } else {
                hourSbValue.append(hour);
            }
        } else {
            if (hour < 10) {
                hourSbValue.append("0").append(hour);
            } else {
                hourSbValue.append(hour);
            }
        }

        freePadding = ConfigData.get().isPremium() ? 0f : getScaledSize(25f);
        // The hour is right-aligned, so its right edge sits 5 scaled units left of the origin. For
        // example, with a text width of 80 and a scale of 1 on premium settings, x is -85.
        drawText(canvas, hourMinutePaint, hourSbValue.toString(), -(getTextLength(hourMinutePaint, hourSbValue.toString()) + getScaledSize(5f))- freePadding, getScaledSize(positionDigitalHour.getY()));
        // The hour builder is cleared and reused as scratch space for the separator, the minutes
        // and the AM/PM label.
        hourSbValue.setLength(0);

        // Blinking separator in interactive mode
        if (!isAmbient) {
            // The separator blinks: odd seconds show a blank and even seconds show a colon, so at
            // 10:34:07 it is blank.
            hourSbValue.append((seconds % 2 != 0) ? " " : ":");
        } else {
            hourSbValue.append(":");
        }

        drawText(canvas, hourMinutePaint, hourSbValue.toString(), -getScaledSize(2f)- freePadding, getScaledSize(positionDigitalHour.getY()));
        hourSbValue.setLength(0);

        if (minutes < 10) {
            hourSbValue.append(TimeUtil.formatTwoDigitNumber(minutes));
        } else {
            hourSbValue.append(minutes);
        }

        // The minute width is measured before drawing so the seconds can start right after the
        // minutes.
        float minuteLength = getTextLength(hourMinutePaint, hourSbValue.toString());
        drawText(canvas, hourMinutePaint, hourSbValue.toString(), getScaledSize(15f)- freePadding, getScaledSize(positionDigitalHour.getY()));

        if (!isAmbient) {
            secSbValue.setLength(0);
            if (seconds < 10) {
                // Both branches put a space before the seconds, which leaves a gap after the
                // minutes.
                secSbValue.append(" ").append(TimeUtil.formatTwoDigitNumber(seconds));
            } else {
                secSbValue.append(" ").append(seconds);
            }

            drawText(canvas, secondsPaint, secSbValue.toString(), minuteLength + getScaledSize(15f)- freePadding, getScaledSize(positionDigitalHour.getY()));
        }

        // The AM/PM label is drawn only in 12-hour format, at the horizontal centre on the format
        // position's y.
        if (!ConfigData.get().use24hFormat) {
            hourSbValue.setLength(0);
            hourSbValue.append(getHourFormat());

            canvas.save();
            drawTextInCenterHorizontal(canvas, fmamPaint, hourSbValue.toString(), 0f, positionDigitalFormat.getY());
            canvas.restore();
        }
    }

    /**
     * Chooses AM or PM from the calendar's AM_PM field; in 24-hour format it returns a single
     * space.
     */
    private String getHourFormat() {

        if (!ConfigData.get().use24hFormat) {
            return WatchModel.get().getCalendar().get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
        } else {
            return " ";
        }
    }
}
