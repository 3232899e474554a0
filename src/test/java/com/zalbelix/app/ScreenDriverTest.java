/*
 * Drives the app from its splash screen with a short step script read from a system property. It
 * keeps a stack of activity controllers, and each step acts on the activity at the top. After each
 * step the main looper is settled, and follow() pushes any screen that activity started or pops
 * the activity once it has finished. A shot draws the top window into a PNG and prints the texts
 * of its visible views. With the default script, the run also checks the splash's skip button and
 * the colour at the centre of its ad.
 */
package com.zalbelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbelix.app.activity.AdActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches AdActivity against the backend replacement and follows the steps of -Ddrive.script
 * ({@code type <id> <text>; click <id>; back; wait <seconds>; shot <name>}), printing the visible texts and
 * writing target/screens/&lt;name&gt;.png. A click that starts a screen moves on to it, back returns.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenDriverTest extends AppTestCase {
	static final String DEFAULT_SCRIPT = "wait 2; shot start";

	/**
	 * The bottom entry is the AdActivity controller, and follow() never pops the last entry, so
	 * peek() always returns a screen.
	 */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

	@Test
	public void drive() throws Exception {
		String script = System.getProperty("drive.script", DEFAULT_SCRIPT);
		File outDir = new File(System.getProperty("drive.out", "target/screens"));
		outDir.mkdirs();
		screens.push(Robolectric.buildActivity(AdActivity.class).setup());
		settle();
		// A doubled or trailing semicolon gives an empty step, which is skipped. Splitting into at
		// most three parts keeps spaces in typed text, so "type etContent a b" types "a b".
		for (String raw : script.split(";")) {
			String[] step = raw.trim().split("\\s+", 3);
			if (step[0].isEmpty()) {
				continue;
			}
			System.out.println("[drive] " + raw.trim());
			Activity activity = screens.peek().get();
			switch (step[0]) {
			// A type step without text clears the field.
			case "type":
				((EditText) view(activity, step[1])).setText(step.length > 2 ? step[2] : "");
				break;
			case "click":
				assertTrue("not clickable: " + step[1], view(activity, step[1]).performClick());
				break;
			case "back":
				activity.onBackPressed();
				break;
			// "wait 2" advances the looper clock by two seconds, one second at a time. It settles
			// and follows after each second, so a screen started during the wait is picked up.
			case "wait":
				// the app's clock moves on (countdowns, delayed posts) while answers arrive
				for (int i = 0; i < Integer.parseInt(step[1]); i++) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
					settle();
					follow();
				}
				break;
			case "shot":
				shot(activity, new File(outDir, step[1] + ".png"));
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + raw);
			}
			// Every step ends by letting answers arrive, then moving to any screen it opened or
			// back from one it closed.
			settle();
			follow();
		}
		if (script.equals(DEFAULT_SCRIPT)) {
			// the splash counts down and shows the first ad that the backend replacement serves
			Activity splash = screens.peek().get();
			assertEquals(AdActivity.class, splash.getClass());
			assertEquals("跳过3", text(splash, R.id.btnJump));
			View ad = splash.findViewById(R.id.ivContent);
			Bitmap shown = Bitmap.createBitmap(ad.getWidth(), ad.getHeight(), Bitmap.Config.ARGB_8888);
			ad.draw(new Canvas(shown));
			assertEquals(0xFF3B8FD9, shown.getPixel(ad.getWidth() / 2, ad.getHeight() / 2));
		}
	}

	/** Moves on to the screen the current one started, or back to the one below when it finished. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void follow() throws Exception {
		Activity activity = screens.peek().get();
		// getNextStartedActivity consumes the intent, so each started screen is followed only
		// once. An intent without an explicit component is not followed.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null && next.getComponent() != null) {
			Class<? extends Activity> type = (Class) Class.forName(next.getComponent().getClassName());
			screens.push(Robolectric.buildActivity(type, next).setup());
			System.out.println("[drive] now on " + type.getSimpleName());
			settle();
		} else if (activity.isFinishing() && screens.size() > 1) {
			screens.pop();
			screens.peek().resume();
			System.out.println("[drive] back on " + screens.peek().get().getClass().getSimpleName());
			settle();
		}
	}

	private static View view(Activity activity, String idName) {
		// getIdentifier answers 0 for an unknown id name, and that case is reported instead of
		// looked up.
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		View v = id == 0 ? null : activity.findViewById(id);
		if (v == null) {
			throw new IllegalArgumentException("no view with id " + idName);
		}
		return v;
	}

	private static void shot(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		System.out.println("[drive] " + activity.getClass().getSimpleName() + " -> " + png.getPath());
		dumpTexts(root, "  ");
	}

	/**
	 * Prints each visible text view at the same indent. A hidden view is skipped together with its
	 * whole subtree. A view with no id is named by its class.
	 */
	private static void dumpTexts(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
			System.out.println(indent + name + ": \"" + t + "\"");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dumpTexts(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
