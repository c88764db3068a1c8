/*
 * Stand-in for Fitness of Google Fit (com.google.android.gms.fitness, play-services-fitness), which
 * no registry serves. It hands out the stand-in HistoryClient, which keeps the fitness history on
 * this device.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Fitness {

    private Fitness() {
    }

    /**
     * The history of this device; the stand-in keeps one history, whatever the account.
     */
    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient(context);
    }
}
