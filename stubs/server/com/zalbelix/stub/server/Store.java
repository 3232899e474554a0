package com.zalbelix.stub.server;

/*
 * State of the backend replacement (in memory, one per server) and the JSON views of it that the
 * app's model classes read (field names as in com.zalbelix.app.model and model.dto; booleans under
 * both "isFoo" and "foo"; dates "yyyy年MM月dd日 HH:mm").
 */

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

class Store {

	static class Upload {
		String name;
		String contentType;
		byte[] data;
		String url;
	}

	static class City {
		long id;
		String name;
		String fullName;
	}

	static class Member {
		long id;
		String mobile = "";
		String password = "";
		String unionid;
		String name = "";
		String avatar = "";
		String coverImage; // none until one is uploaded (sent absent: the app loads any cover it gets)
		String description = "";
		String birth = "";
		String address = "";
		String gender = "";
		long areaId;
		Set<Long> following = new LinkedHashSet<>();
	}

	static class Org {
		long id;
		String name;
		String description;
		String prerequisite;
		String avatar;
		String createDate;
		long founderId;
		long parentId;
		boolean dissolved;
		Set<Long> members = new LinkedHashSet<>();
		Set<Long> admins = new LinkedHashSet<>();
		Set<Long> msgOff = new LinkedHashSet<>();
		List<Long> imageTypeIds = new ArrayList<>();
	}

	static class JoinRequest {
		long id;
		long orgId;
		long memberId;
		String name;
		String idCard;
		String content;
		String carNumber;
		List<Map<String, Object>> images = new ArrayList<>();
		String state = "untreated";
	}

	static class Msg {
		long id;
		long toId;
		long senderId;
		String title;
		String content;
		String createDate;
		String modifyDate;
		String cellState;
		String applyState;
		long joinId;
		long activityId;
		long broadcastId;
	}

	static class Activity {
		long id;
		long creatorId;
		long orgId;
		long areaId;
		String name;
		String content;
		String beginTime;
		String endTime;
		long endMillis;
		String enrollFinishTime;
		String createDate;
		String address;
		String adImageArray;
		String path;
		String memberTags;
		String contactsJson;
		int personCount;
		String enrollState = "openEnroll";
		List<Long> materielIds = new ArrayList<>();
		Map<Long, Enroll> enrolls = new LinkedHashMap<>();
		Set<Long> collectors = new LinkedHashSet<>();
		Set<Long> praisers = new LinkedHashSet<>();
		Set<Long> checkedIn = new LinkedHashSet<>();
	}

	static class Enroll {
		long memberId;
		String name;
		String mobile;
	}

	static class Materiel {
		long id;
		long ownerId;
		long activityId;
		String name;
		String description;
		int count;
		String imageArray;
	}

	static class Donation {
		long id;
		long materielId;
		long memberId;
		int count;
		boolean receive;
	}

	/** A post: kind "member" (动态), "trony" (创益) or "activity" (post in an activity). */
	static class Post {
		long id;
		String kind;
		long memberId;
		long activityId;
		long broadcastId;
		String content;
		String url;
		String createDate;
		List<String> images = new ArrayList<>();
		Set<Long> likers = new LinkedHashSet<>();
	}

	/** A comment: kind "activity" (on an activity, threads by rootId), "circle" (on a post), "broadcast". */
	static class Comment {
		long id;
		String kind;
		long targetId;
		long rootId;
		long parentId;
		long memberId;
		String content;
		String url;
		String createDate;
		boolean deleted;
		List<String> images = new ArrayList<>();
		Set<Long> likers = new LinkedHashSet<>();
	}

	static class Live {
		long id;
		long memberId;
		String name;
		String image;
		String createDate;
		boolean enabled = true;
		Set<Long> likers = new LinkedHashSet<>();
		/** Members watching now, and all who ever watched (the count shown as 人看过). */
		Set<Long> viewers = new LinkedHashSet<>();
		Set<Long> viewed = new LinkedHashSet<>();
	}

	static final int MAX_CREATE_ORG = 3;

	final String base;
	private long nextId = 1;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

	final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	final Map<String, Upload> uploads = new ConcurrentHashMap<>();
	final Map<Long, City> cities = new LinkedHashMap<>();
	final Map<Long, City> districts = new LinkedHashMap<>();
	final Map<Long, Member> members = new LinkedHashMap<>();
	final Map<Long, Org> orgs = new LinkedHashMap<>();
	final Map<Long, JoinRequest> joins = new LinkedHashMap<>();
	final Map<Long, Msg> msgs = new LinkedHashMap<>();
	final Map<Long, Activity> activities = new LinkedHashMap<>();
	final Map<Long, Materiel> materiels = new LinkedHashMap<>();
	final Map<Long, Donation> donations = new LinkedHashMap<>();
	final Map<Long, Post> posts = new LinkedHashMap<>();
	final Map<Long, Comment> comments = new LinkedHashMap<>();
	final Map<Long, Live> lives = new LinkedHashMap<>();
	final List<Map<String, Object>> reports = new ArrayList<>();
	final List<Map<String, Object>> feedbacks = new ArrayList<>();
	final Map<String, Integer> searchedWords = new LinkedHashMap<>();

	// Seed: the app has no endpoint that creates these, so the server brings a few of its own.
	final Map<Long, String> imageTypes = new LinkedHashMap<>();
	final List<String> sysTags = new ArrayList<>();
	final List<Map<String, Object>> ads = new ArrayList<>();
	final List<Map<String, Object>> carousel = new ArrayList<>();
	/** The newest version of the app: the manifest's, as no endpoint sets it (a test may raise it: release). */
	volatile int versionCode = 1;
	volatile String versionName = "1.0";
	/** The avatar a member registered by mobile starts with (the app loads every member's avatar). */
	final String defaultAvatar;

	Store(String base) {
		this.base = base;
		// Cities (the app's own assets/area.json names areaIds; unknown ids get an unnamed city).
		city(1, "全国", "全国");
		city(110100, "北京", "北京市");
		city(310100, "上海", "上海市");
		city(440100, "广州", "广东省广州市");
		city(440300, "深圳", "广东省深圳市");
		city(330100, "杭州", "浙江省杭州市");
		// The districts the app's area.json offers (a member's city, an activity's place): named, not in the feeds' city list.
		for (Object[] d : new Object[][]{{110101L, "东城区", "北京市东城区"}, {110102L, "西城区", "北京市西城区"},
				{310101L, "黄浦区", "上海市黄浦区"}, {440106L, "天河区", "广东省广州市天河区"},
				{440305L, "南山区", "广东省深圳市南山区"}, {330106L, "西湖区", "浙江省杭州市西湖区"}}) {
			city((Long) d[0], (String) d[1], (String) d[2]);
			districts.put((Long) d[0], cities.remove(d[0]));
		}
		// Photo types an organization may require from applicants; 4 asks for a car number too.
		imageTypes.put(1L, "身份证正面");
		imageTypes.put(2L, "身份证反面");
		imageTypes.put(3L, "志愿者证");
		imageTypes.put(4L, "行驶证");
		sysTags.add("环保");
		sysTags.add("助老");
		sysTags.add("助学");
		sysTags.add("扶贫");
		sysTags.add("救援");
		for (String word : new String[]{"环保", "助学", "义工"}) {
			searchedWords.put(word, 0);
		}
		// Splash ads and home carousel, with images made here and served under /upload/.
		Color[] colors = {new Color(0x3b8fd9), new Color(0xe0604f), new Color(0x4caf50)};
		for (int i = 0; i < colors.length; i++) {
			String img = seedImage("seed" + (i + 1) + ".png", colors[i]);
			Map<String, Object> fig = obj("adType", "webpage", "redirectUrl", img, "name", "公益" + (i + 1));
			ads.add(obj("id", newId(), "coverImage", img, "adCarouselFigure", fig));
			carousel.add(obj("id", newId(), "path", img, "redirectUrl", img, "name", "公益活动" + (i + 1)));
		}
		defaultAvatar = seedImage("avatar.png", new Color(0xcccccc));
	}

	private void city(long id, String name, String fullName) {
		City c = new City();
		c.id = id;
		c.name = name;
		c.fullName = fullName;
		cities.put(id, c);
	}

	private String seedImage(String name, Color color) {
		BufferedImage img = new BufferedImage(64, 96, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 96; y++) {
				img.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Upload u = new Upload();
		u.name = name;
		u.contentType = "image/png";
		u.data = out.toByteArray();
		u.url = base + "upload/" + name;
		uploads.put(name, u);
		return u.url;
	}

	long newId() {
		return nextId++;
	}

	String now() {
		return date(System.currentTimeMillis());
	}

	/** A time in the app's display format. */
	String date(long millis) {
		return dateFormat.format(new Date(millis));
	}

	Upload keepUpload(String fileName, String contentType, byte[] data) {
		int dot = fileName.lastIndexOf('.');
		Upload u = new Upload();
		u.name = newId() + (dot < 0 ? "" : fileName.substring(dot));
		u.contentType = contentType;
		u.data = data;
		u.url = base + "upload/" + u.name;
		uploads.put(u.name, u);
		return u;
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	// ---- lookups (refuse unknown ids) ----

	Member member(long id) {
		Member m = members.get(id);
		if (m == null) {
			throw new BackendServer.Refused("用户不存在");
		}
		return m;
	}

	/** The caller: memberId, else userId. */
	Member me(BackendServer.Req r) {
		long id = r.optId("memberId");
		if (id == 0) {
			id = r.optId("userId");
		}
		if (id == 0) {
			throw new BackendServer.Refused("请先登录");
		}
		return member(id);
	}

	/** The viewer's id when the request names one, else 0. */
	long viewer(BackendServer.Req r) {
		long id = r.optId("memberId");
		return members.containsKey(id) ? id : 0;
	}

	Member byMobile(String mobile) {
		for (Member m : members.values()) {
			if (m.mobile.equals(mobile)) {
				return m;
			}
		}
		return null;
	}

	Org org(long id) {
		Org o = orgs.get(id);
		if (o == null || o.dissolved) {
			throw new BackendServer.Refused("机构不存在");
		}
		return o;
	}

	Activity activity(long id) {
		Activity a = activities.get(id);
		if (a == null) {
			throw new BackendServer.Refused("活动不存在");
		}
		return a;
	}

	Post post(long id) {
		Post p = posts.get(id);
		if (p == null) {
			throw new BackendServer.Refused("动态不存在");
		}
		return p;
	}

	Comment comment(long id) {
		Comment c = comments.get(id);
		if (c == null) {
			throw new BackendServer.Refused("评论不存在");
		}
		return c;
	}

	Live live(long id) {
		Live l = lives.get(id);
		if (l == null) {
			throw new BackendServer.Refused("直播不存在");
		}
		return l;
	}

	static <T> List<T> page(List<T> all, BackendServer.Req r, int firstPage) {
		int size = r.num("pageSize", 20);
		int number = r.num("pageNumber", firstPage) - firstPage;
		int from = Math.max(0, number) * size;
		if (size <= 0 || from >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static List<String> splitList(String s) {
		List<String> out = new ArrayList<>();
		if (s == null) {
			return out;
		}
		for (String p : s.replace("[", "").replace("]", "").split(",")) {
			if (!p.trim().isEmpty()) {
				out.add(p.trim());
			}
		}
		return out;
	}

	// ---- JSON views ----

	Map<String, Object> cityJson(long areaId) {
		City c = cities.containsKey(areaId) ? cities.get(areaId) : districts.get(areaId);
		if (c == null) {
			return obj("id", areaId, "name", "", "fullName", "");
		}
		return obj("id", c.id, "name", c.name, "fullName", c.fullName);
	}

	int sexOf(Member m) {
		return m.gender.equals("male") ? 1 : m.gender.equals("female") ? 2 : 0;
	}

	int followerCount(long id) {
		int n = 0;
		for (Member m : members.values()) {
			if (m.following.contains(id)) {
				n++;
			}
		}
		return n;
	}

	int postCount(long memberId) {
		int n = 0;
		for (Post p : posts.values()) {
			if (p.memberId == memberId) {
				n++;
			}
		}
		return n;
	}

	/** A Member as the app's model reads it; isFollow = the viewer follows him. */
	Map<String, Object> memberJson(Member m, long viewer) {
		boolean follow = viewer != 0 && members.get(viewer).following.contains(m.id);
		return obj("id", m.id, "userId", m.id, "name", m.name, "avatar", m.avatar, "coverImage", m.coverImage,
				"mobile", m.mobile, "sex", sexOf(m), "gender", m.gender, "description", m.description,
				"birth", m.birth, "address", m.address, "area", cityJson(m.areaId),
				"myFollowCount", m.following.size(), "followMeCount", followerCount(m.id),
				"detailsCount", postCount(m.id), "isFollow", follow, "follow", follow);
	}

	/** The login/register payload (MemberData1); sex is the gender string the app keeps. */
	Map<String, Object> memberData1(Member m) {
		return obj("userId", m.id, "id", m.id, "mobile", m.mobile, "name", m.name, "avatar", m.avatar,
				"coverImage", m.coverImage, "address", m.address, "birth", m.birth,
				"description", m.description, "area", cityJson(m.areaId), "sex", m.gender);
	}

	/** The member map inside params: userId is a JSON string there. */
	Map<String, Object> paramMember(Member m) {
		return obj("id", m.id, "userId", String.valueOf(m.id), "name", m.name, "avatar", m.avatar,
				"sex", sexOf(m), "description", m.description, "detailsCount", postCount(m.id),
				"area", cityJson(m.areaId));
	}

	Map<String, Object> shareData(String title, String content, String image, String url) {
		return obj("shareTitle", title, "shareContent", content, "shareImage", image, "shareUrl", url);
	}

	Map<String, Object> materielJson(Materiel t) {
		int donated = 0;
		for (Donation d : donations.values()) {
			if (d.materielId == t.id) {
				donated += d.count;
			}
		}
		return obj("id", t.id, "name", t.name, "description", t.description, "count", t.count,
				"donateCount", donated, "imageArray", t.imageArray);
	}

	int commentCount(String kind, long targetId) {
		int n = 0;
		for (Comment c : comments.values()) {
			if (c.kind.equals(kind) && c.targetId == targetId && c.rootId == 0 && !c.deleted) {
				n++;
			}
		}
		return n;
	}

	Map<String, Object> orgShort(Org o) {
		return obj("id", o.id, "name", o.name, "avatar", o.avatar);
	}

	Map<String, Object> activityJson(Activity a, long viewer) {
		Member creator = members.get(a.creatorId);
		boolean collect = a.collectors.contains(viewer);
		boolean praise = a.praisers.contains(viewer);
		List<Map<String, Object>> orgList = new ArrayList<>();
		Org org = orgs.get(a.orgId);
		if (org != null && !org.dissolved) {
			orgList.add(orgShort(org));
		}
		List<Map<String, Object>> mats = new ArrayList<>();
		for (long id : a.materielIds) {
			mats.add(materielJson(materiels.get(id)));
		}
		String cover = a.path;
		String shareUrl = base + "share/activity/" + a.id;
		Map<String, Object> params = obj("member", paramMember(creator), "isCollect", collect, "isPraise", praise,
				"shareData", shareData(a.name, a.content, cover, shareUrl), "descUrl", shareUrl);
		return obj("id", a.id, "name", a.name, "content", a.content, "description", a.content,
				"coverImage", cover, "path", cover, "adImageArray", a.adImageArray,
				"beginTime", a.beginTime, "endTime", a.endTime, "createDate", a.createDate,
				"address", a.address, "area", cityJson(a.areaId), "praiseCount", a.praisers.size(),
				"commentCount", commentCount("activity", a.id), "shareCount", 0,
				"partakeCount", a.enrolls.size(), "actState", System.currentTimeMillis() > a.endMillis ? "close" : "open", "enrollState", a.enrollState,
				"member", memberJson(creator, viewer), "orgList", orgList, "organizations", orgList,
				"isCollect", collect, "collect", collect, "isPraise", praise, "praise", praise,
				"activityMateriels", mats, "params", params);
	}

	String joinState(Org o, long viewer) {
		if (o.members.contains(viewer)) {
			return "joined";
		}
		String state = "unapply";
		for (JoinRequest j : joins.values()) {
			if (j.orgId == o.id && j.memberId == viewer) {
				state = j.state.equals("reject") ? "reject" : "applying";
			}
		}
		return state;
	}

	/** The posts in the organization's activities, the newest first. */
	List<Post> postsOf(Org o) {
		List<Post> out = new ArrayList<>();
		List<Post> all = new ArrayList<>(posts.values());
		for (int i = all.size() - 1; i >= 0; i--) {
			Post p = all.get(i);
			Activity a = activities.get(p.activityId);
			if (p.kind.equals("activity") && a != null && a.orgId == o.id) {
				out.add(p);
			}
		}
		return out;
	}

	List<Map<String, Object>> orgPosts(Org o) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Post p : postsOf(o)) {
			out.add(postJson(p, 0, "org"));
		}
		return out;
	}

	/** An Organization with the full params that OrgDetail/OrgMember screens read. */
	Map<String, Object> orgJson(Org o, long viewer) {
		List<Map<String, Object>> memberList = new ArrayList<>();
		// The screens list the founder, the admins and the other members apart.
		for (long id : o.members) {
			if (id != o.founderId && !o.admins.contains(id)) {
				memberList.add(paramMember(members.get(id)));
			}
		}
		List<Map<String, Object>> adminList = new ArrayList<>();
		for (long id : o.admins) {
			adminList.add(paramMember(members.get(id)));
		}
		int children = 0;
		for (Org c : orgs.values()) {
			if (c.parentId == o.id && !c.dissolved) {
				children++;
			}
		}
		int actCount = 0;
		int actPersons = 0;
		// Active: the members who enrolled in its activities or posted about them.
		Set<Long> active = new HashSet<>();
		for (Activity a : activities.values()) {
			if (a.orgId == o.id) {
				actCount++;
				actPersons += a.enrolls.size();
				active.addAll(a.enrolls.keySet());
			}
		}
		List<Post> posts = postsOf(o);
		for (Post p : posts) {
			active.add(p.memberId);
		}
		Map<String, Object> params = obj("joinState", joinState(o, viewer),
				"founder", paramMember(members.get(o.founderId)), "members", memberList, "admins", adminList,
				"childrenCount", children, "activeCount", active.size(), "actPersonCount", actPersons,
				"circleCount", posts.size(), "activityCount", actCount, "memberCount", o.members.size(),
				"personCount", o.members.size(), "orgPersonCount", o.members.size(),
				"isFounder", o.founderId == viewer, "isReceive", !o.msgOff.contains(viewer));
		if (!posts.isEmpty()) {
			params.put("firstCircle", obj("content", posts.get(0).content, "createDate", posts.get(0).createDate));
		}
		return obj("id", o.id, "name", o.name, "avatar", o.avatar, "description", o.description,
				"prerequisite", o.prerequisite, "createDate", o.createDate, "stateCount", o.members.size(),
				"isOfficial", false, "official", false, "params", params);
	}

	/** Takes id out of the set, or puts it in when it is not there (a like tapped again is taken back). */
	static void toggle(Set<Long> set, long id) {
		if (!set.remove(id)) {
			set.add(id);
		}
	}

	/** The params map of a JSON view made here. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> params(Map<String, Object> json) {
		return (Map<String, Object>) json.get("params");
	}

	List<Map<String, Object>> imageList(List<String> urls) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (String u : urls) {
			out.add(obj("url", u, "largeUrl", u));
		}
		return out;
	}

	Map<String, Object> liveBroadcastJson(Live l) {
		return obj("id", l.id, "name", l.name, "image", l.image, "createDate", l.createDate,
				"rtmpUrl", "rtmp://127.0.0.1/live/" + l.id, "isEnable", l.enabled, "enable", l.enabled);
	}

	/** A Circle (post); detailsType "org" for activity posts shown as organization posts. */
	Map<String, Object> postJson(Post p, long viewer, String detailsType) {
		Member author = members.get(p.memberId);
		List<Map<String, Object>> commentList = new ArrayList<>();
		for (Comment c : comments.values()) {
			if (c.kind.equals("circle") && c.targetId == p.id && !c.deleted) {
				commentList.add(obj("id", c.id, "content", c.content));
			}
		}
		List<Map<String, Object>> likers = new ArrayList<>();
		for (long id : p.likers) {
			likers.add(memberJson(members.get(id), viewer));
		}
		boolean praise = p.likers.contains(viewer);
		Map<String, Object> params = obj("member", paramMember(author), "isSelfPublish", p.memberId == viewer,
				"detailsType", detailsType);
		Map<String, Object> json = obj("id", p.id, "content", p.content, "createDate", p.createDate,
				"member", memberJson(author, viewer), "imageList", imageList(p.images), "url", p.url,
				"shareUrl", base + "share/circle/" + p.id, "commentCount", commentList.size(),
				"praiseCount", p.likers.size(), "commentList", commentList, "memberList", likers,
				"isPraise", praise, "praise", praise, "params", params);
		Live l = lives.get(p.broadcastId);
		if (l != null) {
			json.put("broadcast", liveBroadcastJson(l));
		}
		return json;
	}

	/** A Comment; the parent is nested (one level) with its author. */
	Map<String, Object> commentJson(Comment c, long viewer, int floor) {
		Member author = members.get(c.memberId);
		boolean like = c.likers.contains(viewer);
		int replies = 0;
		for (Comment o : comments.values()) {
			if (o.rootId == c.id && !o.deleted) {
				replies++;
			}
		}
		Map<String, Object> params = obj("member", paramMember(author), "isSelf", c.memberId == viewer);
		Map<String, Object> json = obj("id", c.id, "content", c.deleted ? "" : c.content,
				"createDate", c.createDate, "member", memberJson(author, viewer), "params", params,
				"imageList", imageList(c.images), "url", c.url, "isLike", like, "like", like,
				"praiseCount", c.likers.size(), "count", replies, "floors", floor + "楼",
				"isDeleted", c.deleted, "deleted", c.deleted, "deleteContent", c.deleted ? "评论已删除" : "");
		Comment parent = comments.get(c.parentId);
		if (parent != null) {
			Member pa = members.get(parent.memberId);
			json.put("parent", obj("id", parent.id, "content", parent.deleted ? "" : parent.content,
					"createDate", parent.createDate, "member", memberJson(pa, viewer),
					"params", obj("member", paramMember(pa), "isSelf", parent.memberId == viewer),
					"isDeleted", parent.deleted, "deleted", parent.deleted,
					"deleteContent", parent.deleted ? "评论已删除" : ""));
		}
		return json;
	}

	Map<String, Object> liveJson(Live l, long viewer) {
		boolean like = l.likers.contains(viewer);
		return obj("member", memberJson(members.get(l.memberId), viewer), "broadcast", liveBroadcastJson(l),
				"memberCount", l.viewed.size(), "isLike", like, "like", like,
				"isMySelf", l.memberId == viewer, "mySelf", l.memberId == viewer,
				"shareUrl", base + "share/live/" + l.id, "floors", "");
	}

	Msg message(long toId, long senderId, String title, String content, String cellState, String applyState) {
		Msg m = new Msg();
		m.id = newId();
		m.toId = toId;
		m.senderId = senderId;
		m.title = title;
		m.content = content;
		m.createDate = now();
		m.modifyDate = m.createDate;
		m.cellState = cellState;
		m.applyState = applyState;
		msgs.put(m.id, m);
		return m;
	}

	Map<String, Object> joinJson(JoinRequest j, long viewer) {
		return obj("id", j.id, "org", orgJson(orgs.get(j.orgId), viewer), "name", j.name, "idCard", j.idCard,
				"content", j.content, "carNumber", j.carNumber, "imageList", j.images);
	}

	Map<String, Object> msgJson(Msg m) {
		Map<String, Object> json = obj("id", m.id, "title", m.title, "content", m.content,
				"createDate", m.createDate, "modifyDate", m.modifyDate, "cellState", m.cellState,
				"applyState", m.applyState);
		if (members.containsKey(m.senderId)) {
			json.put("sender", memberJson(members.get(m.senderId), m.toId));
		}
		if (joins.containsKey(m.joinId)) {
			json.put("orgJoin", joinJson(joins.get(m.joinId), m.toId));
		}
		if (activities.containsKey(m.activityId)) {
			json.put("activity", activityJson(activities.get(m.activityId), m.toId));
		}
		if (lives.containsKey(m.broadcastId)) {
			json.put("broadcast", liveBroadcastJson(lives.get(m.broadcastId)));
		}
		return json;
	}
}
