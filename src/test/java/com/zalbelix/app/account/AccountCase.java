package com.zalbelix.app.account;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.zalbelix.app.AppTestCase;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.fragment.MeFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The account area's way in: the app's main screen and its me tab. */
abstract class AccountCase extends AppTestCase {
	/**
	 * Null until openMeTab() runs; the teardown checks for that.
	 */
	protected ActivityController<MainActivity> main;
	/** Screens of this test that listen on the event bus; they would hear the next test's posts. */
	protected final java.util.List<Object> listeners = new java.util.ArrayList<>();

	/**
	 * The default EventBus lives for the whole run, so a screen left registered would receive the
	 * posts of later tests.
	 */
	@org.junit.After
	public void stopListening() {
		if (main != null) {
			listeners.addAll(main.get().getSupportFragmentManager().getFragments());
		}
		for (Object o : listeners) {
			// Checked first, so objects that never registered, or already left, are skipped.
			if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(o)) {
				org.greenrobot.eventbus.EventBus.getDefault().unregister(o);
			}
		}
	}

	/** Starts the main screen and taps the me tab (which opens LoginActivity when nobody is logged in). */
	protected MainActivity openMeTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		// the permission request MainActivity makes on creation is not a screen of the app
		while (org.robolectric.Shadows.shadowOf(main.get()).getNextStartedActivity() != null) {
		}
		main.get().findViewById(R.id.me).performClick();
		settle();
		return main.get();
	}

	/** Signs a new member in and opens the me tab, showing that member; answers the mobile. */
	protected String signedInOnMeTab() {
		String mobile = signIn();
		openMeTab();
		// A new member is named "用户" plus the last four digits of the mobile: 13912345601 gives
		// "用户5601".
		waitForMeName("用户" + mobile.substring(7));
		return mobile;
	}

	/** Taps a view of the me tab. */
	protected void clickMe(int id) {
		// Idle first so a previous tap's debounce is over and this one is not ignored.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		meFragment().getView().findViewById(id).performClick();
	}

	/** Returns to the main screen, as the system does when the screen above it closes. */
	protected MainActivity backToMain() {
		// Pause then resume runs onResume, where the tab shows the member again.
		main.pause().resume();
		settle();
		return main.get();
	}

	/** The me tab's fragment, which must be the one shown. */
	protected MeFragment meFragment() {
		for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
			// Other tabs' fragments are in the manager too; only the visible one counts.
			if (f instanceof MeFragment && f.isVisible()) {
				return (MeFragment) f;
			}
		}
		throw new AssertionError("me tab not shown");
	}

	/** Waits until the me tab shows the given name. */
	protected void waitForMeName(String name) {
		waitFor(() -> {
			try {
				return name.equals(text(meFragment().getView(), R.id.tvName));
			} catch (AssertionError e) {
				return false;
			}
		});
		assertNotNull(meFragment());
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the view, after the looper has run (ButterKnife ignores a second tap until it has). */
	protected static void click(Activity activity, int id) {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		activity.findViewById(id).performClick();
	}
}
