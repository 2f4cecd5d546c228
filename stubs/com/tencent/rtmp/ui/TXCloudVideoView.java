// Stand-in for com.tencent.rtmp.ui.TXCloudVideoView of Tencent LiteAV (see TXVodPlayer for why the
// served SDK is not used): the area a player draws its video in; here it stays as its layout
// colours it.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
