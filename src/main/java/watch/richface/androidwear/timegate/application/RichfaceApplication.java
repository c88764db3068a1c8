package watch.richface.androidwear.timegate.application;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

/**
 * Keeps the application context for the classes that have no other way to get one (WatchModel,
 * the static start methods of the workers) and sets up WorkManager for the no-argument
 * WorkManager.getInstance() calls.
 */
public class RichfaceApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(this, new Configuration.Builder().build());
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
