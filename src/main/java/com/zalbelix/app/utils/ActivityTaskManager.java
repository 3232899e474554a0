package com.zalbelix.app.utils;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the screens that were opened, by name; a newer screen of the same name replaces the older.
 */
public class ActivityTaskManager {
	/**
	 * Created lazily on the first getInstance call; synchronized so two threads cannot make two
	 * instances.
	 */
	private static ActivityTaskManager instance;
	/**
	 * Weak references let a closed screen be collected, so a stored reference can later yield
	 * null.
	 */
	private final Map<String, WeakReference<Context>> activities = new HashMap<String, WeakReference<Context>>();

	public static synchronized ActivityTaskManager getInstance() {
		if (instance == null) {
			instance = new ActivityTaskManager();
		}
		return instance;
	}

	public void putActivity(String name, Context activity) {
		activities.put(name, new WeakReference<Context>(activity));
	}
}
