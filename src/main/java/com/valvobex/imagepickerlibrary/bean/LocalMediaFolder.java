/*
 * Holds an album folder's name and a mutable picture list handed out by reference, so callers fill
 * and read the same list.
 */
package com.valvobex.imagepickerlibrary.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹:名称和其中的图片(按时间倒序),第一张作封面。
 */
public class LocalMediaFolder {

    private String name;
    private List<LocalMedia> images = new ArrayList<>();

    public LocalMediaFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<LocalMedia> getImages() {
        return images;
    }
}
