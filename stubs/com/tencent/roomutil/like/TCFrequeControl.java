// Stand-in for roomutil.like.TCFrequeControl of Tencent's MLVB demo (served by no registry): a rate
// limit, at most `counts` triggers within any `seconds` seconds.
package com.tencent.roomutil.like;

import android.os.SystemClock;

import java.util.ArrayDeque;

public class TCFrequeControl {

    private int mCounts;
    private long mWindowMs;
    private final ArrayDeque<Long> mTriggers = new ArrayDeque<>();

    public void init(int counts, int seconds) {
        mCounts = counts;
        mWindowMs = seconds * 1000L;
        mTriggers.clear();
    }

    /** True (and counted) when the limit allows one more now. */
    public boolean canTrigger() {
        long now = SystemClock.elapsedRealtime();
        while (!mTriggers.isEmpty() && now - mTriggers.peekFirst() >= mWindowMs) {
            mTriggers.pollFirst();
        }
        if (mTriggers.size() >= mCounts) {
            return false;
        }
        mTriggers.addLast(now);
        return true;
    }
}
