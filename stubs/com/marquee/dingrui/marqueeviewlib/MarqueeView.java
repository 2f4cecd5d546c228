// Stand-in for com.marquee.dingrui.marqueeviewlib.MarqueeView (not served by Maven Central): one
// line of text that scrolls sideways, using the TextView's own marquee.
package com.marquee.dingrui.marqueeviewlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeView extends TextView {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /** Shows the text and starts scrolling it. */
    public void setContent(String content) {
        setText(content);
        // A TextView marquee runs while the view is selected.
        setSelected(true);
    }

    public void stopRoll() {
        setSelected(false);
    }
}
