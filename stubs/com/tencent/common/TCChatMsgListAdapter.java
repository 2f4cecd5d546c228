// Stand-in for common.TCChatMsgListAdapter of Tencent's MLVB demo (served by no registry): the
// adapter of the demo's chat ListView. The app keeps a field of this type but never creates one,
// so only the call it makes is here.
package com.tencent.common;

import android.widget.BaseAdapter;

public abstract class TCChatMsgListAdapter extends BaseAdapter {
}
