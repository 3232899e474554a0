package com.zalbelix.stub.server;

/*
 * Part of the backend replacement: accounts, SMS codes, profile, follows, feedback, reports and
 * uploads (backend-api.md sections 3.1, 3.2 and 3.6).
 */

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;

import com.zalbelix.stub.server.BackendServer.Refused;
import com.zalbelix.stub.server.BackendServer.Req;
import com.zalbelix.stub.server.Store.Member;
import com.zalbelix.stub.server.Store.Upload;

import static com.zalbelix.stub.server.Store.obj;

class AccountApi {

	private static final SecureRandom RANDOM = new SecureRandom();

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static void register(BackendServer s) {
		final Store st = s.store;

		s.on("register/sendsms.jhtml", r -> {
			String mobile = r.need("mobiletel");
			if (!mobile.matches("1\\d{10}")) {
				throw new Refused("手机号格式不正确");
			}
			Member m = st.byMobile(mobile);
			String type = r.str("smsType");
			if (type.equals("sms_findpasswordverify") && m == null) {
				throw new Refused("该手机号尚未注册");
			}
			if (!type.equals("sms_findpasswordverify") && m != null) {
				throw new Refused("该手机号已被注册");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			st.smsCodes.put(mobile, code);
			// This stub prints the code to standard output and sends no SMS, although the reply
			// still says the code was sent.
			System.out.println("SMS code for " + mobile + " (" + type + "): " + code);
			r.message = "验证码已发送";
			return null;
		});

		s.on("validatesms.jhtml", r -> {
			checkCode(st, r.need("mobiletel"), r.need("code"));
			r.message = "验证成功";
			return null;
		});

		s.on("member/validateMobile.jhtml", r -> {
			if (st.byMobile(r.need("mobile")) != null) {
				throw new Refused("该手机号已被注册");
			}
			return null;
		});

		s.on("/register.jhtml", r -> {
			String mobile = r.need("mobile");
			String password = r.need("password");
			if (st.byMobile(mobile) != null) {
				throw new Refused("该手机号已被注册");
			}
			checkCode(st, mobile, r.need("code"));
			st.smsCodes.remove(mobile);
			Member m = new Member();
			m.id = st.newId();
			m.mobile = mobile;
			m.password = md5(password);
			m.name = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
			m.avatar = st.defaultAvatar;
			st.members.put(m.id, m);
			r.message = "注册成功";
			return st.memberData1(m);
		});

		s.on("/login.jhtml", r -> {
			Member m = st.byMobile(r.need("username"));
			if (m == null || !m.password.equalsIgnoreCase(r.need("password"))) {
				throw new Refused("用户名或密码错误");
			}
			r.message = "登录成功";
			return st.memberData1(m);
		});

		s.on("wxlogin.jhtml", r -> {
			String unionid = (r.str("loginType").isEmpty() ? "weixin" : r.str("loginType")) + ":" + r.need("unionid");
			Member m = null;
			for (Member o : st.members.values()) {
				if (unionid.equals(o.unionid)) {
					m = o;
				}
			}
			if (m == null) {
				m = new Member();
				m.id = st.newId();
				m.unionid = unionid;
				m.name = r.str("nickname");
				m.avatar = r.str("headimgurl");
				m.gender = r.str("sex").equals("1") ? "male" : r.str("sex").equals("2") ? "female" : "";
				st.members.put(m.id, m);
			}
			r.message = "登录成功";
			return st.memberData1(m);
		});

		s.on("forgetpassword.jhtml", r -> {
			String mobile = r.need("mobile");
			Member m = st.byMobile(mobile);
			if (m == null) {
				throw new Refused("该手机号尚未注册");
			}
			checkCode(st, mobile, r.need("code"));
			if (!r.need("newpass").equals(r.need("repass"))) {
				throw new Refused("两次输入的密码不一致");
			}
			st.smsCodes.remove(mobile);
			m.password = r.need("newpass");
			r.message = "密码已重置";
			return null;
		});

		s.on("member/passwd.jhtml", r -> {
			Member m = st.member(r.id("userId"));
			if (!m.password.equalsIgnoreCase(r.need("oldpass"))) {
				throw new Refused("原密码错误");
			}
			m.password = r.need("password");
			r.message = "密码修改成功";
			return null;
		});

		// This stub's token comes from the in-process RongIMClient store, not from RongCloud's
		// server, so only this stub's connect accepts it.
		s.on("chat/getUserToken.jhtml", r -> obj("token", RongIMClient.issueToken(String.valueOf(st.me(r).id))));

		s.on("/member/getMemberInfo.jhtml", r -> {
			Member m = st.me(r);
			return obj("member", st.memberJson(m, m.id), "shareData",
					st.shareData(m.name, m.description, m.avatar, st.base + "share/member/" + m.id));
		});

		s.on("member/updateMember.jhtml", r -> {
			Member m = st.me(r);
			if (!r.str("mobile").isEmpty()) {
				Member other = st.byMobile(r.str("mobile"));
				if (other != null && other != m) {
					throw new Refused("该手机号已被注册");
				}
				m.mobile = r.str("mobile");
			}
			if (!r.str("name").isEmpty()) {
				m.name = r.str("name");
			}
			if (!r.str("description").isEmpty()) {
				m.description = r.str("description");
			}
			if (!r.str("gender").isEmpty()) {
				m.gender = r.str("gender");
			}
			if (!r.str("birth").isEmpty()) {
				m.birth = r.str("birth");
			}
			if (!r.str("areaId").isEmpty()) {
				m.areaId = r.optId("areaId");
			}
			if (!r.str("address").isEmpty()) {
				m.address = r.str("address");
			}
			r.message = "修改成功";
			return null;
		});

		s.on("/member/name.jhtml", r -> {
			Member m = st.member(r.id("userId"));
			m.name = r.need("name");
			r.message = "修改成功";
			return null;
		});

		s.on("member/avatar.jhtml", r -> {
			Member m = st.member(r.id("userId"));
			m.avatar = firstFile(r).url;
			return obj("avatar", m.avatar);
		});

		s.on("member/coverImage.jhtml", r -> {
			Member m = st.member(r.id("userId"));
			m.coverImage = firstFile(r).url;
			return obj("avatar", m.coverImage, "coverImage", m.coverImage);
		});

		s.on("upload2.jhtml", r -> {
			st.member(r.id("userId"));
			firstFile(r);
			List<String> urls = new ArrayList<>();
			for (Upload u : r.files) {
				urls.add(u.url);
			}
			return obj("urls", urls);
		});

		s.on("/member/myCircleList.jhtml", r -> {
			long viewer = st.viewer(r);
			Member owner = st.member(r.id("userId"));
			return obj("user", st.memberJson(owner, viewer),
					"memberCircleList", Store.page(PostApi.posts(st, "member", owner.id, viewer), r, 1));
		});

		s.on("/member/follow.jhtml", r -> {
			Member me = st.me(r);
			Member other = st.member(r.id("followId"));
			if (other == me) {
				throw new Refused("不能关注自己");
			}
			me.following.add(other.id);
			r.message = "关注成功";
			return null;
		});

		s.on("/member/delfollow.jhtml", r -> {
			Member me = st.me(r);
			me.following.remove(st.member(r.id("followId")).id);
			r.message = "已取消关注";
			return null;
		});

		// "关注X的": X's followers.
		s.on("/member/otherFollowers.jhtml", r -> {
			long viewer = st.viewer(r);
			long whose = r.optId("userId") != 0 ? r.optId("userId") : viewer;
			List<Map<String, Object>> out = new ArrayList<>();
			for (Member m : st.members.values()) {
				if (m.following.contains(whose)) {
					out.add(st.memberJson(m, viewer));
				}
			}
			return obj("follows", Store.page(out, r, 1));
		});

		// "X的关注": whom X follows.
		s.on("/member/followOthers.jhtml", r -> {
			long viewer = st.viewer(r);
			Member whose = st.member(r.optId("userId") != 0 ? r.optId("userId") : viewer);
			List<Map<String, Object>> out = new ArrayList<>();
			for (long id : whose.following) {
				out.add(st.memberJson(st.members.get(id), viewer));
			}
			return obj("follows", Store.page(out, r, 1));
		});

		s.on("/activity/getEnrollMembers.jhtml", r -> {
			long viewer = st.viewer(r);
			List<Map<String, Object>> out = new ArrayList<>();
			for (long id : st.activity(r.id("activityId")).enrolls.keySet()) {
				out.add(st.memberJson(st.members.get(id), viewer));
			}
			return obj("memberList", Store.page(out, r, 1));
		});

		// The member directory of the Found tab (no orgId is sent).
		s.on("/organization/memberList.jhtml", r -> {
			long viewer = st.viewer(r);
			List<Map<String, Object>> out = new ArrayList<>();
			for (Member m : st.members.values()) {
				out.add(st.memberJson(m, viewer));
			}
			return obj("memberList", Store.page(out, r, 1));
		});

		s.on("setting/feedback.jhtml", r -> {
			Member m = st.me(r);
			st.feedbacks.add(obj("memberId", m.id, "content", r.need("content"), "mobile", r.str("mobile"),
					"createDate", st.now()));
			r.message = "感谢您的反馈";
			return null;
		});

		s.on("setting/version.jhtml", r -> obj("versionCode", st.versionCode, "versionName", st.versionName,
				"url", st.base + "download/zalbelix-" + st.versionName + ".apk"));

		s.on("report.jhtml", r -> {
			Member m = st.me(r);
			long foreignId = r.id("foreignId");
			String what = r.need("reportObj");
			for (Map<String, Object> old : st.reports) {
				if (old.get("memberId").equals(m.id) && old.get("foreignId").equals(foreignId)
						&& old.get("reportObj").equals(what)) {
					throw new Refused("您已举报过");
				}
			}
			st.reports.add(obj("memberId", m.id, "foreignId", foreignId, "reportObj", what,
					"reportType", r.need("reportType"), "content", r.str("content"), "createDate", st.now()));
			r.message = "举报成功，感谢您的反馈";
			return null;
		});
	}

	private static void checkCode(Store st, String mobile, String code) {
		String kept = st.smsCodes.get(mobile);
		if (kept == null || !kept.equals(code)) {
			throw new Refused("验证码错误");
		}
	}

	private static Upload firstFile(Req r) {
		if (r.files.isEmpty()) {
			throw new Refused("请选择图片");
		}
		return r.files.get(0);
	}
}
