/*
 * Holds one static page index shared process-wide, starting at 0.
 */
package com.zalbelix.app.fragment;

public class HomePageAdapter {

	static private int pageIndex = 0;

	public static int getPageIndex() {
		return pageIndex;
	}

	public static void setPageIndex(int pageIndex) {
		HomePageAdapter.pageIndex = pageIndex;
	}

}
