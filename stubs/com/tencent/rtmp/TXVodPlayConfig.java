// Stand-in for com.tencent.rtmp.TXVodPlayConfig of Tencent LiteAV (see TXVodPlayer for why the
// served SDK is not used): the player's cache settings.
package com.tencent.rtmp;

public class TXVodPlayConfig {

    private String mCacheFolderPath;
    private int mMaxCacheItems;

    public void setCacheFolderPath(String path) {
        mCacheFolderPath = path;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        mMaxCacheItems = maxCacheItems;
    }
}
