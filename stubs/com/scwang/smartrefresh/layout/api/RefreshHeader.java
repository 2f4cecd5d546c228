/*
 * Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): RefreshHeader. A child of
 * SmartRefreshLayout that implements it is the layout's header.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
