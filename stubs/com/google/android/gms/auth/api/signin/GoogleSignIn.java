/*
 * Stand-in for GoogleSignIn of Google Sign-In (com.google.android.gms:play-services-auth), for the
 * Google Fit permission only. play-services-auth 20.7.0 is served and resolves with
 * play-services-wearable 20.0.1, but its sign-in needs Google Play Services: without them
 * requestPermissions opens its sign-in screen with the NO_IMPL action, which fails at once, so
 * Google Fit could never be connected here. The account and scope classes are the real ones of
 * play-services-base. Here the permission screen is the stand-in SignInHubActivity, which grants
 * the scopes asked for; the granted scopes make the account that getAccountForExtension returns.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    /**
     * The account to use with the extension's API: the default account, holding the scopes granted
     * so far (none before any grant).
     */
    public static GoogleSignInAccount getAccountForExtension(Context context, GoogleSignInOptionsExtension extension) {
        List<Scope> granted = SignInHubActivity.getGrantedScopes(context);
        if (granted.isEmpty()) {
            return GoogleSignInAccount.createDefault();
        }
        Account account = GoogleSignInAccount.createDefault().getAccount();
        return GoogleSignInAccount.fromAccountAndScopes(account, granted.get(0),
                granted.subList(1, granted.size()).toArray(new Scope[0]));
    }

    /**
     * True when the account holds every scope the extension implies.
     */
    public static boolean hasPermissions(GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
        return account != null && account.getGrantedScopes().containsAll(extension.getImpliedScopes());
    }

    /**
     * Opens the permission screen for the extension's scopes; its answer comes back to the
     * activity's onActivityResult with requestCode.
     */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                          GoogleSignInOptionsExtension extension) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : extension.getImpliedScopes()) {
            scopes.add(scope.getScopeUri());
        }
        Intent intent = new Intent(activity, SignInHubActivity.class)
                .putStringArrayListExtra(SignInHubActivity.EXTRA_SCOPES, scopes);
        activity.startActivityForResult(intent, requestCode);
    }
}
