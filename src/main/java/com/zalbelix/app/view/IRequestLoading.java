/*
 * Abstract contract for a loading-state view: subclasses switch between normal, loading and error
 * states, report the current state as an int, and carry a string tag.
 */
package com.zalbelix.app.view;

import android.view.View;

public abstract class IRequestLoading {
	abstract public void statuesToNormal();

	abstract public void statuesToInLoading();

	abstract public void statuesToInLoading(String loadingTitle);

	abstract public void statuesToError();

	abstract public void statuesToError(String errorMessage);

	/**
	 * These two defaults ignore the listener; only subclasses that override them make use of it.
	 */
	public void setOkListener(View.OnClickListener listener) {
	}

	public void setCancelListener(View.OnClickListener listener) {
	}

	abstract public void setAgainListener(View.OnClickListener listener);

	abstract public String getTag();

	abstract public void setTag(String tag);

	abstract public int getStatus();
}
