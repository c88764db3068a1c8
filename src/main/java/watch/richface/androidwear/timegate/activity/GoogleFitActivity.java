package watch.richface.androidwear.timegate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import watch.richface.shared.fit.service.GoogleFitUpdateService;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.util.Sender;

/**
 * Connects Google Fit on the phone (opened by the watch's request): asks for read access to the
 * fitness data unless it is granted already, then records the login, tells the watch, starts a
 * Google Fit update and closes. A refused access only closes.
 */
public class GoogleFitActivity extends Activity {

    private static final String TAG = "GoogleFitActivity";

    private static final int REQUEST_GOOGLE_FIT_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account =
                GoogleSignIn.getAccountForExtension(this, GoogleFitUpdateService.FITNESS_OPTIONS);
        if (GoogleSignIn.hasPermissions(account, GoogleFitUpdateService.FITNESS_OPTIONS)) {
            onGoogleFitConnected();
        } else {
            GoogleSignIn.requestPermissions(this, REQUEST_GOOGLE_FIT_PERMISSIONS, account,
                    GoogleFitUpdateService.FITNESS_OPTIONS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_GOOGLE_FIT_PERMISSIONS) {
            return;
        }
        if (resultCode == RESULT_OK) {
            onGoogleFitConnected();
        } else {
            Log.w(TAG, "onActivityResult: Google Fit access not granted");
            finish();
        }
    }

    private void onGoogleFitConnected() {
        PreferencesUtil.savePrefs(this, GoogleFitConstants.KEY_GOOGLE_FIT_LOGIN_ON_PHONE, true);
        Sender.sendData(this, GoogleFitConstants.KEY_GOOGLE_FIT_LOGIN_ON_PHONE, true);
        GoogleFitUpdateService.startServiceFromPhone();
        finish();
    }
}
