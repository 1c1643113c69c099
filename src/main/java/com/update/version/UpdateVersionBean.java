/*
 * A plain holder of seven String fields with no logic: type, platform and token can only be set,
 * code, message and download_path can only be read, and version_code can be both.
 */
package com.update.version;

/**
 * The newest version of the app for this platform.
 */
public class UpdateVersionBean {
    /**
     * Kept as a String, while IsUpdateApk.isupdate takes an int version code, so a caller must
     * parse it before comparing.
     */
    private String version_code;
    private String type;
    private String platform;
    private String token;
    private String code;
    private String message;
    private String download_path;

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDownload_path() {
        return download_path;
    }
}
