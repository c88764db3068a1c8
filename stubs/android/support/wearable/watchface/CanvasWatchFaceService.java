/*
 * Stand-in for the Wear OS watch-face library's CanvasWatchFaceService (com.google.android.support:wearable),
 * which no registry serves: a watch-face service whose Engine draws each frame into a Canvas that
 * the host hands it (see WatchFaceService).
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    @Override
    public abstract Engine onCreateEngine();

    public class Engine extends WatchFaceService.Engine {
        /** Draws one frame; the host calls it with the surface's canvas and bounds. */
        public void onDraw(Canvas canvas, Rect bounds) {
        }
    }
}
