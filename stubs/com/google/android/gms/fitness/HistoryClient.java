/*
 * Stand-in for HistoryClient of Google Fit (com.google.android.gms.fitness, play-services-fitness),
 * which no registry serves. It keeps the samples inserted into it in a database on this device
 * (Google Fit keeps them in the user's account) and reads them back added up per time bucket: a
 * sample counts whole in the bucket of its start time. The answers come as completed Tasks of
 * play-services-tasks.
 */
package com.google.android.gms.fitness;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class HistoryClient {

    private final Context context;

    HistoryClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Keeps each data point of the set with its time interval: the value of the data type's
     * field, or for an activity segment the activity.
     */
    public Task<Void> insertData(DataSet dataSet) {
        DataType type = dataSet.getDataType();
        Field field = type.getFields().get(0);
        Store store = new Store(context);
        try {
            SQLiteDatabase db = store.getWritableDatabase();
            for (DataPoint point : dataSet.getDataPoints()) {
                ContentValues row = new ContentValues();
                row.put("data_type", type.getName());
                row.put("activity", point.getValue(field).asActivity());
                row.put("value", point.getValue(field).asFloat());
                row.put("start_time", point.getStartTime(MILLISECONDS));
                row.put("end_time", point.getEndTime(MILLISECONDS));
                db.insertOrThrow("samples", null, row);
            }
            return Tasks.forResult(null);
        } catch (SQLException e) {
            return Tasks.forException(e);
        } finally {
            store.close();
        }
    }

    /**
     * One bucket per bucket duration from the start of the range to its end, each holding one data
     * set per aggregated data type.
     */
    public Task<DataReadResponse> readData(DataReadRequest request) {
        long end = request.getEndTime(MILLISECONDS);
        long length = request.getBucketDuration(MILLISECONDS);
        List<Bucket> buckets = new ArrayList<>();
        Store store = new Store(context);
        try {
            SQLiteDatabase db = store.getReadableDatabase();
            for (long from = request.getStartTime(MILLISECONDS); from < end; from += length) {
                long to = Math.min(from + length, end);
                List<DataSet> dataSets = new ArrayList<>();
                for (DataType type : request.getAggregatedDataTypes()) {
                    dataSets.add(aggregate(db, type, from, to));
                }
                buckets.add(new Bucket(from, dataSets));
            }
            return Tasks.forResult(new DataReadResponse(buckets));
        } catch (SQLException e) {
            return Tasks.forException(e);
        } finally {
            store.close();
        }
    }

    /**
     * The total of one data type over [from, to): one point with the summed value, or for activity
     * segments one activity summary point per activity with the summed duration in ms. No samples,
     * no points.
     */
    private static DataSet aggregate(SQLiteDatabase db, DataType type, long from, long to) {
        boolean segments = type == DataType.TYPE_ACTIVITY_SEGMENT;
        DataSource source = new DataSource.Builder()
                .setDataType(segments ? DataType.AGGREGATE_ACTIVITY_SUMMARY : type).build();
        DataSet.Builder dataSet = DataSet.builder(source);
        Cursor cursor = db.rawQuery("SELECT activity, SUM(value), SUM(end_time - start_time) FROM samples"
                        + " WHERE data_type = ? AND start_time >= ? AND start_time < ? GROUP BY activity",
                new String[]{type.getName(), String.valueOf(from), String.valueOf(to)});
        try {
            while (cursor.moveToNext()) {
                DataPoint.Builder point = DataPoint.builder(source).setTimeInterval(from, to, MILLISECONDS);
                if (segments) {
                    point.setActivityField(Field.FIELD_ACTIVITY, cursor.getString(0))
                            .setField(Field.FIELD_DURATION, (int) cursor.getLong(2));
                } else {
                    point.setField(type.getFields().get(0), cursor.getFloat(1));
                }
                dataSet.add(point.build());
            }
        } finally {
            cursor.close();
        }
        return dataSet.build();
    }

    /**
     * The samples table: data type name, activity (segments only), value, and time interval in ms.
     */
    private static class Store extends SQLiteOpenHelper {

        Store(Context context) {
            super(context, "fitness_history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE samples (data_type TEXT NOT NULL, activity TEXT, value REAL NOT NULL,"
                    + " start_time INTEGER NOT NULL, end_time INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
