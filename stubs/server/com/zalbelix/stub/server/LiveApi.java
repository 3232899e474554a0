package com.zalbelix.stub.server;

/*
 * Part of the backend replacement: lives (begin, end, list, replays, views, likes, delete) (backend-api.md
 * section 3.10; live comments are in PostApi). No stream is received: rtmpUrl names a loopback address
 * that the streamer stand-in only keeps.
 */

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.zalbelix.stub.server.BackendServer.Refused;
import com.zalbelix.stub.server.Store.Live;
import com.zalbelix.stub.server.Store.Member;

import static com.zalbelix.stub.server.Store.obj;

class LiveApi {

	/** Starts a live of this member; his followers get a notice. */
	static Live begin(Store st, Member me, String name, String image) {
		for (Live l : st.lives.values()) {
			if (l.memberId == me.id && l.enabled) {
				throw new Refused("您正在直播");
			}
		}
		Live l = new Live();
		l.id = st.newId();
		l.memberId = me.id;
		l.name = name;
		l.image = image;
		l.createDate = st.now();
		st.lives.put(l.id, l);
		for (Member m : st.members.values()) {
			if (m.following.contains(me.id)) {
				st.message(m.id, me.id, me.name, me.name + "开始直播：" + name, "broadcast_notice", "").broadcastId = l.id;
			}
		}
		return l;
	}

	/** Lives, newest first: enabled ones or replays, of one member (0 = everyone's). */
	private static List<Map<String, Object>> lives(Store st, boolean enabled, long memberId, long viewer) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Live l : st.lives.values()) {
			if (l.enabled == enabled && (memberId == 0 || l.memberId == memberId)) {
				out.add(0, st.liveJson(l, viewer));
			}
		}
		return out;
	}

	static void register(BackendServer s) {
		final Store st = s.store;

		s.on("video/list.jhtml", r -> {
			long viewer = st.viewer(r);
			return obj("list", lives(st, true, 0, viewer), "videoList", Store.page(lives(st, false, 0, viewer), r, 1));
		});

		s.on("video/videoList.jhtml", r -> {
			Member me = st.me(r);
			return obj("videoList", Store.page(lives(st, false, me.id, me.id), r, 1));
		});

		s.on("video/begin.jhtml", r -> {
			Live l = begin(st, st.me(r), r.need("name"), r.str("image"));
			r.message = "直播已创建";
			return obj("id", l.id, "broadcast", st.liveBroadcastJson(l));
		});

		BackendServer.Handler end = r -> {
			Live l = own(st, st.member(r.id("userId")), r.id("id"));
			if (!l.enabled) {
				throw new Refused("直播已结束");
			}
			l.enabled = false;
			r.message = "直播已结束";
			return null;
		};
		s.on("video/end.jhtml", end);
		s.on("trony_circle/end.jhtml", end);

		s.on("video/deleteVideo.jhtml", r -> {
			Live l = own(st, st.me(r), r.id("broadcastId"));
			st.lives.remove(l.id);
			st.posts.values().removeIf(p -> p.broadcastId == l.id);
			st.comments.values().removeIf(c -> c.kind.equals("broadcast") && c.targetId == l.id);
			r.message = "删除成功";
			return null;
		});

		s.on("video/begin_view.jhtml", r -> {
			Live l = st.live(r.id("broadcastId"));
			long viewer = st.viewer(r);
			if (viewer != 0) {
				l.viewers.add(viewer);
				l.viewed.add(viewer);
			}
			List<Map<String, Object>> viewerList = new ArrayList<>();
			for (long id : l.viewers) {
				viewerList.add(st.memberJson(st.members.get(id), viewer));
			}
			return obj("viewerList", viewerList);
		});

		s.on("video/end_view.jhtml", r -> {
			st.live(r.id("broadcastId")).viewers.remove(st.viewer(r));
			return null;
		});

		s.on("video/praiseBroadcast.jhtml", r -> {
			Member me = st.me(r);
			Live l = st.live(r.id("broadcastId"));
			Store.toggle(l.likers, me.id);
			return null;
		});
	}

	private static Live own(Store st, Member me, long id) {
		Live l = st.live(id);
		if (l.memberId != me.id) {
			throw new Refused("无权操作");
		}
		return l;
	}
}
