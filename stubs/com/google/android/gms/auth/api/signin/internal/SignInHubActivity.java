/*
 * Stand-in for the sign-in screen of Google Sign-In (SignInHubActivity of
 * com.google.android.gms:play-services-auth), which needs Google Play Services (see the stand-in
 * GoogleSignIn). It has no account to choose and no consent to show: it grants the scopes it is
 * asked for, keeps them in its own shared preferences, answers RESULT_OK and closes.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class SignInHubActivity extends Activity {

    public static final String EXTRA_SCOPES = "scopes";

    private static final String PREFS_NAME = "google_sign_in_stand_in";
    private static final String KEY_GRANTED_SCOPES = "granted_scopes";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Set<String> granted = new HashSet<>(preferences.getStringSet(KEY_GRANTED_SCOPES, new HashSet<String>()));
        ArrayList<String> asked = getIntent().getStringArrayListExtra(EXTRA_SCOPES);
        if (asked != null) {
            granted.addAll(asked);
        }
        preferences.edit().putStringSet(KEY_GRANTED_SCOPES, granted).apply();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The scopes granted so far, in a stable order.
     */
    public static List<Scope> getGrantedScopes(Context context) {
        Set<String> granted = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getStringSet(KEY_GRANTED_SCOPES, new HashSet<String>());
        List<Scope> scopes = new ArrayList<>();
        for (String uri : new TreeSet<>(granted)) {
            scopes.add(new Scope(uri));
        }
        return scopes;
    }
}
