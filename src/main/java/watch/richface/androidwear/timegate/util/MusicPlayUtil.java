/*
 * Simulates a press of a hardware media button: each public method sends a key-down event followed
 * by a key-up event for one media keycode, delivered through AudioManager. On releases before
 * KitKat no events are sent at all.
 */
package watch.richface.androidwear.timegate.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;

public class MusicPlayUtil {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void sendEventKey(Context c, int action, int keycode) {
        // Both the down time and the event time use the current uptime, so the two events of a
        // press carry separate timestamps.
        final long eventTime = SystemClock.uptimeMillis();
        // AudioManager.dispatchMediaKeyEvent exists only from KitKat (API 19); on older devices
        // the call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The action comes from the argument, so this builds either the down or the up event
            // despite the variable name; the repeat count is 0.
            final KeyEvent downEvent = new KeyEvent(eventTime, eventTime,
                    action, keycode, 0);
            AudioManager am = (AudioManager) c
                    .getSystemService(Context.AUDIO_SERVICE);
            // Delivered once, through AudioManager, to the active media session.
            am.dispatchMediaKeyEvent(downEvent);
        }
    }

    public static void nextMusicPlay(Context c) {
        // Down then up makes one full press; every public method keeps this order.
        sendEventKey(c, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        sendEventKey(c, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    public static void prevMusicPlay(Context c) {
        sendEventKey(c, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        sendEventKey(c, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }


    public static void pauseMusicPlay(Context c) {
        sendEventKey(c, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        sendEventKey(c, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }

    public static void startMusicPlay(Context c) {
        sendEventKey(c, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY);
        sendEventKey(c, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY);
    }


    public static void stopMusicPlay(Context c) {
        sendEventKey(c, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP);
        sendEventKey(c, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP);
    }
}
