// Stand-in for the outside library Android-PullToRefresh (com.handmark.pulltorefresh.library), not the
// library itself: the labels of a loading indicator.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setPullLabel(String pullLabel);

	void setRefreshingLabel(String refreshingLabel);

	void setReleaseLabel(String releaseLabel);
}
