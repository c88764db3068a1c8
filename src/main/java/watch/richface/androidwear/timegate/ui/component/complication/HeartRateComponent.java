/*
 * Renders a heart-rate complication: a Lottie heart animation loaded from the app's assets, with
 * the current heart-rate value printed below it. initComponent must run before any draw call,
 * because it sets up the position, the text paint and the LottieDrawable that every draw path
 * uses. Interactive drawing, and ambient drawing when full ambient is on, first paints the circle
 * pill background and then the heart data; plain ambient draws the data without a background.
 * Playback starts from the draw path while ConfigData reports a reading in progress, and also from
 * onStartAnimation; onStopAnimation ends it.
 */
package watch.richface.androidwear.timegate.ui.component.complication;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.androidwear.timegate.util.ComplicationBgRender;
import watch.richface.androidwear.timegate.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class HeartRateComponent extends BaseComponent {

    private Paint basePaint;
    private Paint activePaint;
    private LottieDrawable lottieDrawable;
    private Position position;

    private Paint textPaint;
    private StringBuilder sbValue;

    private Bitmap componentIcon;

    public HeartRateComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);

        // The text paint is created here, so initComponent only configures it and can run again
        // without replacing the object.
        textPaint = new Paint();
        sbValue = new StringBuilder();
    }

    @Override
    public void initComponent(Position pos) {
        Typeface textTypeface = WatchModel.get().getPrimaryTypeface();

        position = pos;

        componentIcon = ImageUtil.get().getBitmap("fit_statistic_images", 5);

        textPaint.setTypeface(textTypeface);
        textPaint.setTextSize(getScaledSize(WatchModel.get().getPrimaryTextSize()));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);

        basePaint = new Paint();
        basePaint.setAntiAlias(true);
        basePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        basePaint.setFilterBitmap(true);

        activePaint = new Paint(basePaint);

        lottieDrawable = new LottieDrawable();

        // fromFileSync parses the composition on the calling thread, so the drawable has its
        // frames before the first draw.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(context, "animation/heart.json");
        lottieDrawable.setComposition(composition);
        lottieDrawable.setScale(0.9f);

        lottieDrawable.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
            }
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
            }
        });

        // Applies the starting non-ambient colours through the same hook that onAmbientModeChange
        // uses later.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {

        // With full ambient on, ambient frames look the same as interactive ones, background
        // included.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            drawHeartRateData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {

        ComplicationBgRender.get().drawCirclePillBackground(canvas, position, true, null);

        drawHeartRateData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);

        // Antialiasing for the value text is switched for the new mode before the colours are
        // applied again.
        switchAntialias(isAmbient, textPaint);

        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean isAmbient) {
        super.onColorChange(isAmbient);
    }

    private void drawHeartRateData(Canvas canvas) {

        // Playback is requested only while a reading is in progress and the drawable is not
        // already playing, so frames during playback do not call playAnimation again.
        if (ConfigData.get().readingHeartRate && !lottieDrawable.isAnimating())
            lottieDrawable.playAnimation();


        canvas.save();
        // Moves the origin so the drawable is centred on the component's point, lifted 20 units
        // before scaling. For example, a centre x of 200, a scaled x of 0 and an intrinsic width
        // of 60 give a translation x of 170.
        canvas.translate(
                WatchModel.get().getCenterX() + getScaledSize(position.getX()) - (lottieDrawable.getIntrinsicWidth() * 0.5f),
                WatchModel.get().getCenterY() + getScaledSize(position.getY() - 20) - (lottieDrawable.getIntrinsicHeight() * 0.5f)
        );
        lottieDrawable.draw(canvas);
        // Restoring undoes the translation, so the text below is positioned in the untranslated
        // canvas space.
        canvas.restore();

        // Reusing one builder avoids creating a new one on every frame.
        sbValue.setLength(0);
        sbValue.append(ConfigData.get().heartRate);

        // The value sits 20 units below the position's y, which is 40 units below the animation's
        // centre.
        drawTextInCenterHorizontal(canvas, textPaint, sbValue.toString(), position.getX(), position.getY() + 20);
    }

    @Override
    public void onStartAnimation() {
        super.onStartAnimation();

        lottieDrawable.playAnimation();
    }

    @Override
    public void onStopAnimation() {
        super.onStopAnimation();

        lottieDrawable.endAnimation();
    }

}
