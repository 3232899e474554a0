/*
 * Shows a paged, pull-to-refresh list of circle posts from the MY_TRONY endpoint, opens a post on
 * tap and holds a confirm-then-delete flow for a post. initView wires the list and the loading
 * overlay and starts the first request. loadData fetches one page of 20 and wraps each Circle as a
 * map with "type" 3 and the post under "data"; page 1 replaces the adapter, and later pages append
 * to its list. pageNumber is the shared cursor: pull-down and onResume reset it to 1, pull-up
 * advances it, and a non-success reply steps it back. The adapter's list is the one store that row
 * rendering, item clicks and delCircle read and change.
 */
package com.zalbelix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.android.volley.toolbox.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Circle;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.AddCommentDto;
import com.zalbelix.app.model.dto.UserInfoData;
import com.zalbelix.app.model.dto.UserInfoDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.DialogUtil;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.L;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.RequestLoadingWeb;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyTronyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private PullToRefreshListView pListView;
	private AllActivityAdapter mAdapter;
	private int pageNumber=1;

	private Context mContext;
	private RequestLoadingWeb requestLoading;
	private LayoutInflater layoutInflater;
	private Activity activity;
	private UserInfoDto dto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 whenever the screen returns after a first page has loaded. The
		// initial load is started by initView.
		if (mAdapter != null) {
			pageNumber = 1;
			loadData();
		}
	}

	public void initView() {
		this.setContentView(R.layout.activity_my_trony);
		initBackBtn();
		layoutInflater=getLayoutInflater();
		activity= (Activity) getIntent().getSerializableExtra("activity");
		requestLoading=new RequestLoadingWeb(getWindow());
		// The retry tap reloads whatever pageNumber currently holds.
		requestLoading.setAgainListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// status 2: the previous request failed
				if(requestLoading.getStatus()==RequestLoadingWeb.STATUS_ERROR){
					loadData();
				}
			}
		});

		pListView = (PullToRefreshListView) findViewById(R.id.pListView);
		// BOTH enables pull-down and pull-up, which drive the two callbacks below.
		pListView.setMode(PullToRefreshBase.Mode.BOTH);
		pListView.setOnItemClickListener(this);
		pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNumber=1;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request; a reply that is not a success steps it
				// back, and after an error the retry asks for it again.
				pageNumber++;
				loadData();
			}
		});


		// Only this first load puts the overlay into its loading state; reloads from onResume and
		// from pulls leave the overlay as it is.
		requestLoading.statuesToInLoading();
		loadData();

	}

	private void loadData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNumber", String.valueOf(pageNumber));
		params.put("pageSize", String.valueOf(20));
		// When logged in, the user id goes in twice, once under the helper's own key and once
		// under "userId"; a logged-out request carries only paging.
		if(UserUtils.getInstance().isLogin()){
			UserUtils.putUserIdParams(params);
			UserUtils.putUserIdParams(params,"userId");
		}
		GsonRequest<UserInfoDto> gsonRequest=new GsonRequest<UserInfoDto>(Request.Method.GET, API.getRoot(API.MY_TRONY), params,UserInfoDto.class, new Response.Listener<UserInfoDto>() {
			@Override
			public void onResponse(UserInfoDto data) {
				Log.d("TAG", data.toString());
				requestLoading.statuesToNormal();
				if(data.getType().equals("success")){
					dto=data;
					LinkedList<Map<String,Object>> datas=new LinkedList<Map<String,Object>>();
					// The reply map is cast to UserInfoData, and its member circle list becomes
					// this page's rows.
					List<Circle> memberList= ((UserInfoData)data.getMap()).getMemberCircleList();

					// An empty list gives an empty page. On page 1 that leaves the screen with no
					// rows; on page 3 nothing is appended and pageNumber stays 3.
					for (Circle member : memberList) {
						Map<String,Object> showActMap=new HashMap<String,Object>();
						showActMap.put("type", 3);
						showActMap.put("data", member);
						datas.add(showActMap);
					}

					// Page 1 builds the adapter, as does a later page arriving before any first
					// page has loaded.
					if (pageNumber == 1 || mAdapter == null) {
						mAdapter = new AllActivityAdapter(MyTronyActivity.this, datas, imageLoader);
						pListView.setAdapter(mAdapter);
					} else {
						// Appends to the list the adapter already holds. Two full pages give 40
						// rows.
						mAdapter.getDatas().addAll(datas);
					}
					mAdapter.notifyDataSetChanged();
					// Also called on a non-success type and on a network error, so the pull
					// indicator always stops.
					pListView.onRefreshComplete();
				}else {
					// Example: a pull-up from page 2 sets 3, and a non-success reply brings it
					// back to 2; page 1 never drops below 1.
					if (pageNumber > 1) {
						pageNumber--;
					}
					pListView.onRefreshComplete();
					ToastUtil.show(getResources().getString(R.string.network_slow), MyTronyActivity.this);
				}
			}
		},new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
				// The error state is what lets the retry tap in initView go through. pageNumber is
				// not stepped back here.
				requestLoading.statuesToError();
				pListView.onRefreshComplete();
			}
		});
		mQueue.add(gsonRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of datas indices, so position 1 opens datas item 0.
		Circle circle= (Circle) mAdapter.getDatas().get(position-1).get("data");
		Intent intent=new Intent(this,DynaActivity.class);
		intent.putExtra("dyna",circle);
		if(circle.getParams()!=null && circle.getParams().containsKey("detailsType")){
			if(circle.getParams().get("detailsType").equals("org")){
				intent.putExtra("type",0);
			}else{
				intent.putExtra("type",1);
			}
		}
		intent.putExtra("type", 5);
		startActivity(intent);
	}

	/**
	 * Lays image URLs out in rows of three inside imageContent, replacing its previous rows. A
	 * null or empty list returns before clearing, so the container keeps any rows it already had.
	 */
	private void initImageContentView(LinearLayout imageContent, List<String> list) {
		if (list == null || list.isEmpty()) {
			return;
		}

		if (imageContent != null) {
			imageContent.removeAllViews();
		}

		// Ceiling of size/3: 7 URLs give 7/3 = 2 with remainder 1, so 3 rows, the last holding
		// only one image.
		int rowCount = list.size() / 3;
		if (list.size() % 3 != 0) {
			rowCount++;
		}
		for (int i = 0; i < rowCount; i++) {
			@SuppressWarnings("deprecation")
			LinearLayout imageGroup = (LinearLayout) layoutInflater.inflate(R.layout.item_image_content, null);
			NetworkImageView iv0 = (NetworkImageView) imageGroup.findViewById(R.id.iv0);
			NetworkImageView iv1 = (NetworkImageView) imageGroup.findViewById(R.id.iv1);
			NetworkImageView iv2 = (NetworkImageView) imageGroup.findViewById(R.id.iv2);

			// The first cell of a row always has a URL, because a row exists only when index i*3
			// is in range.
			String url = list.get(i * 3);
			iv0.setImageUrl(API.getImageRoot(url), imageLoader);
			// The second and third cells are filled and shown only when their URL exists;
			// otherwise they keep the visibility set in the row layout.
			if (i * 3 + 1 < list.size()) {
				url = list.get(i * 3 + 1);
				iv1.setImageUrl(API.getImageRoot(url), imageLoader);
				iv1.setVisibility(View.VISIBLE);
			}
			if (i * 3 + 2 < list.size()) {
				url = list.get(i * 3 + 2);
				iv2.setImageUrl(API.getImageRoot(url), imageLoader);
				iv2.setVisibility(View.VISIBLE);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Every row gets a 5dp top margin, and only the last row also gets a 5dp bottom
			// margin.
			layoutParams.topMargin = L.dip2px(this, 5);
			if (i == rowCount - 1) {
				layoutParams.bottomMargin = L.dip2px(this, 5);
			}
			imageContent.addView(imageGroup, layoutParams);
		}

	}

	/**
	 * Renders one item_trony row, reusing the holder kept in the view's tag when the list passes
	 * back a recycled view.
	 */
	private View getTronyView(int position, View convertView) {
		TronyHolder mHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_trony, null);
			mHolder = new TronyHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (TronyHolder) convertView.getTag();
		}

		Circle comment = (Circle) mAdapter.getDatas().get(position).get("data");
		mHolder.tvContent.setText(comment.getContent());
		Member member=comment.getMember();

		// Resets the avatar first so a recycled row does not show the previous post's picture
		// while the new one loads.
		mHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
		Transformation bitmap = new RoundedTransformationBuilder().cornerRadiusDp(30).oval(false).build();
		Picasso.with(mContext).load(API.getImageRoot(member.getAvatar())).transform(bitmap).fit().placeholder(R.drawable.def_avatar).into(mHolder.ivAvatar);


		mHolder.tvName.setText(member.getName());

		// The content image is the post's first image URL, or the member's avatar when the post
		// has no images.
		if(comment.getImageList()!=null && !comment.getImageList().isEmpty()) {
			String url=(String) comment.getImageList().get(0).get("url");
			Picasso.with(mContext).load(API.getImageRoot(API.getImageRoot(url))).fit().placeholder(R.drawable.def_640x380).into(mHolder.ivContent);
		}else{
			Picasso.with(mContext).load(API.getImageRoot(API.getImageRoot(member.getAvatar()))).fit().placeholder(R.drawable.def_640x380).into(mHolder.ivContent);
		}

		// Each count is followed by a fixed text label.
		mHolder.tvComment.setText(comment.getCommentCount()+"人评论");
		mHolder.tvZan.setText(comment.getPraiseCount()+"人点赞");

		// When a broadcast is present, its image is loaded into ivContent after the earlier
		// request. Picasso replaces a pending request for the same target, so the broadcast image
		// is the one shown.
		if(comment.getBroadcast()!=null){//直播
			Picasso.with(mContext).load(API.getImageRoot(API.getImageRoot(comment.getBroadcast().getImage()))).fit().placeholder(R.drawable.def_640x380).into(mHolder.ivContent);
		}

		return convertView;
	}

	/**
	 * Holds the row maps built by loadData. The list reference is shared, so loadData's appends
	 * and delCircle's removals act on it directly and must be followed by notifyDataSetChanged.
	 */
	public class AllActivityAdapter extends BaseAdapter{
		private Context context;// 运行上下文
		private List<Map<String, Object>> datas;// 数据集合
		private LayoutInflater layoutInflater;
		private ImageLoader imageLoader;

		public AllActivityAdapter(Context context, List<Map<String, Object>> datas, ImageLoader imageLoader) {
			this.context = context;
			this.datas = datas;
			this.imageLoader = imageLoader;
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return datas == null ? 0 : datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so a row's id changes when an earlier row is removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Every row goes through getTronyView and the item_trony layout.
			return getTronyView(position, convertView);
		}

		/**
		 * Renders one item_comment row through a CircleHolder. The author comes from the post's
		 * "member" params map, images come from imageList, and the delete button opens a
		 * confirmation dialog.
		 */
		private View getCircleView(final int position, View convertView) {
			CircleHolder viewHolder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_comment, null);
				viewHolder = new CircleHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CircleHolder) convertView.getTag();
			}

			final Circle comment = (Circle) datas.get(position).get("data");
			// The quoted-reference area and the reply button are hidden for every post.
			viewHolder.refeRootView.setVisibility(View.GONE);

			viewHolder.tvContent.setText(comment.getContent());

			viewHolder.tvDate.setText(comment.getCreateDate());

			Map<String, Object> member = (Map<String, Object>) comment.getParams().get("member");

			viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
			// The avatar is fetched only when the member map has a non-empty avatar string;
			// otherwise the default set just above stays.
			if(member.get("avatar")!=null && !StringUtils.isEmpty((String)member.get("avatar"))) {
				Picasso.with(MyTronyActivity.this).load(API.getImageRoot((String)member.get("avatar"))).placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
			}

			viewHolder.tvName.setText((String)member.get("name"));



			viewHolder.btnReply.setVisibility(View.GONE);
			// IMAGE
			if (comment.getImageList() != null && !comment.getImageList().isEmpty()) {
				viewHolder.imageRootView.setVisibility(View.VISIBLE);
				// Collects the "url" of each image map in order for initImageContentView.
				List<String> urls = new ArrayList<String>();
				for (int i=0;i<comment.getImageList().size();i++) {
					urls.add((String) comment.getImageList().get(i).get("url"));
				}
				initImageContentView(viewHolder.imageRootView, urls);
			} else {
				viewHolder.imageRootView.setVisibility(View.GONE);
			}

			// Delete is offered when the post has no params or its isSelfPublish flag is true;
			// otherwise the button is hidden.
			if(comment.getParams()==null || (Boolean)comment.getParams().get("isSelfPublish")){
				viewHolder.btnDel.setVisibility(View.VISIBLE);
				viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Setting the context before each dialog ties the shared helper's dialog
						// to this screen.
						DialogUtil.getInstance().setContext(MyTronyActivity.this);
						DialogUtil
								.getInstance().createAlertDiaog("提示", "确认要删除吗?",
										0, "确定",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// The dialog is dismissed before the delete request
												// starts.
												DialogUtil.getInstance().dismissAlertDialog();
												delCircle(comment);
											}
										}, "取消",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												DialogUtil
														.getInstance()
														.dismissAlertDialog();
											}
										}).setCancelable(false);
					}
				});
			}else{
				viewHolder.btnDel.setVisibility(View.GONE);
			}

			return convertView;
		}

		class CircleHolder {
			@Bind(R.id.ivAvatar)
			ImageView ivAvatar;
			@Bind(R.id.tvName)
			TextView tvName;
			@Bind(R.id.tvLocation)
			TextView tvLocation;
			@Bind(R.id.btnReply)
			RelativeLayout btnReply;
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
			@Bind(R.id.imageRootView)
			LinearLayout imageRootView;
			@Bind(R.id.btnDel)
			TextView btnDel;

			public CircleHolder(View view) {
				ButterKnife.bind(this,view);
			}
		}

		/**
		 * Returns the adapter's own list, so edits through it change what the list shows after the
		 * next notifyDataSetChanged.
		 */
		public List<Map<String, Object>> getDatas() {
			return datas;
		}

		public void setDatas(List<Map<String, Object>> datas) {
			this.datas = datas;
		}

	}

	/**
	 * Sends a delete request for one post and removes it from the adapter's list on success. A
	 * null post returns without a request. The loading view shown here is hidden by whichever
	 * listener runs.
	 */
	private void delCircle(final Circle comment) {
		if(comment==null){
			return;
		}
		showLoadingView();
		Map<String, String> params = new HashMap<String, String>();
		UserUtils.putUserIdParams(params);
		// The server identifies the post by type "activity" and its circle id, plus the user id.
		params.put("type", "activity");
		params.put("circleId", String.valueOf(comment.getId()));

		GsonRequest<AddCommentDto> gsonRequest=new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.DEL_CIRCLE), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
			@Override
			public void onResponse(AddCommentDto data) {
				hidenLoadingView();
				if(data.getType().equals("success")){
					// Searches linearly for the first row whose Circle id matches and removes it.
					// The break stops the index loop right after the list shrinks.
					for (int i=0;i< mAdapter.getDatas().size();i++) {
						Map<String,Object> item= mAdapter.getDatas().get(i);
						int type=(Integer)item.get("type");
						Circle itemCircle= (Circle) item.get("data");
						if(itemCircle.getId()==comment.getId()){
							mAdapter.getDatas().remove(item);
							break;
						}
					}
					mAdapter.notifyDataSetChanged();
				}else {
					// On a non-success reply the server's content text is shown and the list is
					// left unchanged.
					ToastUtil.show(data.getContent(), MyTronyActivity.this);
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error only hides the loading view; no message is shown and the list is
				// left unchanged.
				Log.e("TAG", error.getMessage(), error);
				hidenLoadingView();
			}
		});
		mQueue.add(gsonRequest);
	}


	/**
	 * View fields of one item_trony row, filled by ButterKnife when the holder is constructed.
	 */
	class TronyHolder {
		@Bind(R.id.ivAvatar)
		ImageView ivAvatar;
		@Bind(R.id.ivContent)
		ImageView ivContent;
		@Bind(R.id.tvName)
		TextView tvName;
		@Bind(R.id.tvContent)
		TextView tvContent;
		@Bind(R.id.tvZan)
		TextView tvZan;
		@Bind(R.id.tvComment)
		TextView tvComment;

		public TronyHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}

}
