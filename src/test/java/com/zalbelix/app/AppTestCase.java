package com.zalbelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalbelix.stub.server.BackendServer;

import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.utils.UserUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Base of the app's tests: one backend replacement on loopback for the whole run, and the waits a screen needs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Declared above the static block on purpose: static initializers run in text order, so the
	 * port is known when the host property is built from it.
	 */
	public static final BackendServer SERVER = BackendServer.start(0);

	static {
		// read by API.BASE_URL / API.BASE_IMAGE_URL when the app's classes load
		System.setProperty("zalbelix.host", "http://127.0.0.1:" + SERVER.getPort());
	}

	@Before
	public void resetClickDebounce() throws Exception {
		// The debounce flag is static and shared by every ButterKnife listener; a tap left pending
		// by an earlier test could leave it off and swallow this test's first click.
		java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
	}

	/** Idles the main looper until the condition holds (a Volley answer is on its way), at most thirty seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// Thirty seconds of wall time, not looper time; a condition that never holds fails the
		// test here.
		long deadline = System.currentTimeMillis() + 30_000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			// Idle first so answers already posted are handled, then sleep so the network threads
			// get time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more pass runs whatever was posted together with the answer that made the condition
		// true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper for a while, so that requests in flight are answered. */
	public static void settle() {
		// Roughly thirty idle passes, 10 ms apart; a request slower than 300 ms is not waited for,
		// so use waitFor for those.
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume, so requests fired there are
		// already in flight when settle() runs.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	public static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Starts the activity that the given one started last, as the system would (a view intent through the manifest). */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// Each call takes the next started intent off the activity's list, so a later call sees
		// the one after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// An implicit intent is resolved through the manifest so its class can be compared below.
		if (intent != null && intent.getComponent() == null) {
			android.content.pm.ResolveInfo target = from.getPackageManager().resolveActivity(intent, 0);
			// When nothing resolves, the intent stays without a component and the check below
			// fails with it in the message.
			intent = target == null ? intent : new Intent(intent).setClassName(from, target.activityInfo.name);
		}
		if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " started, got " + intent);
		}
		return start(type, intent);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Seed is the last six digits of the clock times 100, at most 99,999,900, so it fits eight
	 * digits and int. Clock ending in 123456 gives seed 12,345,600 and first number 13912345601.
	 */
	private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.currentTimeMillis() % 1_000_000) * 100);

	/** A mobile number no other test has used in this run. */
	public static String newMobile() {
		// Always "139" plus at least eight digits, eleven in all while the counter stays below
		// 100,000,000.
		return String.format("139%08d", MOBILES.incrementAndGet());
	}

	/** POSTs form fields to the backend replacement, as the app's requests do; answers the body. */
	public static String post(String path, String... keyValues) {
		try {
			StringBuilder body = new StringBuilder();
			// Arguments come in key, value pairs. An odd count throws and ends as an
			// AssertionError. Only values are URL-encoded.
			for (int i = 0; i < keyValues.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
						.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + SERVER.getPort() + "/api/app/" + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// An HTTP error status makes getInputStream throw, so a failing request fails the test
			// instead of answering a body.
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers a member on the backend replacement with an SMS code, as the register screens do. */
	public static String register(String mobile, String password) {
		// The code must be sent first; smsCode(mobile) only has something to answer after this
		// request.
		post("register/sendsms.jhtml", "mobiletel", mobile, "smsType", "sms_register", "key", "");
		return post("register.jhtml", "mobile", mobile, "password", password, "code", SERVER.smsCode(mobile));
	}

	/** Registers a new member and logs in through LoginActivity; answers the mobile number. */
	public static String signIn() {
		String mobile = newMobile();
		// Tests that log in again or change the password rely on this being "secret1".
		register(mobile, "secret1");
		logIn(mobile, "secret1");
		return mobile;
	}

	public static void logIn(String mobile, String password) {
		LoginActivity login = start(LoginActivity.class);
		((android.widget.EditText) login.findViewById(R.id.mobileEt)).setText(mobile);
		((android.widget.EditText) login.findViewById(R.id.passEt)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
		// The login answer arrives over the network, so the click alone does not log in.
		waitFor(() -> UserUtils.getInstance().isLogin());
	}

	public static long myId() {
		return UserUtils.getInstance().getUserId();
	}

	/** The text view under root that shows exactly this text, or null. */
	public static TextView findText(View root, String text) {
		// Matches the whole text exactly; the search is depth-first and the first match in child
		// order wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
			TextView found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The list laid out tall enough to show every row, so rows can be read and tapped. */
	protected static <T extends View> T laidOut(T list) {
		// A fixed 1080 by 20000 size, so every row is laid out and none is recycled away while the
		// test reads them.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 20000);
		return list;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
