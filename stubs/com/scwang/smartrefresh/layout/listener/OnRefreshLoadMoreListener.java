/*
 * Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): OnRefreshLoadMoreListener.
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
