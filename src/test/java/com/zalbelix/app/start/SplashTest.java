package com.zalbelix.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbelix.app.AppTestCase;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.ActContentActivity;
import com.zalbelix.app.activity.AdActivity;
import com.zalbelix.app.activity.BaseWebActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.model.Activity;

import java.time.Duration;

import org.junit.Test;

/** Open the app on the splash ad. */
public class SplashTest extends AppTestCase {

	@Test
	public void adsTakeTurnsAcrossLaunchesAndOpenWhatTheyShow() {
		// the newest activity with a picture is advertised after the seeded web pages
		signIn();
		String cover = ads().get(0).getAsJsonObject().get("coverImage").getAsString();
		String name = "splash" + newMobile();
		assertTrue(post("activity/add.jhtml", "memberId", String.valueOf(myId()), "name", name,
				"beginTime", "2030-01-01 09:00", "endTime", "2030-01-02 09:00", "path", cover).contains("success"));
		JsonArray ads = ads();
		// These are the seeded pages plus the new activity; the launches below show them in this
		// order, with the activity fourth.
		assertEquals(4, ads.size());

		// 1st launch: the count runs down from 5 and opens the main screen
		AdActivity splash = start(AdActivity.class);
		// After one second the count, which starts at 5, reads 跳过4.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("跳过4", text(splash, R.id.btnJump));
		// Four more seconds make five in all, and then the splash closes itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(splash.isFinishing());
		next(splash, MainActivity.class);

		// 2nd launch shows the 2nd ad: a tap opens its page over the main screen
		splash = start(AdActivity.class);
		splash.findViewById(R.id.ivContent).performClick();
		BaseWebActivity web = next(splash, BaseWebActivity.class);
		assertEquals(field(ads, 1, "redirectUrl"), web.getIntent().getStringExtra("url"));
		next(splash, MainActivity.class);

		// 3rd launch: skip
		splash = start(AdActivity.class);
		splash.findViewById(R.id.btnJump).performClick();
		assertTrue(splash.isFinishing());
		next(splash, MainActivity.class);

		// 4th launch shows the activity's ad: a tap opens its detail
		splash = start(AdActivity.class);
		splash.findViewById(R.id.ivContent).performClick();
		// peek leaves the intent queued, so next() below still finds the detail.
		Intent detail = shadowOf(splash).peekNextStartedActivity();
		assertEquals(name, ((Activity) detail.getSerializableExtra("activity")).getName());
		next(splash, ActContentActivity.class);

		// 5th launch wraps to the first ad again
		splash = start(AdActivity.class);
		splash.findViewById(R.id.ivContent).performClick();
		// With 4 ads, the 5th launch is back at index 0.
		assertEquals(field(ads, 0, "redirectUrl"), next(splash, BaseWebActivity.class).getIntent().getStringExtra("url"));
	}

	private static JsonArray ads() {
		return JsonParser.parseString(post("index3.jhtml")).getAsJsonObject().getAsJsonObject("map")
				.getAsJsonArray("adCarouselFigureList");
	}

	private static String field(JsonArray ads, int index, String name) {
		JsonObject ad = ads.get(index).getAsJsonObject();
		// Page ads keep redirectUrl in their nested adCarouselFigure object.
		return ad.getAsJsonObject("adCarouselFigure").get(name).getAsString();
	}
}
