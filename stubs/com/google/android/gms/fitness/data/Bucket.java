/*
 * Stand-in for Bucket of Google Fit (com.google.android.gms.fitness, play-services-fitness), which
 * no registry serves: the aggregated data sets of one time bucket. Built by the stand-in
 * HistoryClient.
 */
package com.google.android.gms.fitness.data;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class Bucket {

    private final long startMillis;
    private final List<DataSet> dataSets;

    public Bucket(long startMillis, List<DataSet> dataSets) {
        this.startMillis = startMillis;
        this.dataSets = dataSets;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }
}
