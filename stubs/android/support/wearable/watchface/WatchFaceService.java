/*
 * Stand-in for the Wear OS watch-face library's WatchFaceService (com.google.android.support:wearable),
 * which no registry serves. On a watch the system's watch-face host drives an Engine: it gives it a
 * surface, tells it of ambient changes, time ticks, taps and complication data, and asks it to draw.
 * Here the host (a test or the start) makes those same calls on the Engine. It is a plain Service.
 */
package android.support.wearable.watchface;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.wearable.complications.ComplicationData;
import android.view.SurfaceHolder;

public abstract class WatchFaceService extends Service {

    public static final int TAP_TYPE_TOUCH = 0;
    public static final int TAP_TYPE_TOUCH_CANCEL = 1;
    public static final int TAP_TYPE_TAP = 2;

    public abstract Engine onCreateEngine();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The engine the host drives. */
    public class Engine {
        private boolean ambient;

        public void onCreate(SurfaceHolder holder) {
        }

        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        /** The host calls this on every ambient change; isInAmbientMode() follows it. */
        public void onAmbientModeChanged(boolean inAmbientMode) {
            ambient = inAmbientMode;
        }

        public void onTimeTick() {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        public void onComplicationDataUpdate(int watchFaceComplicationId, ComplicationData data) {
        }

        public void onVisibilityChanged(boolean visible) {
        }

        public void onDestroy() {
        }

        public boolean isInAmbientMode() {
            return ambient;
        }

        /** Asks the host for a new frame; the host draws on its next frame anyway. */
        public void invalidate() {
        }

        /** Tells the host which complication ids the face shows. */
        public void setActiveComplications(int... watchFaceComplicationIds) {
        }
    }
}
