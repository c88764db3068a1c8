/*
 * Stand-in for Value of Google Fit (com.google.android.gms.fitness, play-services-fitness), which
 * no registry serves: a number, or the name of an activity.
 */
package com.google.android.gms.fitness.data;

public final class Value {

    private final float number;
    private final String activity;

    Value(float number, String activity) {
        this.number = number;
        this.activity = activity;
    }

    public int asInt() {
        return Math.round(number);
    }

    public float asFloat() {
        return number;
    }

    public String asActivity() {
        return activity;
    }
}
