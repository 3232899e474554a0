package com.zalbelix.stub.server;

/*
 * Part of the backend replacement: organizations, membership requests and their review, members and
 * admins, system messages, and search (backend-api.md sections 3.5 GET_ORG_LIST, 3.8, 3.9, 3.11).
 */

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbelix.stub.server.BackendServer.Refused;
import com.zalbelix.stub.server.Store.JoinRequest;
import com.zalbelix.stub.server.Store.Member;
import com.zalbelix.stub.server.Store.Msg;
import com.zalbelix.stub.server.Store.Org;
import com.zalbelix.stub.server.Store.Post;

import static com.zalbelix.stub.server.Store.obj;

class OrgApi {

	interface Filter {
		boolean keep(Org o);
	}

	static List<Map<String, Object>> orgs(Store st, long viewer, Filter f) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Org o : st.orgs.values()) {
			if (!o.dissolved && f.keep(o)) {
				out.add(st.orgJson(o, viewer));
			}
		}
		return out;
	}

	static int foundedCount(Store st, long memberId) {
		int n = 0;
		for (Org o : st.orgs.values()) {
			if (o.founderId == memberId && !o.dissolved) {
				n++;
			}
		}
		return n;
	}

	static void register(BackendServer s) {
		final Store st = s.store;

		BackendServer.Handler listOrgs = r -> obj("organizationList",
				Store.page(orgs(st, st.viewer(r), o -> true), r, 1));
		s.on("/organization/orgList.jhtml", listOrgs);
		s.on("/organization2/orgList.jhtml", listOrgs);

		s.on("organization/myOrgList.jhtml", r -> {
			Member me = st.me(r);
			boolean create = r.str("type").equals("create");
			return obj("orgList", Store.page(orgs(st, me.id, o -> create ? o.founderId == me.id
					: o.founderId != me.id && o.members.contains(me.id)), r, 1));
		});

		s.on("/organization2/getOrgChildren.jhtml", r -> {
			long parent = st.org(r.id("orgId")).id;
			return obj("children", Store.page(orgs(st, st.viewer(r), o -> o.parentId == parent), r, 1));
		});

		s.on("/organization/orgCircleInfo.jhtml", r -> {
			Org o = st.org(r.id("orgId"));
			Map<String, Object> org = st.orgJson(o, st.viewer(r));
			Store.params(org).put("orgCircleList", st.orgPosts(o));
			return obj("organization", org);
		});

		s.on("/organization/orgActivityInfo.jhtml", r -> {
			Org o = st.org(r.id("orgId"));
			long viewer = st.viewer(r);
			Map<String, Object> org = st.orgJson(o, viewer);
			Store.params(org).put("activityList",
					Store.page(ActivityApi.activities(st, viewer, a -> a.orgId == o.id), r, 1));
			return obj("organization", org);
		});

		// With orgId: the photo types that organization asks applicants for; without: all types.
		s.on("organization/imageType.jhtml", r -> {
			Org o = r.optId("orgId") == 0 ? null : st.org(r.id("orgId"));
			List<Map<String, Object>> types = new ArrayList<>();
			for (Map.Entry<Long, String> e : st.imageTypes.entrySet()) {
				if (o == null || o.imageTypeIds.contains(e.getKey())) {
					types.add(obj("id", e.getKey(), "description", e.getValue()));
				}
			}
			boolean car = o != null && o.imageTypeIds.contains(4L);
			return obj("types", types, "hasCarNumber", car, "isHasCarNumber", car);
		});

		s.on("organization/getMaxCreateCount.jhtml", r -> {
			int left = Store.MAX_CREATE_ORG - foundedCount(st, st.me(r).id);
			return obj("isCanCreate", left > 0, "maxCreateOrgCount", Math.max(0, left));
		});

		s.on("organization/createOrg.jhtml", r -> {
			Member me = st.me(r);
			if (foundedCount(st, me.id) >= Store.MAX_CREATE_ORG) {
				throw new Refused("您创建的机构数量已达上限");
			}
			String name = r.need("name");
			for (Org o : st.orgs.values()) {
				if (!o.dissolved && o.name.equals(name)) {
					throw new Refused("机构名称已存在");
				}
			}
			Org o = new Org();
			o.parentId = r.optId("parentId");
			if (o.parentId != 0) {
				st.org(o.parentId);
			}
			for (String id : Store.splitList(r.str("imageTypeIds"))) {
				long typeId = Long.parseLong(id);
				if (!st.imageTypes.containsKey(typeId)) {
					throw new Refused("机构类型不存在");
				}
				o.imageTypeIds.add(typeId);
			}
			o.id = st.newId();
			o.name = name;
			o.description = r.str("description");
			o.prerequisite = r.str("prerequisite");
			o.avatar = r.need("avatar");
			o.founderId = me.id;
			o.createDate = st.now();
			o.members.add(me.id);
			st.orgs.put(o.id, o);
			st.message(me.id, 0, o.name, "机构创建成功", "apply_success", "createOrg");
			r.message = "提交成功";
			return null;
		});

		s.on("/organization/orgJoin.jhtml", r -> {
			Member me = st.member(r.id("userId"));
			Org o = st.org(r.id("orgId"));
			String state = st.joinState(o, me.id);
			if (state.equals("joined")) {
				throw new Refused("您已是该机构成员");
			}
			if (state.equals("applying")) {
				throw new Refused("您的申请正在审核中");
			}
			JoinRequest j = new JoinRequest();
			j.orgId = o.id;
			j.memberId = me.id;
			j.name = r.need("name");
			j.idCard = r.str("idCard");
			j.content = r.str("content");
			j.carNumber = r.str("carNumber");
			if (o.imageTypeIds.contains(4L) && j.carNumber.isEmpty()) {
				throw new Refused("请填写车牌号");
			}
			if (!r.str("jsonData").isEmpty()) {
				for (JsonElement e : JsonParser.parseString(r.str("jsonData")).getAsJsonArray()) {
					JsonObject img = e.getAsJsonObject();
					j.images.add(obj("id", img.get("id").getAsLong(), "url", img.get("url").getAsString()));
				}
			}
			for (long typeId : o.imageTypeIds) {
				boolean given = false;
				for (Map<String, Object> img : j.images) {
					given |= img.get("id").equals(typeId);
				}
				if (!given) {
					throw new Refused("请上传" + st.imageTypes.get(typeId));
				}
			}
			j.id = st.newId();
			st.joins.put(j.id, j);
			for (long reviewer : reviewers(o)) {
				st.message(reviewer, me.id, o.name, j.name + "申请加入" + o.name, "untreated", "joinOrg").joinId = j.id;
			}
			st.message(me.id, 0, o.name, "您已申请加入" + o.name, "applying", "joinOrg").joinId = j.id;
			r.message = "申请已提交，请等待审核";
			return null;
		});

		s.on("organization/handleJoin.jhtml", r -> {
			Member reviewer = st.me(r);
			Msg msg = st.msgs.get(r.id("messageId"));
			JoinRequest j = msg == null || msg.toId != reviewer.id ? null : st.joins.get(msg.joinId);
			if (j == null) {
				throw new Refused("消息不存在");
			}
			Org o = st.org(j.orgId);
			if (!reviewers(o).contains(reviewer.id)) {
				throw new Refused("无权审核");
			}
			if (!j.state.equals("untreated")) {
				throw new Refused("该申请已处理");
			}
			boolean agree = r.flag("isAgree");
			j.state = agree ? "agree" : "reject";
			if (agree) {
				o.members.add(j.memberId);
			}
			for (Msg m : st.msgs.values()) {
				if (m.joinId == j.id) {
					m.modifyDate = st.now();
					if (m.toId == j.memberId) {
						m.cellState = agree ? "apply_success" : "apply_failed";
						m.content = agree ? "您已加入" + o.name : "加入" + o.name + "的申请被拒绝：" + r.str("rejectContent");
					} else {
						m.cellState = j.state;
					}
				}
			}
			r.message = agree ? "已同意" : "已拒绝";
			return null;
		});

		s.on("organization/orgMsgOnOff.jhtml", r -> {
			Member me = st.me(r);
			Org o = st.org(r.id("orgId"));
			if (!o.members.contains(me.id)) {
				throw new Refused("您不是该机构成员");
			}
			if (r.flag("isReceive")) {
				o.msgOff.remove(me.id);
			} else {
				o.msgOff.add(me.id);
			}
			r.message = "设置成功";
			return null;
		});

		s.on("organization/quitOrg.jhtml", r -> {
			Member me = st.me(r);
			Org o = st.org(r.id("orgId"));
			if (o.founderId == me.id) {
				throw new Refused("创建者不能退出机构");
			}
			if (!o.members.remove(me.id)) {
				throw new Refused("您不是该机构成员");
			}
			o.admins.remove(me.id);
			r.message = "已退出机构";
			return null;
		});

		s.on("organization/dissolution.jhtml", r -> {
			Member me = st.me(r);
			Org o = st.org(r.id("orgId"));
			if (o.founderId != me.id) {
				throw new Refused("只有创建者可以解散机构");
			}
			o.dissolved = true;
			r.message = "机构已解散";
			return null;
		});

		s.on("organization/handleMembers.jhtml", r -> {
			Member me = st.me(r);
			Org o = st.org(r.id("orgId"));
			long target = r.id("userId");
			if (o.founderId != me.id) {
				throw new Refused("只有创建者可以管理成员");
			}
			if (target == o.founderId || !o.members.contains(target)) {
				throw new Refused("成员不存在");
			}
			if (r.flag("isRemoveMember")) {
				o.members.remove(target);
				o.admins.remove(target);
			} else if (r.flag("isSettingAdmin")) {
				o.admins.add(target);
			} else {
				o.admins.remove(target);
			}
			return null;
		});

		s.on("message/msgList.jhtml", r -> {
			Member me = st.me(r);
			List<Map<String, Object>> out = new ArrayList<>();
			for (Msg m : st.msgs.values()) {
				if (m.toId == me.id) {
					out.add(0, st.msgJson(m));
				}
			}
			return obj("messageList", Store.page(out, r, 1));
		});

		s.on("search/hotSearch.jhtml", r -> {
			List<Map.Entry<String, Integer>> words = new ArrayList<>(st.searchedWords.entrySet());
			words.sort((a, b) -> b.getValue() - a.getValue());
			StringBuilder hot = new StringBuilder();
			for (int i = 0; i < words.size() && i < 8; i++) {
				hot.append(i == 0 ? "" : ",").append(words.get(i).getKey());
			}
			return obj("hotSearch", hot.toString());
		});

		// pageNumber counts from 0 here.
		s.on("search2/result.jhtml", r -> {
			long viewer = st.viewer(r);
			String key = r.str("keyword");
			if (!key.isEmpty()) {
				st.searchedWords.put(key, st.searchedWords.getOrDefault(key, 0) + 1);
			}
			List<Map<String, Object>> memberList = new ArrayList<>();
			for (Member m : st.members.values()) {
				if (m.name.contains(key)) {
					memberList.add(st.memberJson(m, viewer));
				}
			}
			List<Map<String, Object>> orgList = orgs(st, viewer,
					o -> o.name.contains(key) || o.description.contains(key));
			List<Map<String, Object>> actList = ActivityApi.activities(st, viewer,
					a -> a.name.contains(key) || a.content.contains(key));
			List<Map<String, Object>> circleList = postsMatching(st, "member", key, viewer);
			List<Map<String, Object>> tronyList = postsMatching(st, "trony", key, viewer);
			String type = r.str("searchType");
			List<Map<String, Object>> result = type.equals("member") ? memberList : type.equals("org") ? orgList
					: type.equals("act") ? actList : type.equals("circle") ? circleList
					: type.equals("trony_circle") ? tronyList : new ArrayList<>();
			Map<String, Object> map = obj("resultList", Store.page(result, r, 0));
			if (type.isEmpty() || type.equals("all")) {
				map.put("all", obj("orgList", orgList, "actList", actList, "memberList", memberList,
						"circleList", circleList, "tronyCircleList", tronyList));
			}
			return map;
		});
	}

	private static List<Map<String, Object>> postsMatching(Store st, String kind, String key, long viewer) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Post p : st.posts.values()) {
			if (p.kind.equals(kind) && p.content.contains(key)) {
				out.add(st.postJson(p, viewer, kind));
			}
		}
		Collections.reverse(out);
		return out;
	}

	/** Who reviews membership requests: the founder and the admins. */
	private static List<Long> reviewers(Org o) {
		List<Long> out = new ArrayList<>();
		out.add(o.founderId);
		out.addAll(o.admins);
		return out;
	}
}
