/*
 * Stand-in for DataPoint of Google Fit (com.google.android.gms.fitness, play-services-fitness),
 * which no registry serves: the values of one sample over its time interval.
 */
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final DataSource dataSource;
    private final Map<Field, Value> values;
    private final long startMillis;
    private final long endMillis;

    private DataPoint(DataSource dataSource, Map<Field, Value> values, long startMillis, long endMillis) {
        this.dataSource = dataSource;
        this.values = values;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    /**
     * The value of the field; a field never set reads as 0.
     */
    public Value getValue(Field field) {
        Value value = values.get(field);
        return value != null ? value : new Value(0, null);
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public static final class Builder {
        private final DataSource dataSource;
        private final Map<Field, Value> values = new HashMap<>();
        private long startMillis;
        private long endMillis;

        private Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        /**
         * This stub accepts any field for any number and never checks the field's format, unlike
         * Google Fit, which refuses a value whose type doesn't match the field.
         */
        public Builder setField(Field field, int value) {
            values.put(field, new Value(value, null));
            return this;
        }

        public Builder setField(Field field, float value) {
            values.put(field, new Value(value, null));
            return this;
        }

        public Builder setActivityField(Field field, String activity) {
            // The activity name is kept as text with the number 0, so asInt on it gives 0 in this
            // stub, unlike Google Fit, which stores an activity as its int code.
            values.put(field, new Value(0, activity));
            return this;
        }

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
            startMillis = timeUnit.toMillis(startTime);
            endMillis = timeUnit.toMillis(endTime);
            return this;
        }

        public DataPoint build() {
            return new DataPoint(dataSource, values, startMillis, endMillis);
        }
    }
}
