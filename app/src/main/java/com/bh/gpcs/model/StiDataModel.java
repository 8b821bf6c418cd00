/*
 * Holds two nullable strings, source and umId, in a mutable bean; unlike DeviceModel, its empty
 * constructor sets nothing, so both read as null until set.
 */
package com.bh.gpcs.model;

import androidx.annotation.Nullable;

public final class StiDataModel {
    @Nullable
    private String source;
    @Nullable
    private String umId;

    public StiDataModel() {
    }

    @Nullable
    public final String getSource() {
        return source;
    }

    @Nullable
    public final String getUmId() {
        return umId;
    }

    public final void setSource(@Nullable String source) {
        this.source = source;
    }

    public final void setUmId(@Nullable String umId) {
        this.umId = umId;
    }
}
