/*
 * Callback interface with a single notification that user info was updated.
 */
package com.zalredex.android.platform.dataset;

public interface DataStorageUpdateListener {
	void onUpdateUserInfo();
}
