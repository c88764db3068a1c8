/*
 * Checks that MusicPlayUtil.nextMusicPlay sends one media-next press through the AudioManager as a
 * key-down followed by a key-up, and sends no broadcast intent.
 */
package watch.richface.androidwear.timegate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayUtilTest {

    @Test
    public void aPressGoesOutOnceAsKeyDownThenUp() {
        Application app = RuntimeEnvironment.getApplication();
        MusicPlayUtil.nextMusicPlay(app);
        // Robolectric's AudioManager shadow records each media key event dispatched through it.
        List<KeyEvent> sent = shadowOf(app.getSystemService(AudioManager.class)).getDispatchedMediaKeyEvents();
        assertEquals(2, sent.size());
        assertEquals(KeyEvent.ACTION_DOWN, sent.get(0).getAction());
        assertEquals(KeyEvent.ACTION_UP, sent.get(1).getAction());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, sent.get(1).getKeyCode());
        // No broadcast means the press goes out only through the AudioManager.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
