/*
 * Carries device and build values as a mutable bean: six nullable strings, a debug flag and a
 * version code, read and written only through final getters and setters with no checks or derived
 * values.
 */
package com.bh.gpcs.model;

import androidx.annotation.Nullable;

public final class DeviceModel {
    @Nullable
    private String chId;
    @Nullable
    private String debd;
    private boolean debug;
    @Nullable
    private String did;
    @Nullable
    private String dml;
    @Nullable
    private String firm;
    @Nullable
    private String sysver;
    private int verCode;

    /**
     * Only the six strings are set here, to empty, so a fresh object reports empty strings, debug
     * false and verCode 0; the setters still accept null, so a getter can return null after a set.
     */
    public DeviceModel() {
        chId = "";
        debd = "";
        did = "";
        dml = "";
        sysver = "";
        firm = "";
    }

    @Nullable
    public final String getChId() {
        return chId;
    }

    @Nullable
    public final String getDebd() {
        return debd;
    }

    public final boolean getDebug() {
        return debug;
    }

    @Nullable
    public final String getDid() {
        return did;
    }

    @Nullable
    public final String getDml() {
        return dml;
    }

    @Nullable
    public final String getFirm() {
        return firm;
    }

    @Nullable
    public final String getSysver() {
        return sysver;
    }

    public final int getVerCode() {
        return verCode;
    }

    public final void setChId(@Nullable String chId) {
        this.chId = chId;
    }

    public final void setDebd(@Nullable String debd) {
        this.debd = debd;
    }

    public final void setDebug(boolean debug) {
        this.debug = debug;
    }

    public final void setDid(@Nullable String did) {
        this.did = did;
    }

    public final void setDml(@Nullable String dml) {
        this.dml = dml;
    }

    public final void setFirm(@Nullable String firm) {
        this.firm = firm;
    }

    public final void setSysver(@Nullable String sysver) {
        this.sysver = sysver;
    }

    /**
     * Stores any int, including zero or negatives, without a range check.
     */
    public final void setVerCode(int verCode) {
        this.verCode = verCode;
    }
}
