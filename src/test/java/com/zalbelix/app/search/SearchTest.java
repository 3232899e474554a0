/*
 * Searches from the home screen's search row. Each test builds a unique key from "鲸" or "鹤" plus
 * part of a fresh mobile number, so earlier runs' data never matches. Data is seeded over HTTP
 * before signIn, and the tests then drive SearchActivity and SearchResultActivity. The helpers
 * read the screens: tags gathers the visible tag texts in a container, and rows reads each
 * result's "data" from the adapter wrapped inside HeaderViewListAdapter. row finds a model by type
 * and name and builds its view. openSearch drains MainActivity's queued starts, so later checks of
 * started activities see only new ones.
 */
package com.zalbelix.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.AppTestCase;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.ActContentActivity;
import com.zalbelix.app.activity.DynaActivity;
import com.zalbelix.app.activity.JoinOrgActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.activity.OrgDetailActivity;
import com.zalbelix.app.activity.SearchActivity;
import com.zalbelix.app.activity.SearchResultActivity;
import com.zalbelix.app.activity.UserInfoActivity;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Circle;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.Organization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Search from the home search row. */
public class SearchTest extends AppTestCase {

	/** Hot words, an empty search, history, and every kind of result with its actions. */
	@Test
	public void searchesFromTheHomeRowAndActsOnResults() {
		// substring(5) keeps the varying tail of a new mobile number, so the key differs on each
		// run.
		String key = "鲸" + newMobile().substring(5);
		long other = user(key + "志愿者");
		post("organization/createOrg.jhtml", "memberId", "" + other, "name", key + "协会", "description", "海边", "avatar", "upload/seed1.png");
		// The org id is the first "id" in the org search's JSON, and first() fails the test if
		// there is none.
		long orgId = Long.parseLong(first("\"id\":(\\d+)", post("search2/result.jhtml", "keyword", key + "协会",
				"searchType", "org", "pageNumber", "0")));
		post("activity/add.jhtml", "memberId", "" + other, "name", key + "清滩", "orgId", "" + orgId,
				"beginTime", "2030-05-01 09:00", "endTime", "2030-05-01 12:00", "content", "捡垃圾");
		post("member_circle/add_circle3.jhtml", "memberId", "" + other, "content", key + "今天很开心");
		post("trony_circle/add_circle2.jhtml", "memberId", "" + other, "type", "circle", "content", key + "创意");
		signIn();

		SearchActivity search = openSearch();
		assertTrue(tags(search, R.id.viewSelectTags).contains("环保"));
		EditText box = (EditText) search.findViewById(R.id.etContent);
		// An editor action on an empty box shows a toast and starts no activity.
		box.onEditorAction(EditorInfo.IME_NULL);
		assertEquals("搜索内容不能为空", toast());
		assertEquals(null, shadowOf(search).getNextStartedActivity());
		box.setText(key);
		box.onEditorAction(EditorInfo.IME_NULL);
		SearchResultActivity result = next(search, SearchResultActivity.class);
		assertEquals(key, result.getIntent().getStringExtra("keyword"));

		// the next visit shows the word among the history and the hot words; its history tag searches again
		SearchActivity again = openSearch();
		search = again;
		waitFor(() -> tags(again, R.id.viewSelectTags).contains(key));
		// each heading stands over its words; the one history word shows no empty boxes beside it
		assertTrue(under(search, R.id.viewSelectTags, "热门搜索") && under(search, R.id.viewTags, "搜索历史"));
		// collect skips hidden boxes, so the single history word yields exactly one tag.
		assertEquals(java.util.Collections.singletonList(key), tags(search, R.id.viewTags));
		tag(search, R.id.viewTags, key).performClick();
		result = next(search, SearchResultActivity.class);
		List<Object> rows = rows(result);
		// The section titles appear as plain strings among the row data.
		assertTrue(rows.containsAll(java.util.Arrays.asList("机构", "活动", "会员", "动态", "创益")));

		View orgRow = row(result, Organization.class, key + "协会");
		// The organization shows one member, its creator.
		assertEquals("共1人", text(orgRow, R.id.tvJoinCount));
		orgRow.performClick();
		next(result, OrgDetailActivity.class);
		// This is the same detached row view, and its button opens the join form from the result
		// screen.
		orgRow.findViewById(R.id.btnFollow).performClick();
		JoinOrgActivity join = next(result, JoinOrgActivity.class);
		((EditText) join.findViewById(R.id.etInput)).setText("想参加");
		((EditText) join.findViewById(R.id.etName)).setText("张三");
		((EditText) join.findViewById(R.id.etIdcard)).setText("110101199001011234");
		join.findViewById(R.id.btnSubmit).performClick();
		waitFor(join::isFinishing);

		View actRow = row(result, Activity.class, key + "清滩");
		actRow.findViewById(R.id.ivFav).performClick();
		View memberRow = row(result, Member.class, key + "志愿者");
		memberRow.findViewById(R.id.btnFollow).performClick();
		assertEquals("取消关注", text(memberRow, R.id.btnFollow));
		settle();

		// read back through a fresh search: applied, favourited, followed
		search = openSearch();
		tag(search, R.id.viewTags, key).performClick();
		result = next(search, SearchResultActivity.class);
		assertEquals("重新申请", text(row(result, Organization.class, key + "协会"), R.id.btnFollow));
		assertTrue(shown(row(result, Activity.class, key + "清滩"), R.id.ivFav, R.drawable.fav_selected));
		assertEquals("取消关注", text(row(result, Member.class, key + "志愿者"), R.id.btnFollow));

		row(result, Activity.class, key + "清滩").performClick();
		next(result, ActContentActivity.class);
		row(result, Member.class, key + "志愿者").performClick();
		// The member row hands its id to UserInfoActivity as the userId extra.
		assertEquals(other, next(result, UserInfoActivity.class).getIntent().getLongExtra("userId", 0));
		row(result, Circle.class, key + "今天很开心").performClick();
		assertEquals(2, next(result, DynaActivity.class).getIntent().getIntExtra("type", -1));
		row(result, Circle.class, key + "创意").performClick();
		// A personal post opens DynaActivity with type 2, and a 创益 post opens it with type 5.
		assertEquals(5, next(result, DynaActivity.class).getIntent().getIntExtra("type", -1));

		search.findViewById(R.id.btnClear).performClick();
		// The search screen from the last openSearch clears its history to no tags.
		assertEquals(0, ((ViewGroup) search.findViewById(R.id.viewTags)).getChildCount());
	}

	/** One type chosen in the popup: a flat list, 20 rows a page, the page the app asks for (from 0). */
	@Test
	public void searchesOneTypePageByPage() throws Exception {
		String key = "鹤" + newMobile().substring(5);
		// 21 members is one more than a page of 20.
		for (int i = 0; i < 21; i++) {
			user(key + "队员" + i);
		}
		signIn();
		SearchActivity search = openSearch();
		search.findViewById(R.id.btnType).performClick();
		// popupWindow is a private field read by reflection, so renaming that field breaks this
		// test.
		java.lang.reflect.Field field = SearchActivity.class.getDeclaredField("popupWindow");
		field.setAccessible(true);
		android.widget.PopupWindow popup = (android.widget.PopupWindow) field.get(search);
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.btnMember).performClick();
		assertEquals("会员", text(search, R.id.btnType));
		EditText box = (EditText) search.findViewById(R.id.etContent);
		box.setText(key);
		box.onEditorAction(EditorInfo.IME_NULL);
		SearchResultActivity result = next(search, SearchResultActivity.class);
		assertEquals("member", result.getIntent().getStringExtra("type"));
		assertEquals(20, rows(result).size());
		assertTrue(rows(result).stream().allMatch(o -> o instanceof Member));
		String page1 = post("search2/result.jhtml", "keyword", key, "searchType", "member", "pageNumber", "1",
				"pageSize", "20");
		// Pages count from 0, so page 1 is the second page, and it holds just the 21st member.
		assertEquals(1, count("\"userId\":", page1));
	}

	// ---- helpers

	/** MainActivity's home tab, then its search row. */
	private SearchActivity openSearch() {
		MainActivity main = start(MainActivity.class);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.pListView)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
		// Unwrapping skips the header views, so position 0 is the search row.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		rows.getView(0, null, list).performClick();
		SearchActivity search = next(main, SearchActivity.class);
		// Drains the remaining started intents, so that the null check after an empty search sees
		// only new starts.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the permission request MainActivity made on start
		}
		return search;
	}

	/** Registers a member with that name, as another user of the app; answers the id. */
	private static long user(String name) {
		String mobile = newMobile();
		// The new member's id is taken from the registration response by regex.
		long id = Long.parseLong(first("\"userId\":(\\d+)", register(mobile, "secret1")));
		post("member/updateMember.jhtml", "memberId", "" + id, "name", name);
		return id;
	}

	private static String first(String regex, String s) {
		Matcher m = Pattern.compile(regex).matcher(s);
		assertTrue(s, m.find());
		return m.group(1);
	}

	private static int count(String part, String s) {
		// The limit of -1 keeps trailing empty pieces, so "a,b," split on "," gives 3 pieces,
		// which counts 2 commas. Pattern.quote makes part literal.
		return s.split(Pattern.quote(part), -1).length - 1;
	}

	private static List<String> tags(android.app.Activity a, int containerId) {
		List<String> out = new ArrayList<>();
		collect(a.findViewById(containerId), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A TextView counts only if it and its parent are visible, which leaves out the hidden
		// boxes of unused tag slots.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((View) v.getParent()).getVisibility() == View.VISIBLE) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Whether the view just above the container shows that heading. */
	private static boolean under(android.app.Activity a, int containerId, String heading) {
		View box = a.findViewById(containerId);
		ViewGroup parent = (ViewGroup) box.getParent();
		// The view just before the container among its parent's children is taken as the heading.
		return findText(parent.getChildAt(parent.indexOfChild(box) - 1), heading) != null;
	}

	/** The clickable box of the tag with that text. */
	private static View tag(android.app.Activity a, int containerId, String text) {
		View v = findText(a.findViewById(containerId), text);
		assertTrue("no tag " + text, v != null);
		// The text's parent is the clickable box.
		return (View) v.getParent();
	}

	private static ListAdapter results(SearchResultActivity a) {
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.pListView)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		// Using the wrapped adapter keeps row() and rows() on the same positions.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The "data" of each result row: a title string or a model. */
	@SuppressWarnings("unchecked")
	private static List<Object> rows(SearchResultActivity a) {
		ListAdapter adapter = results(a);
		List<Object> out = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(((Map<String, Object>) adapter.getItem(i)).get("data"));
		}
		return out;
	}

	/** The row view of the model of that type whose name (or content) is given. */
	private static View row(SearchResultActivity a, Class<?> type, String name) {
		List<Object> rows = rows(a);
		for (int i = 0; i < rows.size(); i++) {
			Object o = rows.get(i);
			// Organizations, activities and members give their name, and posts give their content.
			// Title strings give null and never match.
			String n = o instanceof Organization ? ((Organization) o).getName() : o instanceof Activity
					? ((Activity) o).getName() : o instanceof Member ? ((Member) o).getName()
					: o instanceof Circle ? ((Circle) o).getContent() : null;
			if (type.isInstance(o) && name.equals(n)) {
				ListView list = ((PullToRefreshListView) a.findViewById(R.id.pListView)).getRefreshableView();
				// A new view is built with no convertView, so its clicks reach the adapter's
				// listeners without the list being on screen.
				return results(a).getView(i, null, list);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " row " + name + " in " + rows);
	}

	private static boolean shown(View row, int id, int drawable) {
		// The drawable is compared by the resource id that Robolectric records for it.
		return shadowOf(((android.widget.ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId() == drawable;
	}
}
