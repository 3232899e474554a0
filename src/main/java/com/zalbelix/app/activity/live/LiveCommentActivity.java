/*
 * Shows the comments on one post, taken from the intent extra "dyna", and lets the user add, reply
 * to and delete them. loadData fetches a page from the endpoint chosen by type and turns each
 * Comment into a row map keyed "type" and "data". AllActivityAdapter renders those rows with a
 * layout chosen per row type. sendText posts a comment, using the parent field as the reply
 * target, and on success posts a SendDynaCommentEvent that this activity's own subscriber turns
 * into a rebuilt comment list. commentList and datas are shared by loading, deleting and that
 * subscriber.
 */
package com.zalbelix.app.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.BaseActivity;
import com.zalbelix.app.activity.BaseWebActivity;
import com.zalbelix.app.eventbus.SendDynaCommentEvent;
import com.zalbelix.app.model.Circle;
import com.zalbelix.app.model.Comment;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.AddCommentDto;
import com.zalbelix.app.model.dto.CommentData;
import com.zalbelix.app.model.dto.CommentDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.DialogUtil;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.ImageUtils;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.RequestLoadingWeb;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/** 动态评论页 */
public class LiveCommentActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * The value of type picks the load, add and delete endpoints; an intent without "type" gets 0,
	 * the TYPE_ORG case.
	 */
	public static final int TYPE_ORG = 0; // 机构动态
	public static final int TYPE_ACTIVITY = 1; // 活动动态
	public static final int TYPE_MEMBER = 2; // 个人动态

	RelativeLayout inputRootView;
	EditText etInput;
	Button btnSend;
	private PullToRefreshListView pListView;
	private AllActivityAdapter mAdapter;
	/**
	 * Rows from the latest successful load. After a first-page load it is the same list the
	 * adapter holds, so edits to it show on the next notify.
	 */
	private List<Map<String, Object>> datas;

	private RequestLoadingWeb requestLoading;
	private int pageNumber = 1;
	private CommentDto dto;
	private Circle dyna;
	private int type;
	/**
	 * Comment being replied to: the reply button sets it, sendText sends its id as parentId, and a
	 * successful send clears it. Null means a top-level comment with an empty parentId.
	 */
	private Comment parent;
	/**
	 * Comments of the most recently loaded page. The event handler prepends new ones and rebuilds
	 * rows from it, and a confirmed deletion removes from it.
	 */
	List<Comment> commentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		// Registering before initView starts the first load lets comment events reach
		// onEventMainThread; onDestroy unregisters so the bus stops holding this activity.
		EventBus.getDefault().register(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void initView() {
		setContentView(R.layout.activity_dyna);
		initBackBtn();
		
		inputRootView = (RelativeLayout) findViewById(R.id.inputRootView);
		etInput = (EditText) inputRootView.findViewById(R.id.input);
		btnSend = (Button) inputRootView.findViewById(R.id.sendBtn);
		btnSend.setOnClickListener(this);

		// dyna must be present: loadData and sendText both read its id without a null check.
		dyna = (Circle) getIntent().getSerializableExtra("dyna");
		type = getIntent().getIntExtra("type", 0);

		requestLoading = new RequestLoadingWeb(getWindow());
		requestLoading.setAgainListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 2 = load failed, retry
				if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR)
					loadData();
			}
		});

		pListView = (PullToRefreshListView) findViewById(R.id.pListView);
		// With the mode DISABLED the list offers no pull gestures, so the refresh callbacks below
		// run only if the mode is changed.
		pListView.setMode(PullToRefreshBase.Mode.DISABLED);
		pListView.setOnItemClickListener(this);
		pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull down restarts at page 1, which makes loadData replace the adapter; a pull
				// up asks for the next page, which is appended.
				pageNumber = 1;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNumber++;
				loadData();
			}
		});
		// Shows the loading state before the first request. The response switches it to normal and
		// a network error to error, the only state in which the retry listener reloads.
		requestLoading.statuesToInLoading();
		loadData();
	}

	/**
	 * Builds a GET with pageNumber, a fixed pageSize of 20, circleId and, only when logged in, the
	 * user id. Any type other than TYPE_ACTIVITY or TYPE_MEMBER uses the organisation endpoint;
	 * for example, type 2 requests GET_MEMBER_CIRCLE_COMMENT.
	 */
	private void loadData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNumber", String.valueOf(pageNumber));
		params.put("pageSize", String.valueOf(20));
		if(UserUtils.getInstance().isLogin()) {
			UserUtils.putUserIdParams(params);
		}
		params.put("circleId", String.valueOf(dyna.getId()));
		String url = API.GET_ORG_CIRCLE_COMMENT; // 机构动态
		if (type == LiveCommentActivity.TYPE_ACTIVITY) // 活动动态
			url = API.GET_ACTIVITY_CIRCLE_COMMENT;
		else if (type == TYPE_MEMBER)
			url = API.GET_MEMBER_CIRCLE_COMMENT;
		GsonRequest<CommentDto> gsonRequest = new GsonRequest<CommentDto>(Request.Method.GET, API.getRoot(url), params, CommentDto.class, new Response.Listener<CommentDto>() {
			@Override
			public void onResponse(CommentDto data) {
				Log.d("TAG", data.toString());
				requestLoading.statuesToNormal();
				if (data.getType().equals("success")) {
					dto = data;
					// Rows are built for just this page. Each comment becomes a map with type
					// COMMENT and the Comment as data, so an empty page yields no rows.
					datas = new LinkedList<>();

					// getMap() must hold a CommentData for this cast to succeed.
					commentList = ((CommentData) data.getMap()).getCommentList();

					for (Comment comment : commentList) {
						Map<String, Object> showActMap = new HashMap<>();
						showActMap.put("type", AllActivityAdapter.COMMENT);
						showActMap.put("data", comment);
						datas.add(showActMap);
					}

					// Page 1 gets a fresh adapter over datas, while later pages append to the
					// adapter's own list. For example, page 2 with 20 comments after a full page 1
					// shows 40 rows.
					if (pageNumber == 1) {
						mAdapter = new AllActivityAdapter(LiveCommentActivity.this, datas, imageLoader);
						pListView.setAdapter(mAdapter);
					} else
						mAdapter.getDatas().addAll(datas);

					mAdapter.notifyDataSetChanged();
					pListView.onRefreshComplete();
				} else
					ToastUtil.show(getResources().getString(R.string.network_slow), LiveCommentActivity.this);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
				requestLoading.statuesToError();
			}
		});
		mQueue.add(gsonRequest);
	}

	/**
	 * Renders rows stored as maps with an Integer under "type" (DYNA, COMMENT or TITLE) and the
	 * model object under "data". Each kind has its own layout and holder, reused through the row
	 * view's tag.
	 */
	public class AllActivityAdapter extends BaseAdapter {

		/**
		 * These values are returned straight from getItemViewType, so they must stay within 0 to
		 * getViewTypeCount() minus 1.
		 */
		public static final int DYNA = 0;
		public static final int COMMENT = 1;
		public static final int TITLE = 2;

		private List<Map<String, Object>> datas;
		private Context context;

		private LayoutInflater layoutInflater;
		private ImageLoader imageLoader;

		public AllActivityAdapter(Context context, List<Map<String, Object>> datas, ImageLoader imageLoader) {
			super();
			this.context = context;
			this.datas = datas;
			this.imageLoader = imageLoader;
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Must match the number of distinct row types, so ListView keeps a recycle pool per
			// layout and never hands one kind of view to another.
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			int type = getItemViewType(position);
			if (type == DYNA)
				view = getCircleView(position, convertView);
			else if (type == COMMENT)
				view = getCommentView(position, convertView);
			else
				// 标题
				view = getTitleView(position, convertView);
			return view;
		}

		/**
		 * Fills a member row. The avatar is reset to the default before an optional Picasso load,
		 * so a recycled view does not keep an earlier member's picture.
		 */
		private View getCwlView(int position, View convertView) {
			CwlViewHolder holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_join_member, null);
				holder = new CwlViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (CwlViewHolder) convertView.getTag();
			}

			final Member member = (Member) datas.get(position).get("data");

			holder.ivAvatar.setImageResource(R.drawable.def_avatar);
			if (member.getAvatar() != null && !StringUtils.isEmpty(member.getAvatar())) {
				Picasso.with(LiveCommentActivity.this).load(API.getImageRoot(member.getAvatar()))
						.placeholder(R.drawable.def_avatar).into(holder.ivAvatar);
			}
			holder.tvName.setText(member.getName());
			return convertView;
		}

		private View getTitleView(int position, View convertView) {
			TitleViewHolder holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_user_title, null);
				holder = new TitleViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (TitleViewHolder) convertView.getTag();
			}
			return convertView;
		}

		/**
		 * Fills a post row from a Circle. The quote, reply and delete parts are always hidden,
		 * while the image area and link area depend on the post.
		 */
		private View getCircleView(int position, View convertView) {
			CircleHolder holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_comment_dyna, null);
				holder = new CircleHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (CircleHolder) convertView.getTag();
			}

			final Circle comment = (Circle) datas.get(position).get("data");
			holder.refeRootView.setVisibility(View.GONE);
			holder.tvContent.setText(comment.getContent());
			holder.tvDate.setText(comment.getCreateDate());

			// Cancelling any pending load for this recycled ImageView stops an earlier row's
			// avatar from arriving after the default is set.
			Picasso.with(LiveCommentActivity.this).cancelRequest(holder.ivAvatar);
			holder.ivAvatar.setImageResource(R.drawable.def_avatar);

			String avatar = "";
			String name = "";
			// The author comes first from the "member" map in params, then from the Member object.
			// With neither, name is empty and the default avatar stays.
			if (comment.getParams() != null && comment.getParams().get("member") != null) {
				Map<String, Object> member = (Map<String, Object>) comment.getParams().get("member");
				avatar = (String) member.get("avatar");
				name = (String) member.get("name");
			} else if (comment.getMember() != null) {
				avatar = comment.getMember().getAvatar();
				name = comment.getMember().getName();
			}

			if (avatar != null && !StringUtils.isEmpty(avatar)) {
				Picasso.with(LiveCommentActivity.this).load(API.getImageRoot(avatar))
						.placeholder(R.drawable.def_avatar).into(holder.ivAvatar);
			}
			holder.tvName.setText(name);

			holder.btnReply.setVisibility(View.GONE);

			if (comment.getImageList() != null && !comment.getImageList().isEmpty()) {
				holder.imageRootView.setVisibility(View.VISIBLE);
				// Each image entry is a map whose "url" value is collected; two entries give a
				// two-item list that ImageUtils uses to fill the image area.
				List<String> urls = new ArrayList<String>();
				for (int i = 0; i < comment.getImageList().size(); i++) {
					urls.add((String) ((Map) comment.getImageList().get(i)).get("url"));
				}
				ImageUtils.initImageContentView(LiveCommentActivity.this, holder.imageRootView, urls, layoutInflater, imageLoader);
			} else {
				holder.imageRootView.setVisibility(View.GONE);
			}

			holder.btnDel.setVisibility(View.GONE);

			// The link area shows only for a non-empty url, and a click opens BaseWebActivity with
			// that url in the "url" extra.
			if (!StringUtils.isEmpty(comment.getUrl())) {
				holder.tvUrlDetail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(LiveCommentActivity.this, BaseWebActivity.class);
						intent.putExtra("url", comment.getUrl());
						startActivity(intent);
					}
				});
				holder.viewUrl.setVisibility(View.VISIBLE);
			} else
				holder.viewUrl.setVisibility(View.GONE);

			return convertView;
		}

		/**
		 * Fills a comment row: an optional quote of the parent, the author, text and date, a reply
		 * button, a delete button for the user's own comments, and an avatar that opens the
		 * author's profile.
		 */
		private View getCommentView(int position, View convertView) {
			CommentHolder holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_comment, null);
				holder = new CommentHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (CommentHolder) convertView.getTag();
			}

			final Gson gson = new Gson();
			final Comment comment = (Comment) datas.get(position).get("data");

			// A parent with id 0 is treated as no parent, so the quote area is hidden.
			if (comment.getParent() != null && comment.getParent().getId() != 0) {
				holder.refeRootView.setVisibility(View.VISIBLE);
				final Comment parent = comment.getParent();
				if (parent.getParams() != null) {
					// The params member map becomes a Member by a round trip through JSONObject
					// and Gson. Without params the parent's Member is used, and without that the
					// logged-in user's name.
					JSONObject jo = new JSONObject(
							(Map<String, Object>) parent.getParams().get("member"));
					Member parentMember = gson.fromJson(jo.toString(), Member.class);
					holder.tvRefName.setText(parentMember.getName());
				} else {
					Member myMember = parent.getMember();
					if (myMember != null) {
						holder.tvRefName.setText(myMember.getName());
					} else {
						if (GlobalModel.getInstance().getMember() != null) {
							holder.tvRefName.setText(GlobalModel.getInstance().getMember().getName());
						}
					}
				}
				holder.tvRefContent.setText(parent.getContent());
			} else {
				holder.refeRootView.setVisibility(View.GONE);
			}

			holder.tvContent.setText(comment.getContent());
			holder.tvDate.setText(comment.getCreateDate());

			// Author id, used both to decide the delete button and for the avatar click; it stays
			// 0 when no author source is found.
			long memberId = 0;
			if (comment.getParams() != null) {
				JSONObject jo = new JSONObject(
						(Map<String, Object>) comment.getParams().get("member"));
				Member member = gson.fromJson(jo.toString(), Member.class);

				// Both branches cancel the pending avatar load and set the default first, because
				// the holder may be recycled from another row.
				Picasso.with(LiveCommentActivity.this).cancelRequest(holder.ivAvatar);
				holder.ivAvatar.setImageResource(R.drawable.def_avatar);
				if (member != null && !StringUtils.isEmpty(member.getAvatar())) {
					Picasso.with(LiveCommentActivity.this).load(API.getImageRoot(member.getAvatar()))
							.placeholder(R.drawable.def_avatar).into(holder.ivAvatar);
				}
				holder.tvName.setText(member.getName());
				memberId = member.getUserId();
			} else {
				Picasso.with(LiveCommentActivity.this).cancelRequest(holder.ivAvatar);
				holder.ivAvatar.setImageResource(R.drawable.def_avatar);
				Member myMember = comment.getMember();
				if (myMember != null) {
					if (myMember.getAvatar() != null && !StringUtils.isEmpty(myMember.getAvatar())) {
						Picasso.with(LiveCommentActivity.this).load(API.getImageRoot(myMember.getAvatar()))
								.placeholder(R.drawable.def_avatar).into(holder.ivAvatar);
					}
					holder.tvName.setText(myMember.getName());
					memberId = myMember.getUserId();
				} else {
					// The last fallback shows the logged-in user as author and loads that user's
					// avatar.
					if (GlobalModel.getInstance().getMember() != null) {
						holder.tvName.setText(GlobalModel.getInstance().getMember().getName());
						memberId = GlobalModel.getInstance().getMember().getUserId();
						Picasso.with(LiveCommentActivity.this).load(API.getImageRoot(GlobalModel.getInstance().getMember().getAvatar()))
								.placeholder(R.drawable.def_avatar).into(holder.ivAvatar);
					}
				}
			}

			// Reply only stores this comment as the activity's parent and opens the keyboard on
			// the input; the next send uses it as parentId.
			holder.btnReply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					parent = comment;
					etInput.requestFocus();
					showSoftKB();
				}
			});

			// Delete is offered only when a user is logged in and their user id equals the author
			// id worked out above.
			if (GlobalModel.getInstance().getMember() != null
					&& memberId == GlobalModel.getInstance().getMember().getUserId()) {
				holder.btnDel.setVisibility(View.VISIBLE);
				holder.btnDel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The confirm dialog is not cancelable, so it closes only through one of
						// its two buttons. Confirm dismisses it and then calls delComment.
						DialogUtil.getInstance().setContext(LiveCommentActivity.this);
						DialogUtil.getInstance().createAlertDiaog("提示", "确认要删除该评论吗?", 0, "确定", new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
									DialogUtil.getInstance().dismissAlertDialog();
									delComment(comment);
							}
						}, "取消", new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
									DialogUtil.getInstance().dismissAlertDialog();
							}
						}).setCancelable(false);
					}
				});
			} else
				holder.btnDel.setVisibility(View.GONE);

			// A final copy is needed because memberId is reassigned above and the listener
			// captures it.
			final long finalMemberId = memberId;
			holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					UserUtils.toInfoActivity(LiveCommentActivity.this, finalMemberId);
				}
			});

			return convertView;
		}

		class CommentHolder {
			@Bind(R.id.ivAvatar)
			ImageView ivAvatar;
			@Bind(R.id.tvName)
			TextView tvName;
			@Bind(R.id.tvLocation)
			TextView tvLocation;

			@Bind(R.id.refeRootView)
			RelativeLayout refeRootView;
			@Bind(R.id.tvRefContent)
			TextView tvRefContent;

			@Bind(R.id.tvContent)
			TextView tvContent;

			@Bind(R.id.tvRefName)
			TextView tvRefName;
			@Bind(R.id.tvDate)
			TextView tvDate;
			@Bind(R.id.btnDel)
			TextView btnDel;
			@Bind(R.id.btnReply)
			RelativeLayout btnReply;

			public CommentHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}

		class CircleHolder {
			@Bind(R.id.ivAvatar)
			ImageView ivAvatar;
			@Bind(R.id.tvName)
			TextView tvName;
			@Bind(R.id.tvLocation)
			TextView tvLocation;

			@Bind(R.id.refeRootView)
			RelativeLayout refeRootView;
			@Bind(R.id.tvRefContent)
			TextView tvRefContent;

			@Bind(R.id.tvContent)
			TextView tvContent;

			@Bind(R.id.tvRefName)
			TextView tvRefName;
			@Bind(R.id.tvDate)
			TextView tvDate;
			@Bind(R.id.btnDel)
			TextView btnDel;
			@Bind(R.id.btnReply)
			RelativeLayout btnReply;

			@Bind(R.id.imageRootView)
			LinearLayout imageRootView;

			@Bind(R.id.tvUrlDetail)
			TextView tvUrlDetail;
			@Bind(R.id.viewUrl)
			View viewUrl;

			public CircleHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}

		class CwlViewHolder {
			@Bind(R.id.ivAvatar)
			ImageView ivAvatar;
			@Bind(R.id.tvName)
			TextView tvName;
			@Bind(R.id.tvContent)
			TextView tvContent;

			public CwlViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}

		class TitleViewHolder {
			public TitleViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}

		public List<Map<String, Object>> getDatas() {
			return datas;
		}

		public void setDatas(List<Map<String, Object>> datas) {
			this.datas = datas;
		}

		/**
		 * Every row must hold an Integer under "type"; the cast unboxes it, so a missing key
		 * throws.
		 */
		@Override
		public int getItemViewType(int position) {
			int type = (int) datas.get(position).get("type");
			return type;
		}

		/**
		 * Deletes a comment on the server, then from the rows; a null comment is ignored. Here
		 * type is the activity's field: TYPE_ORG posts to DEL_COMMENT with type orgCircle, and
		 * TYPE_MEMBER posts to DELETE_PERSION_CIRCLE_COMMENT with no type. Any other value posts
		 * to DEL_COMMENT with actCircle.
		 */
		private void delComment(final Comment comment) {
			if (comment != null) {
				showLoadingView();
				Map<String, String> params = new HashMap<String, String>();
				UserUtils.putUserIdParams(params);
				String url = API.DEL_COMMENT;
				if (type == LiveCommentActivity.TYPE_ORG)
					params.put("type", "orgCircle");
				else if (type == LiveCommentActivity.TYPE_MEMBER)
					url = API.DELETE_PERSION_CIRCLE_COMMENT;
				else
					params.put("type", "actCircle");
				params.put("commentId", String.valueOf(comment.getId()));

				GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(url),
						params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
							@Override
							public void onResponse(AddCommentDto data) {
								hidenLoadingView();
								if (data.getType().equals("success")) {
									// Removes only the first comment row whose id matches, from
									// both the adapter's rows and commentList, then stops; rows of
									// other types are skipped. The local type shadows the activity
									// field within this loop.
									for (int i = 0; i < datas.size(); i++) {
										Map<String, Object> item = datas.get(i);
										int type = (Integer) item.get("type");
										if (type == 1) { // 评论
											Comment itemComment = (Comment) item.get("data");
											if (itemComment.getId() == comment.getId()) {
												datas.remove(item);
												commentList.remove(itemComment);
												break;
											}
										}
									}
									mAdapter.notifyDataSetChanged();
									return;
								}
								ToastUtil.show(data.getContent(), LiveCommentActivity.this);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e("TAG", error.getMessage(), error);
								hidenLoadingView();
							}
						});
				mQueue.add(gsonRequest);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
	}

	@Override
	public void onClick(View v) {
		sendClick();
	}

	public void sendClick() {
		sendText();
	}

	/**
	 * Validates and posts a new comment or reply; an empty input only shows a toast. Otherwise the
	 * request carries the user id, circleId, parentId (empty without a reply target) and the text,
	 * and goes to the add endpoint for the current type.
	 */
	public void sendText() {
		if (StringUtils.isEmpty(etInput.getText()))
			ToastUtil.show("请填写评论内容", LiveCommentActivity.this);
		else {
			showLoadingView();
			Map<String, String> params = new HashMap<String, String>();
			UserUtils.putUserIdParams(params);
			params.put("circleId", String.valueOf(dyna.getId()));
			params.put("parentId", parent == null ? "" : String.valueOf(parent.getId()));
			params.put("content", etInput.getText().toString());

			String url = API.ADD_ORG_CIRCLE_COMMENT; // 机构动态
			if (type == TYPE_ACTIVITY) // 活动动态
				url = API.ADD_ACTIVITY_CIRCLE_COMMENT;
			else if (type == TYPE_MEMBER)
				url = API.ADD_PERSON_DYNA;
				
			GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(url),
					params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
						@Override
						public void onResponse(AddCommentDto data) {
							hidenLoadingView();
							if (data.getType().equals("success")) {

								// The returned comment is given the local parent before parent is
								// cleared below, so the event's comment can show its quote without
								// a reload.
								SendDynaCommentEvent event = new SendDynaCommentEvent();
								data.getMap().getComment().setParent(parent);
								event.setComment(data.getMap().getComment());
								EventBus.getDefault().post(event);

								// Keyboard, reply target and input are reset only on success, so a
								// failed send keeps the text for another try.
								hidenSoftKB();
								parent = null;
								etInput.setText("");
							} else
								ToastUtil.show(getResources().getString(R.string.network_slow), LiveCommentActivity.this);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("TAG", error.getMessage(), error);
							hidenLoadingView();
						}
					});
			mQueue.add(gsonRequest);
		}
	}

	@Subscribe
	public void onEventMainThread(SendDynaCommentEvent event) {
		if (datas == null || mAdapter == null)
			return;
		if(commentList!=null)
			commentList.add(0, event.getComment());

		List<Map<String, Object>> remove = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < datas.size(); i++) {
			Map<String, Object> data = datas.get(i);
			int type = (Integer) data.get("type");
			// 1 is the value of AllActivityAdapter.COMMENT, so only comment rows are collected for
			// removal.
			if (type == 1)
				remove.add(data);
		}
		datas.removeAll(remove);

		if (commentList != null && !commentList.isEmpty()) {
			for (int i = 0; i < commentList.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", 1);
				map.put("data", commentList.get(i));
				datas.add(map);
			}
		}
		mAdapter.notifyDataSetChanged();
	}
}
