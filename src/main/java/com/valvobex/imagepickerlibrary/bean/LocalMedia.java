package com.valvobex.imagepickerlibrary.bean;

import android.net.Uri;

import java.io.Serializable;

/**
 * One picture or video of the gallery: its file path and its MediaStore content URI (kept as a
 * string, so the object stays Serializable for the preview screens).
 */
public class LocalMedia implements Serializable {

    private String path;
    private String uri;
    /** 视频时长(毫秒),图片为0 */
    private long duration;
    private boolean video;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public void setUri(Uri uri) {
        this.uri = uri.toString();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    /** The same file is the same media, so a selection survives a trip through the preview. */
    @Override
    public boolean equals(Object o) {
        return o instanceof LocalMedia && path != null && path.equals(((LocalMedia) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
