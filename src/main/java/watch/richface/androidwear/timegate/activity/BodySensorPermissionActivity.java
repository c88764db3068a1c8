package watch.richface.androidwear.timegate.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

/**
 * Asks the user for the BODY_SENSORS permission the heart-rate complication needs, then closes.
 * The watch face reads the heart rate on the next tap once it is granted.
 */
public class BodySensorPermissionActivity extends Activity {

    private static final int REQUEST_BODY_SENSORS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[]{Manifest.permission.BODY_SENSORS}, REQUEST_BODY_SENSORS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }
}
