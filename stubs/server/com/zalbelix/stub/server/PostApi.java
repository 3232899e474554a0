package com.zalbelix.stub.server;

/*
 * Part of the backend replacement: posts of each kind (动态, 创益, posts in activities, shown as
 * organization posts too), their likes, and every comment thread (on posts, on activities, on lives)
 * (backend-api.md sections 3.4 comments and 3.7).
 */

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.zalbelix.stub.server.BackendServer.Refused;
import com.zalbelix.stub.server.BackendServer.Req;
import com.zalbelix.stub.server.Store.Activity;
import com.zalbelix.stub.server.Store.Comment;
import com.zalbelix.stub.server.Store.Live;
import com.zalbelix.stub.server.Store.Member;
import com.zalbelix.stub.server.Store.Post;

import static com.zalbelix.stub.server.Store.obj;

class PostApi {

	/** Posts of a kind, newest first, of one author (0 = everyone's). */
	static List<Map<String, Object>> posts(Store st, String kind, long authorId, long viewer) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Post p : st.posts.values()) {
			if (p.kind.equals(kind) && (authorId == 0 || p.memberId == authorId)) {
				out.add(st.postJson(p, viewer, detailsType(st, p)));
			}
		}
		Collections.reverse(out);
		return out;
	}

	/** "org" for a post in an organization's activity (opened as an organization post), else "activity". */
	static String detailsType(Store st, Post p) {
		Activity a = st.activities.get(p.activityId);
		return a != null && st.orgs.containsKey(a.orgId) ? "org" : p.kind;
	}

	static Post newPost(Store st, Req r, Member me, String kind) {
		Post p = new Post();
		p.kind = kind;
		p.memberId = me.id;
		p.content = r.str("content");
		p.url = r.str("url");
		p.images = Store.splitList(r.str("filePath"));
		if (p.content.isEmpty() && p.images.isEmpty()) {
			throw new Refused("请填写内容");
		}
		p.id = st.newId();
		p.createDate = st.now();
		st.posts.put(p.id, p);
		return p;
	}

	static void register(BackendServer s) {
		final Store st = s.store;

		// The 创益 feed (everyone's).
		s.on("trony_circle/list_cicle.jhtml", r -> obj("circleList",
				Store.page(posts(st, "trony", 0, st.viewer(r)), r, 1)));

		s.on("member/myTronyCircleList.jhtml", r -> {
			Member owner = st.member(r.optId("userId") != 0 ? r.optId("userId") : st.me(r).id);
			return obj("memberCircleList", Store.page(posts(st, "trony", owner.id, st.viewer(r)), r, 1));
		});

		// My posts in activities and organizations.
		s.on("/activity/myCircleList.jhtml", r -> {
			Member owner = st.member(r.optId("userId") != 0 ? r.optId("userId") : st.me(r).id);
			return obj("circleList", Store.page(posts(st, "activity", owner.id, st.viewer(r)), r, 1));
		});

		// The 动态 feed of the Found tab (everyone's personal posts).
		s.on("member_circle/list_circle.jhtml", r -> obj("circleList",
				Store.page(posts(st, "member", 0, st.viewer(r)), r, 1)));

		s.on("/circle/list_circle.jhtml", r -> {
			long viewer = st.viewer(r);
			long activityId = st.activity(r.id("activityId")).id;
			List<Map<String, Object>> out = new ArrayList<>();
			for (Post p : st.posts.values()) {
				if (p.kind.equals("activity") && p.activityId == activityId) {
					out.add(0, st.postJson(p, viewer, detailsType(st, p)));
				}
			}
			return obj("circleList", Store.page(out, r, 1));
		});

		s.on("/circle/add_circle.jhtml", r -> {
			Member me = st.me(r);
			Activity a = st.activity(r.id("activityId"));
			if (a.creatorId != me.id && !a.enrolls.containsKey(me.id)) {
				throw new Refused("报名后才能发布动态");
			}
			newPost(st, r, me, "activity").activityId = a.id;
			r.message = "发布成功";
			return null;
		});

		s.on("/member_circle/add_circle3.jhtml", r -> {
			newPost(st, r, st.me(r), "member");
			r.message = "发布成功";
			return null;
		});

		// type "circle": a 创益 post; type "broadcast": a 创益 live (a post carrying the broadcast).
		s.on("trony_circle/add_circle2.jhtml", r -> {
			Member me = st.me(r);
			if (!r.str("type").equals("broadcast")) {
				newPost(st, r, me, "trony");
				r.message = "发布成功";
				return null;
			}
			Live l = LiveApi.begin(st, me, r.need("broadcastName"), r.str("broadcastImage"));
			newPost(st, r, me, "trony").broadcastId = l.id;
			r.message = "直播已创建";
			return obj("id", l.id, "broadcast", st.liveBroadcastJson(l));
		});

		// Any post kind is deleted by id, by its author.
		BackendServer.Handler deletePost = r -> {
			Member me = st.me(r);
			Post p = st.post(r.id("circleId"));
			if (p.memberId != me.id) {
				throw new Refused("只能删除自己的动态");
			}
			st.posts.remove(p.id);
			st.comments.values().removeIf(c -> c.kind.equals("circle") && c.targetId == p.id);
			r.message = "删除成功";
			return null;
		};
		s.on("member_circle/del_circle.jhtml", deletePost);
		s.on("/circle/delComment.jhtml", deletePost);
		s.on("trony_circle/del_circle.jhtml", deletePost);

		s.on("member_circle/praiseMemberCircle.jhtml", r -> {
			Member me = st.me(r);
			Post p = st.post(r.id("circleId"));
			Store.toggle(p.likers, me.id);
			return null;
		});

		// Comment threads on posts (all kinds share one thread per post).
		BackendServer.Handler listPostComments = r -> commentList(st, r, "circle", st.post(r.id("circleId")).id, -1);
		s.on("org_circle_comment/getCommentList.jhtml", listPostComments);
		s.on("activity_circle_comment/getCommentList.jhtml", listPostComments);
		s.on("member_circle/list_comment.jhtml", listPostComments);
		s.on("trony_circle/list_comment.jhtml", listPostComments);

		BackendServer.Handler addPostComment = r -> {
			addComment(st, r, st.me(r), "circle", st.post(r.id("circleId")).id, 0);
			return null;
		};
		s.on("org_circle_comment/add.jhtml", addPostComment);
		s.on("activity_circle_comment/add.jhtml", addPostComment);
		s.on("member_circle/add_comment.jhtml", addPostComment);
		s.on("trony_circle/add_comment.jhtml", addPostComment);

		// Live comments.
		s.on("broadcast_comment/getCommentList.jhtml", r ->
				commentList(st, r, "broadcast", st.live(r.id("broadcastId")).id, -1));
		s.on("broadcast_comment/add.jhtml", r -> {
			addComment(st, r, st.me(r), "broadcast", st.live(r.id("broadcastId")).id, 0);
			return null;
		});

		// Activity comments: top level (add1, getCommentList1) and threads under one (add, getComments).
		s.on("/comment/getCommentList1.jhtml", r ->
				commentList(st, r, "activity", st.activity(r.id("activityId")).id, 0));
		s.on("comment/add1.jhtml", r -> {
			addComment(st, r, st.me(r), "activity", st.activity(r.id("activityId")).id, 0);
			return null;
		});
		s.on("comment/getComments.jhtml", r -> {
			Comment root = st.comment(r.id("commentId"));
			Map<String, Object> map = commentList(st, r, "activity", root.targetId, root.id);
			map.put("commentMap", st.commentJson(root, st.viewer(r), 0));
			return map;
		});
		s.on("comment/add.jhtml", r -> {
			Activity a = st.activity(r.id("activityId"));
			long rootId = r.optId("commentId");
			Comment parent = st.comments.get(r.optId("parentId"));
			if (rootId == 0 && parent != null) {
				rootId = parent.rootId != 0 ? parent.rootId : parent.id;
			}
			if (rootId == 0) {
				throw new Refused("缺少参数 commentId");
			}
			addComment(st, r, st.me(r), "activity", a.id, st.comment(rootId).id);
			return null;
		});
		s.on("comment/praiseComment.jhtml", r -> {
			Member me = st.me(r);
			Comment c = st.comment(r.id("commentId"));
			Store.toggle(c.likers, me.id);
			return null;
		});

		// Deleting a comment (any kind), by its author: it stays as "deleted" for the replies quoting it.
		BackendServer.Handler deleteComment = r -> {
			Member me = st.me(r);
			Comment c = st.comment(r.id("commentId"));
			if (c.memberId != me.id || c.deleted) {
				throw new Refused("只能删除自己的评论");
			}
			c.deleted = true;
			r.message = "删除成功";
			return null;
		};
		s.on("/delComment.jhtml", deleteComment);
		s.on("/delComment1.jhtml", deleteComment);
		s.on("member_circle/del_comment.jhtml", deleteComment);
		s.on("trony_circle/del_comment.jhtml", deleteComment);
	}

	/**
	 * Comments on one target in posting order with their floors; rootId -1 = all, 0 = top level only,
	 * else the replies under that comment. Sent under both names the app reads.
	 */
	static Map<String, Object> commentList(Store st, Req r, String kind, long targetId, long rootId) {
		long viewer = st.viewer(r);
		List<Map<String, Object>> out = new ArrayList<>();
		int floor = 0;
		for (Comment c : st.comments.values()) {
			if (c.kind.equals(kind) && c.targetId == targetId && (rootId < 0 || c.rootId == rootId)) {
				floor++;
				if (!c.deleted) {
					out.add(st.commentJson(c, viewer, floor));
				}
			}
		}
		List<Map<String, Object>> page = Store.page(out, r, 1);
		return obj("commentList", page, "resultList", page);
	}

	static void addComment(Store st, Req r, Member me, String kind, long targetId, long rootId) {
		Comment c = new Comment();
		c.kind = kind;
		c.targetId = targetId;
		c.rootId = rootId;
		c.memberId = me.id;
		c.content = r.str("content");
		c.url = r.str("url");
		c.images = Store.splitList(r.str("filePath"));
		if (c.content.isEmpty() && c.images.isEmpty()) {
			throw new Refused("请填写评论内容");
		}
		Comment parent = st.comments.get(r.optId("parentId"));
		if (parent != null) {
			if (!parent.kind.equals(kind) || parent.targetId != targetId) {
				throw new Refused("回复的评论不存在");
			}
			c.parentId = parent.id;
		}
		c.id = st.newId();
		c.createDate = st.now();
		st.comments.put(c.id, c);
		r.message = "评论成功";
	}
}
