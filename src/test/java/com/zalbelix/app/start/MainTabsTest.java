/*
 * Drives MainActivity's bottom tabs, its "+" menu and its unread-message badge. The first test
 * follows one session. Home shows first. Me sends the user to log in and leaves home showing;
 * after login, Me shows the member's name. Found lists the newest activity first, then members.
 * Live and home switch back and forth. After recreation exactly one tab, and within Found exactly
 * one list, is visible. The second test opens each "+" entry and checks the screen it starts and
 * its type extra. The third clears unread state, then delivers a private message through
 * RongIMClient so the badge appears.
 */
package com.zalbelix.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zalbelix.app.R;
import com.zalbelix.app.activity.CreateCircleActivity;
import com.zalbelix.app.activity.CreateLiveActivity;
import com.zalbelix.app.activity.CreateOrgBeginActivity;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.activity.SearchOrgActivity;
import com.zalbelix.app.fragment.FoundFragment;
import com.zalbelix.app.fragment.HomeFragment;
import com.zalbelix.app.fragment.MeFragment;
import com.zalbelix.app.fragment.live.AllLiveFragment;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen: its tabs, the "+" menu and the unread badge. */
public class MainTabsTest extends StartTestCase {

	@Test
	public void tabsShowHomeFoundLiveAndMeAfterLogin() {
		// The controller is kept so the screen can be paused, resumed and recreated later in the
		// test.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		MainActivity main = controller.get();
		assertTrue(shown(main) instanceof HomeFragment);

		// me asks to log in first, and the tab stays on home
		main.findViewById(R.id.me).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		// Opening login must not switch the tab: home is still the shown fragment.
		assertTrue(shown(main) instanceof HomeFragment);
		String mobile = newMobile();
		// The member is registered over HTTP, then signed in through the login screen's own fields
		// and button.
		register(mobile, "secret1");
		((EditText) login.findViewById(R.id.mobileEt)).setText(mobile);
		((EditText) login.findViewById(R.id.passEt)).setText("secret1");
		login.findViewById(R.id.loginBtn).performClick();
		waitFor(() -> login.isFinishing());
		// Pausing and resuming brings main back to the front, as when the closed login screen
		// returns to it.
		controller.pause().resume();
		settle();
		View me = shown(main).getView();
		assertTrue(shown(main) instanceof MeFragment);
		// The name is 用户 followed by the mobile after its seventh character; for an 11-digit
		// mobile 13800001234 that gives 用户1234.
		waitFor(() -> text(me, R.id.tvName).equals("用户" + mobile.substring(7)));

		// found: the activity list holds the newest activity first; the member tab lists members
		String name = "found" + mobile;
		// The dates lie in the future, and the mobile in the name makes it unique; as the newest
		// activity it must head Found's list.
		created("activity/add.jhtml", "memberId", String.valueOf(myId()), "name", name,
				"beginTime", "2030-01-01 09:00", "endTime", "2030-01-02 09:00");
		main.findViewById(R.id.found).performClick();
		settle();
		FoundFragment found = (FoundFragment) shown(main);
		// firstRow joins the row's texts with "|", so a match on the name plus "|" means the name
		// is the row's first text.
		assertTrue(firstRow(found).startsWith(name + "|"));
		// The second Found tab switches the list to members, whose rows start with 用户.
		found.getView().findViewById(R.id.tvTab2).performClick();
		settle();
		assertTrue(firstRow(found).startsWith("用户"));

		main.findViewById(R.id.live).performClick();
		settle();
		assertTrue(shown(main) instanceof AllLiveFragment);
		main.findViewById(R.id.home).performClick();
		settle();
		assertTrue(shown(main) instanceof HomeFragment);

		// recreated (turned, or brought back after the system closed it): one tab shows, and in
		// found one list
		controller.recreate();
		settle();
		List<Fragment> tabs = controller.get().getSupportFragmentManager().getFragments();
		// Entries can be null in the manager's list and are skipped. A count above one would mean
		// a tab restored after recreation is visible beside another one.
		assertEquals(1, tabs.stream().filter(f -> f != null && !f.isHidden()).count());
		Fragment foundAgain = tabs.stream().filter(f -> f instanceof FoundFragment).findFirst().get();
		// Found's child fragments are its own sub-tab lists, and after recreation only one of them
		// may be visible.
		assertEquals(1, foundAgain.getChildFragmentManager().getFragments().stream()
				.filter(f -> f != null && !f.isHidden()).count());
	}

	@Test
	public void plusMenuOpensTheCreateScreens() {
		MainActivity main = start(MainActivity.class);
		// Before sign-in, any "+" entry leads to the login screen.
		clickEntry(main, "发布动态");
		next(main, LoginActivity.class);

		signIn();
		clickEntry(main, "发布活动");
		// The default of -1 fails the check when the started screen got no type extra at all.
		assertEquals(SearchOrgActivity.TYPE_CREATE_ACTIVITY, next(main, SearchOrgActivity.class).getIntent().getIntExtra("type", -1));
		clickEntry(main, "发布动态");
		assertEquals(CreateCircleActivity.TYPE_PERSON, next(main, CreateCircleActivity.class).getIntent().getIntExtra("type", -1));
		clickEntry(main, "发布创益");
		assertEquals(CreateCircleActivity.TYPE_TRONY, next(main, CreateCircleActivity.class).getIntent().getIntExtra("type", -1));
		clickEntry(main, "开直播");
		assertEquals(CreateLiveActivity.TYPE_LIVE, next(main, CreateLiveActivity.class).getIntent().getIntExtra("type", -1));
		clickEntry(main, "创建机构");
		next(main, CreateOrgBeginActivity.class);
	}

	@Test
	public void unreadBadgeFollowsPrivateMessages() {
		// Marking every existing conversation as read makes sure the badge starts hidden, whatever
		// earlier tests left unread.
		RongIMClient im = RongIMClient.getInstance();
		for (Conversation c : im.getConversationList()) {
			im.clearMessagesUnreadStatus(c.getConversationType(), c.getTargetId(), null);
		}
		MainActivity main = start(MainActivity.class);
		View badge = main.findViewById(R.id.msgCountView);
		assertEquals(View.GONE, badge.getVisibility());

		// A private message from target 77 is delivered straight through the client, with no
		// server involved.
		RongIMClient.receiveMessage(Message.obtain("77", Conversation.ConversationType.PRIVATE, TextMessage.obtain("hi")));
		settle();
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	private static void clickEntry(MainActivity main, String entry) {
		main.findViewById(R.id.btnAdd).performClick();
		// The application shadow's latest popup is the "+" menu that the tap just opened.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		// performClick answers true only when the entry has a click listener, so an entry that
		// merely shows the text fails here.
		assertTrue(findText(menu.getContentView(), entry).performClick());
		// Choosing an entry must also close the menu.
		assertTrue(!menu.isShowing());
	}

	/** The texts of the first row under the search row of the list shown in the Found tab. */
	private static String firstRow(FoundFragment found) {
		// shown picks the visible one of Found's child fragments, that is, the list of the current
		// sub-tab.
		List<String> rows = rows(list(shown(found.getChildFragmentManager().getFragments())));
		// If no 搜索 row exists, indexOf answers -1 and the first row of the list is taken instead.
		return rows.get(rows.indexOf("搜索|") + 1);
	}
}
