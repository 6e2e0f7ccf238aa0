package com.handmark.pulltorefresh.library;

/**
 * PullToRefresh stand-in (the Handmark library isn't served): labels of a pull end.
 */
public interface ILoadingLayout extends c.g.a.a.a_2 {
}
