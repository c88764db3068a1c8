/*
 * Stand-in for FitnessActivities of Google Fit (com.google.android.gms.fitness,
 * play-services-fitness), which no registry serves: the names of the activities read here.
 */
package com.google.android.gms.fitness;

public final class FitnessActivities {

    public static final String WALKING = "walking";
    public static final String RUNNING = "running";
    public static final String BIKING = "biking";

    private FitnessActivities() {
    }
}
