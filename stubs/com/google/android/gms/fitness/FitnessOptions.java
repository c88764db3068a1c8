/*
 * Stand-in for FitnessOptions of Google Fit (com.google.android.gms.fitness, play-services-fitness),
 * which no registry serves. It is the Google Sign-In extension (the real interface of
 * play-services-base) naming the OAuth scopes the chosen data types need: distance needs the
 * location scope, the other types the activity scope.
 */
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;

public final class FitnessOptions implements GoogleSignInOptionsExtension {

    public static final int ACCESS_READ = 0;

    private static final String SCOPE_PREFIX = "https://www.googleapis.com/auth/fitness.";

    private final List<Scope> scopes;

    private FitnessOptions(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return new ArrayList<>(scopes);
    }

    public static final class Builder {
        private final List<Scope> scopes = new ArrayList<>();

        /**
         * Only read access is asked for here, so the scope is always a read scope.
         */
        public Builder addDataType(DataType dataType, int access) {
            String area = dataType == DataType.TYPE_DISTANCE_DELTA ? "location" : "activity";
            Scope scope = new Scope(SCOPE_PREFIX + area + ".read");
            if (!scopes.contains(scope)) {
                scopes.add(scope);
            }
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(scopes);
        }
    }
}
