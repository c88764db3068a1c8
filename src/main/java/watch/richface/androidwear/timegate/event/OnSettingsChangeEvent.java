/*
 * Holds the list of settings keys that changed and logs it when built; the list reference is
 * stored as passed in, without a copy.
 */
package watch.richface.androidwear.timegate.event;

import android.util.Log;

import java.util.List;

public class OnSettingsChangeEvent {
    private List<String> keys;

    public OnSettingsChangeEvent(List<String> keys) {
        Log.d("OnSettingsChangeEvent", "OnSettingsChangeEvent() called with: keys = [" + keys + "]");
        this.keys = keys;
    }

    public List<String> getKeys() {
        return this.keys;
    }
}
