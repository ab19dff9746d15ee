/*
 * The fields are public and can be set directly. Only version_code, version and url have getters,
 * so is_compulsive and minimum_version are read as fields.
 */
package com.base.zalvora.widget.bean;

/**
 * The newest app version, as apk_version answers it.
 */
public class Version {
    public int version_code;
    public String version;
    public String url;
    public int is_compulsive;
    public double minimum_version;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
