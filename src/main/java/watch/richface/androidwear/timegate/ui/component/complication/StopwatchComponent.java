/*
 * Draws a stopwatch complication: a start or pause icon picked from the shared running flag and
 * the elapsed time formatted as MM:SS:hh. Elapsed time is recomputed on a draw only while
 * ConfigData's isStopWatchRunning is true; otherwise the last computed minutes, seconds and
 * hundredths are drawn again. play records the start of a running segment, stop adds that segment
 * to the accumulated timeSwap, and the draw path adds the live segment to the same total. The
 * running flag lives in ConfigData while the time fields belong to this instance.
 */
package watch.richface.androidwear.timegate.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.androidwear.timegate.util.ComplicationBgRender;
import watch.richface.androidwear.timegate.util.ImageUtil;
import watch.richface.androidwear.timegate.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class StopwatchComponent extends BaseComponent {

    private Paint stopwatchPaint;

    private Position stopwatchPosition;
    /**
     * Start of the current running segment in epoch milliseconds; play overwrites it.
     */
    private long startTime = System.currentTimeMillis();
    private long timeInMills = 0L;
    /**
     * Total milliseconds from segments already ended by stop.
     */
    private long timeSwap = 0L;
    private long finalTime = 0L;
    private int seconds = 0;
    private int minutes = 0;
    private int milliseconds = 0;

    private Bitmap startBitmap;
    private Bitmap pauseBitmap;

    StringBuilder sbValue = new StringBuilder();

    public StopwatchComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position aPosition) {
        // The position is looked up by key from PositionUtil, so the aPosition argument does not
        // affect placement.
        stopwatchPosition = PositionUtil.getInstance().getPosition("stopwatch");
        Typeface clockTypeface = WatchModel.get().getPrimaryTypeface();


        startBitmap = ImageUtil.get().getBitmap("stopwatch_images", 0);
        pauseBitmap = ImageUtil.get().getBitmap("stopwatch_images", 1);

        // text paint
        stopwatchPaint = new Paint();
        stopwatchPaint.setTypeface(clockTypeface);
        // A negative skew slants the glyphs.
        stopwatchPaint.setTextSkewX(-0.18f);
        stopwatchPaint.setColor(Color.WHITE);
        stopwatchPaint.setAntiAlias(true);
        // The size is 72 times the watch scale factor directly rather than going through
        // getScaledSize.
        stopwatchPaint.setTextSize(72f * WatchModel.get().getScale());

        onColorChange(false);
    }

    protected void drawAmbientMode(Canvas canvas, Object... params) {

        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
            return;
        }

        ComplicationBgRender.get().drawCirclePillBackground(canvas, stopwatchPosition, false,complicationPosition);
        drawStopwatchData(canvas);

    }

    protected void drawInteractiveMode(Canvas canvas, Object... params) {

        // Interactive frames draw the pill background, while the non-full ambient path draws the
        // circle pill background.
        ComplicationBgRender.get().drawPillBackground(canvas, stopwatchPosition, true,complicationPosition);
        drawStopwatchData(canvas);
    }


    public void onAmbientModeChange(boolean isInAmbientMode) {
        super.onAmbientModeChange(isInAmbientMode);
        switchAntialias(isInAmbientMode, stopwatchPaint);
        onColorChange(isInAmbientMode);
    }

    public void onColorChange(boolean ambientModeChange) {
        super.onColorChange(ambientModeChange);
        if(ambientModeChange){
            stopwatchPaint.setColor(ConfigData.get().textColorAmbient);
        }else {
            stopwatchPaint.setColor(ConfigData.get().textColor);
        }
    }

    private void drawStopwatchData(Canvas canvas) {
        Bitmap icon = startBitmap;
        if (ConfigData.get().isStopWatchRunning) {
           icon = pauseBitmap;
        }
        // The icon sits 44 percent of the pill width left of the scaled anchor X; its vertical
        // offset uses half the icon's width.
        drawBitmapNoScale(canvas, icon, getScaledSize(stopwatchPosition.getX()) - ComplicationBgRender.get().getPillBgWidth()*0.44f, getScaledSize(stopwatchPosition.getY()) - icon.getWidth()*0.5f, stopwatchPaint);
        sbValue.setLength(0);

        if (ConfigData.get().isStopWatchRunning) {
            // Example: timeSwap 61000 and a live segment of 2345 give finalTime 63345, so seconds
            // 63 becomes minutes 1 and seconds 3, and 6334 % 100 gives 34, drawn as 01:03:34.
            timeInMills = System.currentTimeMillis() - startTime;
            finalTime = timeSwap + timeInMills;
            seconds = (int) (finalTime / 1000);
            minutes = seconds / 60;
            seconds = seconds % 60;
            // Despite the name this holds hundredths of a second: finalTime / 10 modulo 100 stays
            // in 0 to 99.
            milliseconds = (int) (finalTime / 10);
            milliseconds = milliseconds % 100;
        }

        // Each field is padded to two digits; minutes from 100 upward print with three or more
        // digits.
        if(minutes < 10 ) {
            sbValue.append("0").append(minutes);
        }else {
            sbValue.append(minutes);
        }

        if(seconds < 10 ) {
            sbValue.append(":").append("0").append(seconds);
        }else {
            sbValue.append(":").append(seconds);
        }

        if(milliseconds < 10 ) {
            sbValue.append(":").append("0").append(milliseconds);
        }else {
            sbValue.append(":").append(milliseconds);
        }

        drawTextInCenterHorizontal(canvas, stopwatchPaint, sbValue.toString(), 0f, stopwatchPosition.getY());
    }

    /**
     * Chooses the action from the shared running flag, so repeated calls alternate between stop
     * and play.
     */
    public void stopOrPlay() {
        if (ConfigData.get().isStopWatchRunning) {
            stop();
        } else {
            play();
        }
    }

    /**
     * Adding the segment since play to timeSwap lets the next play continue from the total instead
     * of from zero.
     */
    public void stop() {
        ConfigData.get().isStopWatchRunning = false;
        timeInMills = System.currentTimeMillis() - startTime;
        timeSwap += timeInMills;
    }

    /**
     * Clears the accumulated total but leaves minutes, seconds and hundredths, so the last drawn
     * time stays on screen until the next running draw.
     */
    public void pause() {
        ConfigData.get().isStopWatchRunning = false;
        timeSwap = 0L;
    }

    public void play() {
        startTime = System.currentTimeMillis();
        ConfigData.get().isStopWatchRunning = true;
    }

    /**
     * Zeroes every time field and clears the flag, so the display reads 00:00:00 until play starts
     * a new segment.
     */
    public void resetStopWatch() {
        timeInMills = 0L;
        timeSwap = 0L;
        finalTime = 0L;
        startTime = 0L;
        seconds = 0;
        minutes = 0;
        milliseconds = 0;
        ConfigData.get().isStopWatchRunning = false;
    }

}
