/*
 * Stand-in for DataSource of Google Fit (com.google.android.gms.fitness, play-services-fitness),
 * which no registry serves: here only the data type it delivers.
 */
package com.google.android.gms.fitness.data;

public final class DataSource {

    private final DataType dataType;

    private DataSource(DataType dataType) {
        this.dataType = dataType;
    }

    public DataType getDataType() {
        return dataType;
    }

    public static final class Builder {
        private DataType dataType;

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public DataSource build() {
            return new DataSource(dataType);
        }
    }
}
