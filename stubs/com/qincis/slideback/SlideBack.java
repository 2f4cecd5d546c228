// Stand-in for com.qincis.slideback.SlideBack (not served by Maven Central): builder that puts a
// swipe-from-the-left-edge back gesture on an activity.
package com.qincis.slideback;

import android.app.Activity;

public class SlideBack {

    private DefaultSlideView slideView;

    public static SlideBack create() {
        return new SlideBack();
    }

    /** The view that shows the pull while the edge is dragged. */
    public SlideBack slideView(DefaultSlideView slideView) {
        this.slideView = slideView;
        return this;
    }

    public SlideControlLayout attachToActivity(Activity activity) {
        SlideControlLayout layout = new SlideControlLayout(activity, slideView);
        layout.attachToActivity(activity);
        return layout;
    }
}
