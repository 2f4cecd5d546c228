/*
 * Holds the newest app version as read from a response: its version code, download link and
 * release text, exposed through getters only, with no setters.
 */
package com.sydario.wechatutil;

/**
 * 最新版本信息（get_app_last_version）
 */
public class AppVersionBean {

    private String version_code;
    private String download_url;
    private String content;

    public String getVersion_code() {
        return version_code;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getContent() {
        return content;
    }
}
