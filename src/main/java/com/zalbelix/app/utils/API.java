/*
 * Holds the backend base addresses, the relative endpoint paths the app calls, and shared
 * constants for image picking, paging and request codes. getRoot joins an endpoint path to
 * BASE_URL and can add a URL-encoded query string built from a map. getImageRoot and
 * getAppArticleRoot resolve paths against BASE_IMAGE_URL unless the path is already absolute. Both
 * base URLs are built from HOST once, when the class is initialized, so every later call sees the
 * same host. MemberUtils reuses APPLICATION_NAME as its preferences file name.
 */
package com.zalbelix.app.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class API {
	 /**
     * 公共应用名
     */
    public static final String APPLICATION_NAME = "FirstUse";
	/** Host of the backend; the JVM property zalbelix.host points it elsewhere (tests, the start command). */
	public final static String HOST = System.getProperty("zalbelix.host", "http://m.app-host.example");
	/**
	 * This is computed once, at class initialization, so setting the zalbelix.host property after
	 * this class has loaded changes nothing. Every URL that getRoot returns starts with this
	 * prefix, which ends in a slash.
	 */
	public final static String BASE_URL = HOST + "/api/app/";
	public final static String PIBLIC_KEY = "YOUR_PUBLIC_KEY";
	/**
	 * This is the prefix for relative image and article paths. It is HOST plus one slash, without
	 * the api segment that BASE_URL carries.
	 */
	public final static String BASE_IMAGE_URL = HOST + "/";
	
	/**
	 * Paths here are written both with and without a leading slash. getRoot drops one leading
	 * slash, so "/login.jhtml" and "login.jhtml" both become BASE_URL + "login.jhtml".
	 */
	public static String REGISTER = "/register.jhtml";
	public static String LOGIN = "/login.jhtml";
	public static String UPDATE_NAME = "/member/name.jhtml";
	/**
	 * After getRoot this gives the same URL as UPLOAD_AVATAR, and COVER likewise matches
	 * UPLOAD_COVER. They are separate constants, so editing one leaves the other unchanged.
	 */
	public static String AVATAR = "/member/avatar.jhtml";
	public static String COVER = "/member/coverImage.jhtml";
	public static String DEL_COLLECT_ACTIVITY = "/activity/delCollectActivity.jhtml";
	public static String ADD_COLLECT_ACTIVITY = "/activity/correlation.jhtml";
	public static final String GET_HOME_DATA = "/index2.jhtml";
	public static String ALL_ACT = "/allShowActs.jhtml";
	/**
	 * Once the leading slash is dropped, this resolves to the same URL as ADD_ACTIVITY.
	 */
	public static final String ADD_ACT = "/activity/add.jhtml";
	public static final String EDIT_ACT = "/activity/edit.jhtml";
	//获取活动详情
	public static String ACT_DETAIL = "/member/activityInfo.jhtml";
	public static String GET_COMMENT = "/comment/getCommentList.jhtml";
	public static String GET_COMMENT1 = "/comment/getCommentList1.jhtml";
	public static String GET_CIRCLE = "/circle/list_circle.jhtml";
	/**
	 * This resolves to the same URL as ACT_COMMENT_ADD.
	 */
	public static String ADD_COMMENT = "/comment/add.jhtml";
	public static String DEL_COMMENT = "/delComment.jhtml";
	public static String DEL_COMMENT1 = "/delComment1.jhtml";
	public static String DEL_CIRCLE = "/circle/delComment.jhtml";
	public static String CREATE_CIRCLE = "/circle/add_circle.jhtml";
	public static String CREATE_PERSON_CIRCLE = "/member_circle/add_circle2.jhtml";
	public static String CREATE_PERSON_CIRCLE2 = "/member_circle/add_circle3.jhtml";
	public static String ADD_FOLLOW = "/member/follow.jhtml";
	public static String DEL_FOLLOW = "/member/delfollow.jhtml";
	
	//member
	public static String GET_ALL_MEMBER = "/activity/getEnrollMembers.jhtml";
	public static String GET_USER_INFO = "/activity/myCircleList.jhtml";
	public static String GET_USER_INFO2 = "/member/myCircleList.jhtml";
	public static String GET_MY_FOLLOW = "/member/otherFollowers.jhtml";
	public static String GET_FOLLOW_ME = "/member/followOthers.jhtml";
	/**
	 * This holds exactly the same string as GET_MY_JON_ACTIVITY_LIST.
	 */
	public static String GET_JOIN_ACTIVITY = "/activity/myAcList.jhtml";
	public static String GET_MEMBER_INFO = "/member/getMemberInfo.jhtml";
	public static final String GET_MEMBER = "/member/getMember.jhtml";
	
	//organization
	public static String GET_ORG_MEMBERLIST = "/organization/memberList.jhtml";
	public static String GET_ORG_ACTIVITY = "activity2/activityList.jhtml";
	public static String GET_ORG_LIST = "/organization/orgList.jhtml";
	public static String GET_ORG_LIST2 = "/organization2/orgList.jhtml";
	public static String GET_ORG_CHILDREN_LIST = "/organization2/getOrgChildren.jhtml";
	public static String ADD_ORG = "/organization/orgJoin.jhtml";
	public static String GET_ORG_CIRCLE_INFO = "/organization/orgCircleInfo.jhtml";
	public static String GET_ORG_ACTIVITY_LIST = "/organization/orgActivityInfo.jhtml";
	
	//my
	public static String GET_MY_ACTIVITY_LIST = "/activity/myActivity.jhtml";
	public static String GET_MY_JON_ACTIVITY_LIST = "/activity/myAcList.jhtml";
	public static String GET_MY_JON_ORG_LIST = "organization/myOrgList.jhtml";
	
	//setting
	public static String FEED_BACK = "setting/feedback.jhtml";
	public static String CHECK_VERSION = "setting/version.jhtml";
	
	
	public static String GET_RONGIM_TOKEN = "chat/getUserToken.jhtml";
	
	public static String CHANGE_USER_INFO = "member/updateMember.jhtml";
	public static String UPLOAD_AVATAR = "member/avatar.jhtml";
	public static String UPLOAD_COVER = "member/coverImage.jhtml";
	public static String CHANGE_PWD = "member/passwd.jhtml";
	
	
	public static String GET_MAX_CREATE_COUNT = "organization/getMaxCreateCount.jhtml";
	public static String CREATE_ORG = "organization/createOrg.jhtml";
	
	public static String UPLOAD_IMG = "upload2.jhtml";
	
	public static String ADD_ACTIVITY = "activity/add.jhtml";
	public static String ADD_MATERIEL = "activity/addMateriel.jhtml";
	
	//message
	public static String MSG_LIST = "message/msgList.jhtml";
	public static String ORG_JOIN = "organization/handleJoin.jhtml";
	public static String ORG_CHILD_CREATE = "organization/handerOrgChild.jhtml";
	public static String ORG_ACTIVITY_CREATE = "organization/handerActivityApply.jhtml";
	
	//tag
	public static String GET_TAGS = "activity/getSysTag.jhtml";
	
	//status
	public static String CHANGE_ACTIVITY_STATE = "activity/handleActivity.jhtml";
	public static String JOIN_ACTIVITY = "activity/activityEnroll.jhtml";
	public static String JOIN_ACTIVITY_AC = "activity/activityDonate.jhtml";
	public static String EXIT_ACTIVITY = "activity/unEnroll.jhtml";
	public static String ORG_MSG_ONOFF = "organization/orgMsgOnOff.jhtml";
	/**
	 * 退出圈子
	 */
	public static String EXIT_ORG = "organization/quitOrg.jhtml";
	public static String REPORT = "report.jhtml";
	/**
	 * 解散圈子
	 */
	public static String CLOSE_ORG = "organization/dissolution.jhtml";
	
	//search
	public static String SEARCH_RESULT = "search/result.jhtml";
	public static String SEARCH_RESULT2 = "search2/result.jhtml";
	public static String SEARCH_HOT = "search/hotSearch.jhtml";
	
	public static String LOGIN_WX = "wxlogin.jhtml";
	
	//comment
	public static String GET_ACTIVITY_CIRCLE_COMMENT = "activity_circle_comment/getCommentList.jhtml";
	public static String GET_ORG_CIRCLE_COMMENT = "org_circle_comment/getCommentList.jhtml";
	public static String GET_MEMBER_CIRCLE_COMMENT = "member_circle/list_comment.jhtml";
	public static String ADD_ORG_CIRCLE_COMMENT = "org_circle_comment/add.jhtml";
	public static String ADD_ACTIVITY_CIRCLE_COMMENT = "activity_circle_comment/add.jhtml";
	
	//activity all
	public static String ALL_ACTIVITY = "allActs2.jhtml";
	
	public static String VALIDATE_MOBILE = "member/validateMobile.jhtml";
	public static String VALIDATE_SMS = "validatesms.jhtml";
	public static String SEND_SMS_CODE = "register/sendsms.jhtml";
	public static String FORGET_PASSWORD = "forgetpassword.jhtml";
	
	//设置组织员
	/**
	 * 注意：处理成员（type:1管理员 2普通成员 0 删除该成员 9转让圈子）
	 */
	public static String SET_ADMIN = "organization/handleMembers.jhtml";
	
	//个人动态
	public static String PERSON_DYNA = "member_circle/list_circle.jhtml";
	
	public static String ADD_PERSON_DYNA = "member_circle/add_comment.jhtml";
	
//	删除个人动态
	public static String DELETE_PERSION_CIRCLE = "member_circle/del_circle.jhtml";
	public static String DELETE_PERSION_CIRCLE_COMMENT = "member_circle/del_comment.jhtml";
	
	public static String CHECK_IN = "activity_checkin.jhtml";
	public static String BEGIN_VIDEO = "video/begin.jhtml";
	public static String END_VIDEO = "video/end.jhtml";
	public static String VIDEO_LIST = "video/list.jhtml";
	/**
	 * 获取余额，观看信息
	 */
	public static String VIDEO_VIEW_BEGIN = "video/begin_view.jhtml";
	public static String VIDEO_VIEW_END = "video/end_view.jhtml";
	public static String VIDEO_LIKE = "video/praiseBroadcast.jhtml";
	
	public static String GET_VIDEO_COMMENT = "broadcast_comment/getCommentList.jhtml";
	
	public static String ADD_VIDEO_COMMENT = "broadcast_comment/add.jhtml";
	
	public static String DELECT_LIVE_VIDEO = "video/deleteVideo.jhtml";
	
	public static String CIRCLE_ZAN = "member_circle/praiseMemberCircle.jhtml";
	
	public static String COMMENT_PRAISE = "comment/praiseComment.jhtml";
	public static String ACT_COMMENT_ADD = "comment/add.jhtml";
	public static String ACT_COMMENT_ADD1 = "comment/add1.jhtml";
	public static String ACT_COMMENT_GET = "comment/getComments.jhtml";
	
	public static String GET_TRONT = "trony_circle/list_cicle.jhtml";
	
	public static String DELETE_TRONT = "trony_circle/del_circle.jhtml";
	
	public static String GET_TRONT_COMMENT = "trony_circle/list_comment.jhtml";
	
	public static String ADD_TRONT_COMMENT = "trony_circle/add_comment.jhtml";
	
	public static String DEL_TRONT_COMMENT = "trony_circle/del_comment.jhtml";
	
	public static String MY_VIDEO_LIST = "video/videoList.jhtml";
	
	public static String ACTIVITY_DONATE_LIST = "activity/donateMembertList.jhtml";
	
	public static String ACTIVITY_RECEIVE= "activity/isReceive.jhtml";
	//组织分类
	public static String GET_ORG_IMAGETYPE = "organization/imageType.jhtml";
	//获取广告图片
	public static String GET_AD = "index3.jhtml";
	//创建时间轴
	public static String ADD_TRONY = "trony_circle/add_circle2.jhtml";
	//结束直播
	public static String END_TRONY_LIVE = "trony_circle/end.jhtml";
	//我的时间轴
	public static String MY_TRONY = "member/myTronyCircleList.jhtml";
	
	/**
	 * 拼接URL地址
	 * 
	 * @param url  地址
	 * @return
	 */
	public static String getRoot(String url) {
			// This behaves the same as passing a null map, so no query string is added.
			return getRoot(url, null);
	}
	/**
	 * Keys are appended verbatim, while values go through encodeValue. Entries appear in the map's
	 * own iteration order, so a LinkedHashMap keeps insertion order and a HashMap does not.
	 * Example: "/member/getMember.jhtml" with a LinkedHashMap {id=5, q="a b"} gives BASE_URL +
	 * "member/getMember.jhtml?id=5&q=a+b".
	 */
	public static String getRoot(String url, Map<String, Object> parmMap) {
		String root = "";
		// An empty path returns "" rather than BASE_URL, even when parameters are given.
		if (StringUtils.isEmpty(url)) {
			root = "";
		} else {
			// Only one leading slash is removed, because BASE_URL already ends in one. A path that
			// starts with two slashes keeps one of them.
			if (url.startsWith("/"))
				url = url.substring(1, url.length());
			// A null map returns the bare URL with no question mark.
			if (parmMap == null)
				return BASE_URL + url;
			StringBuffer sb = new StringBuffer("");
			// The buffer always starts with "?", and each entry then adds key=value&.
			sb.append("?");
			for (Map.Entry<String, Object> entry : parmMap.entrySet()) {
				sb.append(entry.getKey() + "=");
				// A null value goes through String.valueOf and is sent as the text null.
				sb.append(encodeValue(entry.getValue()) + "&");
			}
			String result = sb.toString();
			// This drops the single trailing ampersand left by the loop.
			if(result.endsWith("&")){
				result = result.substring(0, result.length() - 1);
			}
			// An empty map leaves only "?", which is discarded so the URL has no dangling question
			// mark.
			if("?".equals(result)){
				root = BASE_URL + url;	
			}else {
				root = BASE_URL + url + result.toString();
			}
		}
		return root;
	}

	/**
	 * Every Java runtime must support UTF-8, so the catch is not expected to run. Wrapping the
	 * error in an unchecked exception keeps getRoot free of a throws clause. URLEncoder applies
	 * form encoding, turning a space into + and & into %26.
	 */
	private static String encodeValue(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 拼接图片地址
	 * 
	 * @param url
	 * @return
	 */
	public static String getImageRoot(String url) {
		String root = "";
		// Empty input yields "". Any value starting with http, which also covers https, is
		// returned unchanged as already absolute.
		if (StringUtils.isEmpty(url)) {
			root = "";
		} else if (url.startsWith("http")) {
			root = url;
		} else {
			// One leading slash is dropped because BASE_IMAGE_URL ends with a slash, so
			// "/upload/a.png" becomes HOST + "/upload/a.png".
			if (url.startsWith("/"))
				url = url.substring(1, url.length());
			  root = BASE_IMAGE_URL + url;
		}
		return root;
	}

	/**
	 * 
	 * getAppArticleRoot : 获取文章地址 <br/>
	 *
	 * @param article
	 * @return
	 */
	public static String getAppArticleRoot(String article){
		// This follows exactly the same rules as getImageRoot: empty gives "", an http-prefixed
		// value is kept, and anything else is joined to BASE_IMAGE_URL.
		String root = "";
		if (StringUtils.isEmpty(article)) {
			root = "";
		} else if (article.startsWith("http")) {
			root = article;
		} else {
			if (article.startsWith("/"))
				article = article.substring(1, article.length());
			root = BASE_IMAGE_URL + article;
		}
		return root;
	}

	/**
	 * 公共资源文件名
	 */
	public static final String course = "course";
	public static final String friendCircle = "friendCircle";
	public static final String teacher = "teacher";
	public static final String video = "video";
	public static final String article = "article";
	public static final String organization = "organization";
	/**.PNG文件格式**/
	public static final String EXTENSION_PNG = ".png";
	/**.JPG文件格式**/
	public static final String EXTENSION_JPG = ".jpg";
	
	/**
	 * 发布最大可选择的图片个数
	 */
	public static final int MAX_IMAGE_SIZE = 9;
	/**
	 * 分页请求最大条数
	 */
	public static final int PAGE_SIZE = 20;
	/**
	 * 图库页面-->图片选择页面请求码
	 */
	public static final int IMAGE_BUCKET_TO_IMAGE_CHOOSE_REQUEST_CODE = 1001;
	/**
	 * 发布界面-->选择图片资源文件夹
	 */
	public static final int PUBLISH_TO_IMAGE_BUCKET_REQUEST_CODE = 1002;
	/**
	 * These key strings are kept in one place so that every writer and reader of a value uses
	 * identical text.
	 */
	public static final String EXTRA_BUCKET_NAME = "buck_name";
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";
	public static final String EXTRA_IMAGE_LIST = "image_list";
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
	
	
	/**
	 * The request codes 1001, 1002, 1003 and 3001 are all distinct, so a result handler can tell
	 * which request returned.
	 */
	public static final int LOGIN_PAGE_TO_REGISTER_PAGE = 1003;
	public static final int PROFILE_AVATAR_CAMERA = 3001;
}
