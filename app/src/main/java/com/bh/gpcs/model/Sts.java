/*
 * Holds three nullable strings and one long, which Gson fills from the JSON keys named in
 * @SerializedName; the getters and setters just read and overwrite them, with no checks between
 * fields.
 */
package com.bh.gpcs.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public final class Sts {
    @SerializedName("accessKeyId")
    @Nullable
    private String accessKeyId;
    @SerializedName("accessKeySecret")
    @Nullable
    private String accessKeySecret;
    /**
     * Primitive long: it stays 0 when the JSON lacks this key, never null.
     */
    @SerializedName("expiration")
    private long expiration;
    @SerializedName("securityToken")
    @Nullable
    private String securityToken;

    /**
     * Fields stay null until parsing or a setter fills them.
     */
    public Sts() {
    }

    @Nullable
    public final String getAccessKeyId() {
        return accessKeyId;
    }

    @Nullable
    public final String getAccessKeySecret() {
        return accessKeySecret;
    }

    public final long getExpiration() {
        return expiration;
    }

    @Nullable
    public final String getSecurityToken() {
        return securityToken;
    }

    public final void setAccessKeyId(@Nullable String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public final void setAccessKeySecret(@Nullable String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public final void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public final void setSecurityToken(@Nullable String securityToken) {
        this.securityToken = securityToken;
    }
}
