/*
 * Mutable holder for a title and two bar flags; the navigation bar is on by default and the action
 * bar off.
 */
package com.zalredex.android.platform.dataset;

public class NavigationUnit {
	public String mTitle;
	public boolean isNavigationBar = true;
	public boolean isActionBar = false;
}
