package com.sydario.network;

/**
 * 文件上传进度回调
 */
public interface UploadListener {
    /**
     * 文件上传进度回调
     * @param currentBytesCount 当前已上传大小
     * @param totalBytesCount 文件总大小
     */
    void onRequestProgress(long currentBytesCount, long totalBytesCount);
}
