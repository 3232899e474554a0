/*
 * Creates an organization through the screens alone. Another user first makes a parent
 * organization over HTTP. The signed-in user then opens the create flow from the main screen's add
 * menu, fills name, description and condition through EditActivity, uploads an avatar, chooses a
 * parent, drops it and chooses it again, and picks two photo types. After submitting, server
 * queries confirm the condition, the avatar, the parent link and the types. chooseParent and edit
 * each open a child screen, act on it and return to the create screen.
 */
package com.zalbelix.app.orgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.CreateOrgActivity;
import com.zalbelix.app.activity.CreateOrgBeginActivity;
import com.zalbelix.app.activity.EditActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.activity.SearchOrgActivity;
import com.zalbelix.app.activity.SelectOrgInfoActivity;
import com.zalbelix.app.view.MoreWindow;

import org.junit.Test;

/** Create an organization, wholly through the screens. */
public class CreateOrgTest extends OrgTestCase {

	@Test
	public void createsAnOrganizationUnderAParentWithTwoPhotoTypes() throws Exception {
		// newMobile gives a unique suffix, so rows found by name match only this run's
		// organizations.
		String parent = "上级" + newMobile();
		long parentFounder = newUser();
		long parentId = createOrg(parentFounder, parent, "");
		signIn();
		String name = "绿色" + newMobile();

		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.btnAdd).performClick();
		MoreWindow more = field(main, "mMoreWindow");
		clickText(more.getContentView(), "创建机构");
		CreateOrgBeginActivity begin = next(main, CreateOrgBeginActivity.class);
		waitFor(() -> begin.findViewById(R.id.createView).getVisibility() == View.VISIBLE);
		// A user with no organizations yet is offered three creations.
		assertEquals("当前可以创建3个机构", text(begin, R.id.btnCreateOrg));
		begin.findViewById(R.id.btnCreateOrg).performClick();
		CreateOrgActivity create = next(begin, CreateOrgActivity.class);

		// Submitting with nothing filled in is refused, with the missing name named first.
		create.findViewById(R.id.btnSend).performClick();
		assertEquals("请填写机构名称", toast());

		edit(create, R.id.btnName, name);
		edit(create, R.id.btnDesc, "保护河流");
		edit(create, R.id.btnCase, "每月参加一次活动");
		assertEquals(name, text(create, R.id.tvName));

		create.findViewById(R.id.btnAvatar).performClick();
		pickPhoto(create);
		// The avatar counts as uploaded once avatarUrl is no longer "".
		waitFor(() -> !"".equals(field(create, "avatarUrl")));

		chooseParent(create, parent);
		// switched off, the parent chosen is dropped
		create.findViewById(R.id.btnSwitch).performClick();
		settle();
		assertEquals("", field(create, "parentId"));
		chooseParent(create, parent);

		create.findViewById(R.id.btnInfo).performClick();
		SelectOrgInfoActivity info = next(create, SelectOrgInfoActivity.class);
		// The photo-type list is expected to hold four rows.
		waitFor(() -> rows(info, R.id.pListView) == 4);
		android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) info
				.findViewById(R.id.pListView)).getRefreshableView();
		// Positions 1 and 4 are clicked with ids 0 and 3, each one below its position; the server
		// should end up with exactly two types, 身份证正面 and 行驶证.
		list.performItemClick(null, 1, 0);
		list.performItemClick(null, 4, 3);
		info.findViewById(R.id.btnOk).performClick();

		create.findViewById(R.id.btnSend).performClick();
		// Submitting ends in a dialog saying the organization went to review; confirming it
		// finishes the create screen.
		waitFor(() -> shows(dialog(), "您创建的机构已提交到后台审核,请耐心等待"));
		confirm();
		assertTrue(create.isFinishing());

		JsonObject org = orgNamed(myId(), "create", name);
		assertNotNull(org);
		assertEquals("每月参加一次活动", org.get("prerequisite").getAsString());
		assertTrue(org.get("avatar").getAsString().contains("/upload/"));
		// The parent's children list contains the new name, so the second parent choice reached
		// the server.
		assertTrue(post("organization2/getOrgChildren.jhtml", "orgId", "" + parentId).contains(name));
		String types = post("organization/imageType.jhtml", "orgId", org.get("id").getAsString());
		assertEquals(2, map(types).getAsJsonArray("types").size());
		assertTrue(types.contains("身份证正面") && types.contains("行驶证"));
	}

	/** Switches the parent row on and picks the parent from the organization search. */
	private static void chooseParent(CreateOrgActivity create, String parent) {
		create.findViewById(R.id.btnSwitch).performClick();
		settle();
		create.findViewById(R.id.btnFatherOrg).performClick();
		SearchOrgActivity search = next(create, SearchOrgActivity.class);
		waitFor(() -> rows(search, R.id.pListView) > 0);
		int i = 0;
		// Rows are scanned until one's tvName equals the parent's unique name; clicking it asks
		// for a confirmation.
		while (!text(row(search, R.id.pListView, i), R.id.tvName).equals(parent)) {
			i++;
		}
		row(search, R.id.pListView, i).performClick();
		confirm();
		assertEquals(parent, text(create, R.id.tvParentName));
	}

	/** Opens EditActivity from the row and sends the text back. */
	private static void edit(CreateOrgActivity create, int rowId, String value) {
		create.findViewById(rowId).performClick();
		EditActivity edit = next(create, EditActivity.class);
		((EditText) edit.findViewById(R.id.etContent)).setText(value);
		edit.findViewById(R.id.btnSend).performClick();
		// settle lets the edit screen's result reach the create screen before the next row is
		// opened.
		settle();
	}
}
