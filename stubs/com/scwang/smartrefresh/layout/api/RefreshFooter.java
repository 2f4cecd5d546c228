/*
 * Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): RefreshFooter. A child of
 * SmartRefreshLayout that implements it, or the one given to setRefreshFooter, is the layout's footer.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
