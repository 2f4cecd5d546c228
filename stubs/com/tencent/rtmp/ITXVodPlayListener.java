// Stand-in for com.tencent.rtmp.ITXVodPlayListener of Tencent LiteAV (see TXVodPlayer for why the
// served SDK is not used): what a TXVodPlayer reports.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {

    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
