/*
 * Stand-in for Field of Google Fit (com.google.android.gms.fitness, play-services-fitness), which
 * no registry serves: the fields of the data types read here.
 */
package com.google.android.gms.fitness.data;

public final class Field {

    public static final Field FIELD_STEPS = new Field();
    public static final Field FIELD_DISTANCE = new Field();
    public static final Field FIELD_CALORIES = new Field();
    public static final Field FIELD_ACTIVITY = new Field();
    public static final Field FIELD_DURATION = new Field();

    private Field() {
    }
}
