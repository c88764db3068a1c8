/*
 * Stand-in for DataReadResponse of Google Fit (com.google.android.gms.fitness,
 * play-services-fitness), which no registry serves: the buckets of an aggregated read. Built by
 * the stand-in HistoryClient.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.Bucket;

import java.util.List;

public final class DataReadResponse {

    private final List<Bucket> buckets;

    public DataReadResponse(List<Bucket> buckets) {
        this.buckets = buckets;
    }

    public List<Bucket> getBuckets() {
        return buckets;
    }
}
