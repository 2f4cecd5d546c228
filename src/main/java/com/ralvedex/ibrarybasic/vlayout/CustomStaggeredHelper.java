package com.ralvedex.ibrarybasic.vlayout;

import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;

/**
 * Staggered (waterfall) section layout of the home page; lanes, gaps, padding and background are
 * set by its users.
 */
public class CustomStaggeredHelper extends StaggeredGridLayoutHelper {
}
