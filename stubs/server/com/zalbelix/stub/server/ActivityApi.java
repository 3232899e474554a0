package com.zalbelix.stub.server;

/*
 * Part of the backend replacement: splash ads, home, activity lists, detail, enrolment, pledges,
 * check-in, favourites and creating activities (backend-api.md sections 3.3, 3.4 and 3.5; the comment
 * endpoints of activities are in PostApi).
 */

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbelix.stub.server.BackendServer.Refused;
import com.zalbelix.stub.server.BackendServer.Req;
import com.zalbelix.stub.server.Store.Activity;
import com.zalbelix.stub.server.Store.Donation;
import com.zalbelix.stub.server.Store.Enroll;
import com.zalbelix.stub.server.Store.Materiel;
import com.zalbelix.stub.server.Store.Member;
import com.zalbelix.stub.server.Store.Org;

import static com.zalbelix.stub.server.Store.obj;

class ActivityApi {

	/** Activities, newest first, that pass the filter, as the viewer sees them. */
	interface Filter {
		boolean keep(Activity a);
	}

	static List<Map<String, Object>> activities(Store st, long viewer, Filter f) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Activity a : st.activities.values()) {
			if (f.keep(a)) {
				out.add(st.activityJson(a, viewer));
			}
		}
		Collections.reverse(out);
		return out;
	}

	static void register(BackendServer s) {
		final Store st = s.store;

		// The seeded web-page ads, then one for the newest activity with a picture, which opens its detail.
		s.on("index3.jhtml", r -> {
			List<Map<String, Object>> ads = new ArrayList<>(st.ads);
			Activity newest = null;
			for (Activity a : st.activities.values()) {
				if (a.path != null && !a.path.isEmpty()) {
					newest = a;
				}
			}
			if (newest != null) {
				ads.add(obj("id", newest.id, "coverImage", newest.path, "adCarouselFigure",
						obj("adType", "activity", "name", newest.name, "activity", st.activityJson(newest, 0))));
			}
			return obj("adCarouselFigureList", ads);
		});

		s.on("/index2.jhtml", r -> {
			long viewer = st.viewer(r);
			long areaId = r.optId("areaId");
			List<Map<String, Object>> areas = new ArrayList<>();
			for (Store.City c : st.cities.values()) {
				areas.add(st.cityJson(c.id));
			}
			List<Map<String, Object>> acts = activities(st, viewer, a -> inArea(a, areaId));
			return obj("carouselFigureList", st.carousel,
					"circleList", Store.page(PostApi.posts(st, "trony", 0, viewer), r, 1),
					"activityList", Store.page(acts, r, 1), "actAreas", areas);
		});

		s.on("allActs2.jhtml", r -> obj("activityList",
				Store.page(activities(st, st.viewer(r), a -> true), r, 1)));

		s.on("activity2/activityList.jhtml", r -> {
			long areaId = r.optId("areaId");
			return obj("activityList", Store.page(activities(st, st.viewer(r),
					a -> inArea(a, areaId)), r, 1));
		});

		s.on("/activity/myActivity.jhtml", r -> {
			Member me = st.me(r);
			return obj("activityList", Store.page(activities(st, me.id, a -> a.creatorId == me.id), r, 1));
		});

		// memberId is the member whose list it is (the viewer on the Me screens, the profile owner else).
		s.on("/activity/myAcList.jhtml", r -> {
			Member m = st.me(r);
			boolean collect = r.str("type").equals("collect");
			return obj("activityList", Store.page(activities(st, m.id,
					a -> collect ? a.collectors.contains(m.id) : a.enrolls.containsKey(m.id)), r, 1));
		});

		// type "collect" favourites, "praise" likes (SearchResultActivity sends it as searchType).
		s.on("/activity/correlation.jhtml", r -> {
			Member me = st.me(r);
			Activity a = st.activity(r.id("activityId"));
			(isPraise(r) ? a.praisers : a.collectors).add(me.id);
			return null;
		});

		s.on("/activity/delCollectActivity.jhtml", r -> {
			Member me = st.me(r);
			Activity a = st.activity(r.id("activityId"));
			(isPraise(r) ? a.praisers : a.collectors).remove(me.id);
			return null;
		});

		s.on("/member/activityInfo.jhtml", r -> {
			long viewer = st.viewer(r);
			Activity a = st.activity(r.id("activityId"));
			Member creator = st.members.get(a.creatorId);
			boolean follow = viewer != 0 && st.members.get(viewer).following.contains(creator.id);
			List<Map<String, Object>> praiseList = new ArrayList<>();
			for (long id : a.praisers) {
				praiseList.add(st.memberJson(st.members.get(id), viewer));
			}
			Map<String, Object> act = st.activityJson(a, viewer);
			return obj("activity", act, "isFollow", follow, "follow", follow, "personCount", a.personCount,
					"activityEnrollCount", a.enrolls.size(), "praiseCount", a.praisers.size(),
					"isPossess", a.creatorId == viewer, "possess", a.creatorId == viewer,
					"isEnroll", a.enrolls.containsKey(viewer), "enroll", a.enrolls.containsKey(viewer),
					"activityMateriels", act.get("activityMateriels"), "praiseList", praiseList);
		});

		// Pledges materials (jsonData [{"id","count"}]); the enrolment that follows names them.
		s.on("activity/activityDonate.jhtml", r -> {
			Member me = st.me(r);
			JsonArray items;
			try {
				items = JsonParser.parseString(r.need("jsonData")).getAsJsonArray();
			} catch (RuntimeException e) {
				throw new Refused("参数错误 jsonData");
			}
			List<Donation> made = new ArrayList<>();
			for (JsonElement e : items) {
				JsonObject o = e.getAsJsonObject();
				Materiel t = st.materiels.get(o.get("id").getAsLong());
				int count = o.get("count").getAsInt();
				if (t == null) {
					throw new Refused("物资不存在");
				}
				int others = 0;
				for (Donation d : st.donations.values()) {
					if (d.materielId == t.id && d.memberId != me.id) {
						others += d.count;
					}
				}
				if (count <= 0 || others + count > t.count) {
					throw new Refused(t.name + "超出所需数量");
				}
				Donation d = new Donation();
				d.materielId = t.id;
				d.memberId = me.id;
				d.count = count;
				made.add(d);
			}
			for (Donation d : made) {
				st.donations.values().removeIf(o -> o.materielId == d.materielId && o.memberId == d.memberId);
				d.id = st.newId();
				st.donations.put(d.id, d);
			}
			r.message = "认领成功";
			return null;
		});

		s.on("activity/activityEnroll.jhtml", r -> {
			Member me = st.me(r);
			Activity a = st.activity(r.id("activityId"));
			if (a.enrolls.containsKey(me.id)) {
				throw new Refused("您已报名该活动");
			}
			if (a.enrollState.equals("closeEnroll")) {
				throw new Refused("报名已关闭");
			}
			if (a.personCount > 0 && a.enrolls.size() >= a.personCount) {
				throw new Refused("报名人数已满");
			}
			Enroll e = new Enroll();
			e.memberId = me.id;
			e.name = r.need("name");
			e.mobile = r.need("mobile");
			a.enrolls.put(me.id, e);
			r.message = "报名成功";
			return null;
		});

		s.on("activity/unEnroll.jhtml", r -> {
			Member me = st.me(r);
			Activity a = st.activity(r.id("activityId"));
			if (a.enrolls.remove(me.id) == null) {
				throw new Refused("您未报名该活动");
			}
			st.donations.values().removeIf(d -> d.memberId == me.id && a.materielIds.contains(d.materielId));
			a.checkedIn.remove(me.id);
			r.message = "已退出活动";
			return null;
		});

		s.on("activity/handleActivity.jhtml", r -> {
			Activity a = own(st, r);
			a.enrollState = r.need("type").equals("close") ? "closeEnroll" : "openEnroll";
			return obj("activity", st.activityJson(a, a.creatorId));
		});

		s.on("activity/donateMembertList.jhtml", r -> {
			long materielId = r.id("activityMaterielId");
			Materiel t = st.materiels.get(materielId);
			if (t == null) {
				throw new Refused("物资不存在");
			}
			Activity a = st.activities.get(t.activityId);
			List<Map<String, Object>> out = new ArrayList<>();
			for (Donation d : st.donations.values()) {
				if (d.materielId == materielId) {
					Member m = st.members.get(d.memberId);
					Enroll e = a == null ? null : a.enrolls.get(m.id);
					out.add(obj("name", e == null ? m.name : e.name, "mobile", e == null ? m.mobile : e.mobile,
							"activityMaterielDonate", obj("id", d.id, "donateCount", d.count,
									"isReceive", d.receive, "receive", d.receive,
									"member", obj("id", m.id, "userId", m.id))));
				}
			}
			return obj("donateResult", out);
		});

		s.on("activity/isReceive.jhtml", r -> {
			Member me = st.me(r);
			Donation d = st.donations.get(r.id("activityMaterielDonateId"));
			if (d == null) {
				throw new Refused("认领记录不存在");
			}
			Activity a = st.activities.get(st.materiels.get(d.materielId).activityId);
			if (a == null || a.creatorId != me.id) {
				throw new Refused("无权操作");
			}
			d.receive = !d.receive;
			return null;
		});

		// The QR text names the activity: its id, or any text ending in the id.
		s.on("activity_checkin.jhtml", r -> {
			Member me = st.me(r);
			String digits = r.need("code").replaceAll("^.*?(\\d+)$", "$1");
			Activity a = digits.matches("\\d+") ? st.activities.get(Long.parseLong(digits)) : null;
			if (a == null) {
				throw new Refused("无效的签到码");
			}
			if (!a.enrolls.containsKey(me.id)) {
				throw new Refused("您未报名该活动");
			}
			if (!a.checkedIn.add(me.id)) {
				throw new Refused("您已签到");
			}
			r.message = "签到成功：" + a.name;
			return null;
		});

		s.on("activity/addMateriel.jhtml", r -> {
			Member me = st.me(r);
			Materiel t = new Materiel();
			t.id = st.newId();
			t.ownerId = me.id;
			t.name = r.need("name");
			t.description = r.str("description");
			t.count = r.num("count", 0);
			if (t.count <= 0) {
				throw new Refused("请填写物资数量");
			}
			t.imageArray = r.str("imageArray");
			st.materiels.put(t.id, t);
			return obj("activityMateriel", st.materielJson(t));
		});

		s.on("activity/getSysTag.jhtml", r -> {
			List<Map<String, Object>> tags = new ArrayList<>();
			for (int i = 0; i < st.sysTags.size(); i++) {
				tags.add(obj("id", i + 1, "name", st.sysTags.get(i)));
			}
			return obj("sysTags", tags);
		});

		s.on("activity/add.jhtml", r -> {
			Member me = st.me(r);
			Activity a = new Activity();
			a.name = r.need("name");
			long begin = millis(r, "beginTime");
			a.endMillis = millis(r, "endTime");
			a.beginTime = st.date(begin);
			a.endTime = st.date(a.endMillis);
			if (!r.str("enrollFinishTime").isEmpty()) {
				a.enrollFinishTime = st.date(millis(r, "enrollFinishTime"));
			}
			if (begin >= a.endMillis) {
				throw new Refused("结束时间应晚于开始时间");
			}
			a.orgId = r.optId("orgId");
			if (a.orgId != 0 && !st.org(a.orgId).members.contains(me.id)) {
				throw new Refused("您不是该机构成员");
			}
			for (String id : Store.splitList(r.str("activityMaterielIds"))) {
				Materiel t = st.materiels.get(Long.parseLong(id));
				if (t == null || t.ownerId != me.id || t.activityId != 0) {
					throw new Refused("物资不存在");
				}
				a.materielIds.add(t.id);
			}
			a.id = st.newId();
			a.creatorId = me.id;
			a.areaId = r.optId("areaId");
			a.address = r.str("address");
			a.personCount = r.num("personCount", 0);
			a.adImageArray = r.str("adImageArray");
			a.path = r.str("path").isEmpty() && !Store.splitList(a.adImageArray).isEmpty()
					? Store.splitList(a.adImageArray).get(0) : r.str("path");
			a.content = r.str("content");
			a.memberTags = r.str("memberTags");
			a.contactsJson = r.str("contactsJson");
			a.createDate = st.now();
			for (long id : a.materielIds) {
				st.materiels.get(id).activityId = a.id;
			}
			st.activities.put(a.id, a);
			if (a.orgId != 0) {
				Org o = st.orgs.get(a.orgId);
				boolean first = true;
				for (Activity other : st.activities.values()) {
					first &= other == a || other.orgId != a.orgId;
				}
				for (long id : o.members) {
					if (id != me.id && !o.msgOff.contains(id)) {
						Store.Msg msg = st.message(id, me.id, o.name, o.name + "发布了新活动：" + a.name,
								first ? "org_activity_first_notice" : "org_activity_notice", "");
						msg.activityId = a.id;
					}
				}
			}
			r.message = "发布成功";
			return null;
		});
	}

	/** No area means all; a city holds its districts too (area.json codes: district 440106 is in city 440100). */
	private static boolean inArea(Activity a, long areaId) {
		return areaId == 0 || a.areaId == areaId || a.areaId / 100 * 100 == areaId;
	}

	private static boolean isPraise(Req r) {
		return r.str("type").equals("praise") || r.str("searchType").equals("praise");
	}

	/** The activity named by activityId, when the caller created it. */
	private static Activity own(Store st, Req r) {
		Member me = st.me(r);
		Activity a = st.activity(r.id("activityId"));
		if (a.creatorId != me.id) {
			throw new Refused("无权操作");
		}
		return a;
	}

	/** A "yyyy-MM-dd HH:mm" parameter. */
	private static long millis(Req r, String name) {
		try {
			SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			in.setLenient(false);
			return in.parse(r.need(name)).getTime();
		} catch (ParseException e) {
			throw new Refused("时间格式错误 " + name);
		}
	}
}
