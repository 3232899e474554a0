/*
 * Shows one member's profile as a single scrolling list. loadData fetches the member and their
 * posts and flattens them into maps tagged with a row type. The inner adapter renders each map as
 * a header, a description row with a join button, an optional section title, or a post. member,
 * isFollow and datas are set only in the success callback and then read by the adapter and the
 * button handlers, so those depend on a first successful load. The follow, block-menu and chat
 * buttons are wired through annotations. Following flips local state and posts the change without
 * waiting for the reply.
 */
package com.zalbelix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.githang.android.actionsheet.ActionSheetDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.model.Circle;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.model.dto.UserInfoData2;
import com.zalbelix.app.model.dto.UserInfoDto2;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.AddressUtils;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.ImageUtils;
import com.zalbelix.app.utils.L;
import com.zalbelix.app.utils.NetWork;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.RequestLoadingWeb;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends BaseFragmentActivity{
	private RelativeLayout mBackBtn;
	private PullToRefreshListView pListView;
	private UserInfoAdapter mAdapter;
	private List<Map<String,Object>> datas;
	private LayoutInflater layoutInflater;
	/**
	 * Read from the intent extra, defaulting to 0 when absent; used as the profile to fetch and as
	 * the chat target id.
	 */
	private long userId;
	private Member member;
	private UserInfoDto2 dto;
	/**
	 * Starts at 1 and is reset to 1 by pull-down and incremented by pull-up; in the response it
	 * decides between building a new adapter and appending rows.
	 */
	private int pageNumber=1;
	private RequestLoadingWeb requestLoading;
	
	@Bind(R.id.btnFollow)
	RelativeLayout btnFollow;
	@Bind(R.id.btnBlack)
	RelativeLayout btnBlack;
	@Bind(R.id.tvFollow)
	TextView tvFollow;
	@Bind(R.id.btnMessage)
	ImageButton btnMessage;
	/**
	 * Copied from the member on each successful load, then flipped locally by followClick.
	 */
	private boolean isFollow;
	
	/**
	 * Created lazily on the first tap of the block button and reused after that.
	 */
	ActionSheetDialog mActionSheetDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		layoutInflater=LayoutInflater.from(this);
		userId=getIntent().getLongExtra("userId", 0);
		// The binding must run after setContentView so the ids exist, and before loadData so
		// tvFollow is set before setView reads it.
		ButterKnife.bind(this);
		initView();
		loadData();
	}

	private void initView(){
		mBackBtn=(RelativeLayout)findViewById(R.id.backBtn);
		mBackBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				finish();
			}	
		});
		requestLoading=new RequestLoadingWeb(getWindow());
		requestLoading.setAgainListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Retry reloads only in the error state; taps while loading or after success do
				// nothing.
				if(requestLoading.getStatus()==RequestLoadingWeb.STATUS_ERROR) loadData();
			}
		});
		pListView=(PullToRefreshListView)findViewById(R.id.pListView);
		// Pull gestures are disabled, so the refresh callbacks below run only if the mode is
		// changed elsewhere.
		pListView.setMode(PullToRefreshBase.Mode.DISABLED);//设置为不能下拉
		pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNumber=1;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNumber++;
				loadData();
			}	
		});
		// The overlay stays in its loading state until a response or error callback switches it to
		// normal or error.
		requestLoading.statuesToInLoading();
		loadData();
	}
	private void loadData(){
		Map<String,String> params=new HashMap<String,String>();
		// User-id params are added only for a logged-in viewer, so anonymous viewers still send
		// the request with just the profile's userId.
		if(UserUtils.getInstance().isLogin()){
			UserUtils.putUserIdParams(params);
		}
		params.put("userId", String.valueOf(userId));
		// Page 1 with a page size of 999 is sent on every request, so one response carries up to
		// 999 posts.
		params.put("pageNumber",String.valueOf(1));
		params.put("pageSize", String.valueOf(999));
		
		GsonRequest<UserInfoDto2> gsonRequest=new GsonRequest<UserInfoDto2>(Request.Method.GET,API.getRoot(API.GET_USER_INFO2),params,UserInfoDto2.class,
				new Response.Listener<UserInfoDto2>(){

					@Override
					public void onResponse(UserInfoDto2 response) {
						Log.d("TAG", response.toString());
						// The overlay is cleared before the type check, so an unsuccessful
						// response leaves the list as it was and shows a toast instead.
						requestLoading.statuesToNormal();
						if(response.getType().equals("success")){
							dto=response;
							// The payload is cast to UserInfoData2; member is assigned here, and
							// the adapter's rows read it.
							member=((UserInfoData2)dto.getMap()).getUser();
							isFollow=member.isFollow();
							// Row order is header, join row, a title only when there are posts,
							// then one row per post; for example, 3 posts give 6 rows and no posts
							// give 2.
							datas=new LinkedList<Map<String,Object>>();
							Map<String,Object>map1=new HashMap<String,Object>();
							map1.put("type",UserInfoAdapter.TYPE_USERINFO);
							datas.add(map1);
							Map<String,Object> map2=new HashMap<String,Object>();
							map2.put("type", UserInfoAdapter.TYPE_JOIN);
							datas.add(map2);
							List<Circle> circles=((UserInfoData2)response.getMap()).getMemberCircleList();
							if(circles!=null&&!circles.isEmpty()){
								Map<String,Object> map2_title=new HashMap<String,Object>();
								map2_title.put("type", UserInfoAdapter.TYPE_TITLE);
								datas.add(map2_title);
							}
							if(circles!=null&&!circles.isEmpty()){
								for(Circle circle:circles){
									Map<String,Object> map3=new HashMap<String,Object>();
									map3.put("type", UserInfoAdapter.TYPE_CIRCLE);
									map3.put("data", circle);
									datas.add(map3);
								}
							}
							// On page 1 a new adapter replaces the list's contents; on any other
							// page every row built above is appended to the existing adapter's
							// list.
							if(pageNumber==1){
								mAdapter=new UserInfoAdapter(UserInfoActivity.this, datas, imageLoader);
								pListView.setAdapter(mAdapter);
							}
							else{
								mAdapter.getDatas().addAll(datas);
							}
							
							mAdapter.notifyDataSetChanged();
							// Ends any refresh animation and then updates the follow label from
							// the freshly loaded isFollow.
							pListView.onRefreshComplete();
							setView();
						}
						else
							ToastUtil.show(getResources().getString(R.string.network_slow),UserInfoActivity.this);
					}
					
				},
				
				new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(),error);
						// The error state is what makes the retry listener in initView call
						// loadData again.
						requestLoading.statuesToError();
					}
				});		
		mQueue.add(gsonRequest);
	}
	/**
	 * Posts to the add endpoint when isAdd is true and to the delete endpoint otherwise, sending
	 * followId plus the current user's id params. The reply is ignored and errors are only logged,
	 * so the flag set by followClick stays as it is whatever the outcome.
	 */
	private void follow(boolean isAdd,long followId){
		HashMap<String,String> map=new HashMap<String,String>();
		map.put("followId", String.valueOf(followId));
		
		// Unlike loadData, the user-id params are added here without checking login.
		UserUtils.putUserIdParams(map);
		
		String url=API.getRoot(API.ADD_FOLLOW);
		
		if(!isAdd){
			url=API.getRoot(API.DEL_FOLLOW);
		}
		
		GsonRequest<BaseDto> request=new GsonRequest<BaseDto>(Request.Method.POST,url,map,
				BaseDto.class, new Response.Listener<BaseDto>() {
					@Override
					public void onResponse(BaseDto dto) {

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("test", error.toString());
					}
				});
		// Queued on the NetWork singleton's request queue rather than mQueue, which loadData uses.
		NetWork.getInstance().getRequestQueue().add(request);

	}


	private void setView(){
		// Posting to the UI thread lets callers on any thread use this; the label shows the
		// unfollow text when isFollow is true and the follow text otherwise.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(isFollow){
				tvFollow.setText("取消关注");
			}
			else
				tvFollow.setText("关注");
			}
		});
		
	}
	@OnClick(R.id.btnFollow)
	 public void followClick(){
		// The flag is flipped before the request is sent, so the label changes immediately. member
		// is null until the first successful load, so a tap before then is ignored.
		if(member==null) return;
		isFollow=!isFollow;
		follow(isFollow, member.getUserId());
		setView();
	}
	/**
	 * The menu has two items; choosing either one, or cancelling, only shows a toast with the item
	 * text or the cancel text.
	 */
	@OnClick(R.id.btnBlack)
	public void blackClick(){
		if(mActionSheetDialog==null){
			mActionSheetDialog= new ActionSheetDialog(this)
	        .addMenuItem("举报")
	        .addMenuItem("拉黑");
	        mActionSheetDialog.setMenuListener(new ActionSheetDialog.MenuListener() {
	           @Override
	           public void onItemSelected(int which,String item) {
	               Toast.makeText(UserInfoActivity.this,item , Toast.LENGTH_SHORT).show();
	           }

	           @Override
	           public void onCancel() {
	               Toast.makeText(UserInfoActivity.this, "取消", Toast.LENGTH_SHORT).show();
	           }
	       });
		}

        mActionSheetDialog.show();
	}
	/**
	 * A logged-in viewer opens a private chat keyed by this profile's userId, skipped if the
	 * RongIM instance is null; anyone else is sent to LoginActivity.
	 */
	@OnClick(R.id.btnMessage)
	public void btnMessageClick(){
		if(UserUtils.getInstance().isLogin()){
			if (RongIM.getInstance()!=null) {
				RongIM.getInstance().startPrivateChat(UserInfoActivity.this, String.valueOf(userId), "title");
			}
		}
		else{
			Intent mIntent=new Intent(UserInfoActivity.this,LoginActivity.class);
			startActivity(mIntent);
		}
	}
	/**
	 * Renders the flattened row maps. Each map holds an Integer under "type" and, for post rows, a
	 * Circle under "data". The header and join rows read the enclosing activity's member field
	 * rather than the map.
	 */
	public class UserInfoAdapter extends BaseAdapter{
		/**
		 * ListView uses these values as indices into its recycler, so each must stay between 0 and
		 * getViewTypeCount() - 1, that is 0 to 3.
		 */
		public static final int TYPE_USERINFO=0;
		public static final int TYPE_CIRCLE=1;
		public static final int TYPE_TITLE=2;
		public static final int TYPE_JOIN=3;
		private Context context;
		private List<Map<String,Object>> datas;
		private LayoutInflater layoutInflater;
		private ImageLoader imageLoader;
		
		
		public UserInfoAdapter(Context context,List<Map<String,Object>> datas,ImageLoader imageLoader){
			this.context=context;
			this.datas=datas;
			this.imageLoader=imageLoader;
			layoutInflater=LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list shows as an empty list rather than failing.
			return datas==null?0:datas.size();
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
		public int getViewTypeCount(){
			return 4;
		}
		@Override
		public int getItemViewType(int position){
			// Unboxing the "type" value means a map without that key throws here.
			int type=(Integer) datas.get(position).get("type");
			return type;
		}
		
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type=getItemViewType(position);
			// Types 0, 3 and 2 have their own views; any other value, including 1, is drawn as a
			// post.
			return type==TYPE_USERINFO?getUserInfoView(position, convertView):
				type==TYPE_JOIN?getJoinView(position, convertView):type==TYPE_TITLE?getTitleView(position, convertView):getCircleView(position, convertView);
		}
		
		/**
		 * ListView passes back only a convertView of the same view type, so its tag is the
		 * TitleViewHolder set when that view was inflated.
		 */
		private View getTitleView(int position,View convertView){
			TitleViewHolder viewHolder;
			if(convertView==null){
				convertView=layoutInflater.inflate(R.layout.item_user_title,null);
				viewHolder=new TitleViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			else
				viewHolder=(TitleViewHolder)convertView.getTag();
			
			viewHolder.tvTitle.setText("创益");
			return convertView;
		}
		
		/**
		 * Inflates and binds a member row but writes no data into it.
		 */
		private View getCwlView(int position,View convertView){
			CwlViewHolder viewHolder;
			if(convertView==null){
				convertView=layoutInflater.inflate(R.layout.item_join_member,null);
				viewHolder=new CwlViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			else
				viewHolder=(CwlViewHolder)convertView.getTag();
			
			
			return convertView;
		}
		
		/**
		 * Fills the header from the activity's member. The avatar path falls back to "def.png"
		 * when the member has none.
		 */
		private View getUserInfoView(int position,View convertView){
			UserInfoHolder viewHolder;
			if(convertView==null){
				convertView=layoutInflater.inflate(R.layout.item_user_info,null);
				viewHolder=new UserInfoHolder(convertView);
				convertView.setTag(viewHolder);
			}
			else
				viewHolder=(UserInfoHolder)convertView.getTag();
			
			String url="def.png";
			if(member.getAvatar()!=null) url=member.getAvatar();
			// A 50dp corner radius with oval off gives rounded corners.
			final Transformation transformation = new RoundedTransformationBuilder()
			.cornerRadiusDp(50)
			.oval(false)
			.build();
			
			Picasso.with(UserInfoActivity.this)
			.load(API.getImageRoot(url))
			.fit()
			.transform(transformation)
			.placeholder(R.drawable.def_avatar)
			.into(viewHolder.ivAvatar);
			
			viewHolder.tvName.setText(member.getName());
			
			if(member.getArea()==null){
				viewHolder.tvLocation.setText("");
			}else{
				viewHolder.tvLocation.setText(AddressUtils.getAddress(member.getArea().getFullName()));
			}
			
			final UserInfoHolder finalViewHolder=viewHolder;
			if(GlobalModel.getInstance()!=null){
				// The shared background bitmap is shown first; when a cover image exists, the
				// blurred version replaces it once the worker thread finishes.
				viewHolder.ivBg.setImageBitmap(GlobalModel.getInstance().getBackBgBitmap());
			}
			if(member.getCoverImage()!=null){
				// Load and blur the cover image off the UI thread
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							// Picasso's get() loads synchronously, which is why this runs on its
							// own thread; on IOException the trace is printed and the earlier
							// background stays.
							Bitmap source = Picasso.with(UserInfoActivity.this).load(API.getImageRoot(member.getCoverImage())).get();
							final Bitmap bitmap=ImageUtils.fastblur(UserInfoActivity.this,source, 25);
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									// Views may only be changed on the UI thread; finalViewHolder
									// exists because the anonymous Runnable can capture only final
									// locals.
									finalViewHolder.ivBg.setImageBitmap(bitmap);
									}
								});
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
				}
			// Concatenating with "" turns the count into text; passing an int to setText would be
			// treated as a string resource id. tvFollowMe shows getMyFollowCount and tvMeFollow
			// shows getFollowMeCount.
			viewHolder.tvFollowMe.setText(""+member.getMyFollowCount());

			viewHolder.tvMeFollow.setText(""+member.getFollowMeCount());
			
			// Both follow areas open AllFollowActivity with the member; btnMyFollow passes type 0
			// and btnFollowMe passes type 1.
			viewHolder.btnMyFollow.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					Intent mIntent=new Intent(UserInfoActivity.this,AllFollowActivity.class);
					mIntent.putExtra("member", member);
					mIntent.putExtra("type",0);
					startActivity(mIntent);	
				}
			});
			viewHolder.btnFollowMe.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					Intent mIntent=new Intent(UserInfoActivity.this,AllFollowActivity.class);
					mIntent.putExtra("member", member);
					mIntent.putExtra("type",1);
					startActivity(mIntent);	
				}
			});
			return convertView;
		}
		class UserInfoHolder{
			@Bind(R.id.ivBg)
			ImageView ivBg;
			@Bind(R.id.ivAvatar)
			ImageView ivAvatar;
			@Bind(R.id.tvName)
			TextView tvName;
			@Bind(R.id.tvLocation)
			TextView tvLocation;
			@Bind(R.id.tvFollowMe)
			TextView tvFollowMe;
			@Bind(R.id.tvMeFollow)
			TextView tvMeFollow;
			@Bind(R.id.btnMyFollow)
			RelativeLayout btnMyFollow;
			@Bind(R.id.btnFollowMe)
			RelativeLayout btnFollowMe;
			public UserInfoHolder(View view){
				 ButterKnife.bind(this,view);
				}
		}
		/**
		 * Returns the adapter's own list, so loadData can append to it and then call
		 * notifyDataSetChanged.
		 */
		public List<Map<String, Object>> getDatas() {
			return datas;
		}
		public void setDatas(List<Map<String, Object>> datas) {
			this.datas = datas;
		}

		/**
		 * Shows the member's description and makes the join button open JoinActivityActivity with
		 * the member.
		 */
		private View getJoinView(int position,View convertView){
			JoinHolder viewHolder;
			if(convertView==null){
				convertView=layoutInflater.inflate(R.layout.item_user_info_join,null);
				viewHolder=new JoinHolder(convertView);
				convertView.setTag(viewHolder);
			}
			else viewHolder=(JoinHolder)convertView.getTag();
			
			viewHolder.tvQm.setText(member.getDescription());
			viewHolder.btnJoinActivity.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					Intent mIntent=new Intent(UserInfoActivity.this,JoinActivityActivity.class);
					mIntent.putExtra("member", member);
					startActivity(mIntent);	
				}
			});
			return convertView;
		}
		class JoinHolder{
			@Bind(R.id.tvQm)
			TextView tvQm;
			@Bind(R.id.btnJoinActivity)
			RelativeLayout btnJoinActivity;
			public JoinHolder(View view){
				 ButterKnife.bind(this,view);
				}
		}
		
		
		/**
		 * Draws one post from the Circle stored under "data". Because rows are recycled, each view
		 * whose state varies is set on every call.
		 */
		private View getCircleView(int position,View convertView){
			CircleHolder viewHolder;
			if(convertView==null){
				convertView=layoutInflater.inflate(R.layout.item_comment_dyna,null);
				viewHolder=new CircleHolder(convertView);
				convertView.setTag(viewHolder);
			}
			else{
				viewHolder=(CircleHolder)convertView.getTag();
			}
			final Circle comment=(Circle)datas.get(position).get("data");
			// The quoted-reply area is always hidden for these rows.
			viewHolder.refeRootView.setVisibility(View.GONE);
			viewHolder.tvContent.setText(comment.getContent());
			viewHolder.tvDate.setText(comment.getCreateDate());

			// This local member is the post's author and shadows the activity's profile member
			// within this method.
			Member member=comment.getMember();
			// Any pending load aimed at the recycled avatar view is cancelled and the default
			// avatar is set first, so an earlier row's image cannot land here. A new load starts
			// only for a non-empty avatar path.
			Picasso.with(UserInfoActivity.this).cancelRequest(viewHolder.ivAvatar);
			viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
			if(member.getAvatar()!=null&&!StringUtils.isEmpty(member.getAvatar())){
				final Transformation transformation = new RoundedTransformationBuilder()
				.cornerRadiusDp(30)
				.oval(false)
				.build();
				Picasso.with(UserInfoActivity.this)
				.load(API.getImageRoot(member.getAvatar()))
				.fit()
				.transform(transformation)
				.placeholder(R.drawable.def_avatar)
				.into(viewHolder.ivAvatar);
			}
			viewHolder.tvName.setText(member.getName());
			
			viewHolder.btnReply.setVisibility(View.GONE);

			
			// Each image entry is a map whose "url" value is cast to String; the image area is
			// shown only when the list has entries.
			if(comment.getImageList()!=null&&!comment.getImageList().isEmpty()){
				viewHolder.imageRootView.setVisibility(View.VISIBLE);
				List<String> urls=new ArrayList<String>();
				for(int i=0;i<comment.getImageList().size();i++){
					urls.add((String) comment.getImageList().get(i).get("url"));
					}
					// The static ImageUtils helper builds the grid, not the adapter's own
					// initImageContentView below.
					ImageUtils.initImageContentView(UserInfoActivity.this,viewHolder.imageRootView, urls, layoutInflater, imageLoader);
			}
			else{
				viewHolder.imageRootView.setVisibility(View.GONE);
			}
			// The link area is shown and given a listener that opens BaseWebActivity only when the
			// post has a non-empty url; otherwise it is hidden.
			if(!StringUtils.isEmpty(comment.getUrl())){
				viewHolder.tvUrlDetail.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View view) {
						Intent mIntent=new Intent(UserInfoActivity.this,BaseWebActivity.class);
						mIntent.putExtra("url", comment.getUrl());
						startActivity(mIntent);
					}
					
				});
				viewHolder.viewUrl.setVisibility(View.VISIBLE);
			}
			else{
				viewHolder.viewUrl.setVisibility(View.GONE);
			}
			// btnReply ends up visible on every post row, because this runs after the earlier
			// GONE.
			viewHolder.btnReply.setVisibility(View.VISIBLE);

			// The reply count is the size of commentList, written only when that list is non-null.
			if(comment.getCommentList()!=null)
				viewHolder.tvReplyName.setText(comment.getCommentList().size()+"");
			

			// Tapping anywhere on the row opens DynaActivity with the post and type 2.
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					Intent mIntent=new Intent(UserInfoActivity.this,DynaActivity.class);
					mIntent.putExtra("dyna", comment);
					mIntent.putExtra("type",2);
					startActivity(mIntent);
				}
				
			});
			
			
			return convertView;
		}
		
		/**
		 * Lays out image URLs in groups of three, one inflated group per row: count is size / 3,
		 * plus one when there is a remainder. For 7 URLs, count is 2 + 1 = 3, and the last group
		 * fills only iv0. An empty or null list returns before the existing children are removed.
		 */
		private void initImageContentView(LinearLayout imageContent,List<String> list){
			if(list==null||list.isEmpty()) return;
			if(imageContent!=null) imageContent.removeAllViews();
			int count=list.size()/3;
			if(list.size()%3!=0) count++;
			for (int i=0;i<count;i++){
				LinearLayout imageGroup=(LinearLayout) layoutInflater.inflate(R.layout.item_image_content,null);
				NetworkImageView iv0=(NetworkImageView) imageGroup.findViewById(R.id.iv0);
				NetworkImageView iv1=(NetworkImageView) imageGroup.findViewById(R.id.iv1);
				NetworkImageView iv2=(NetworkImageView) imageGroup.findViewById(R.id.iv2);
				
				String url0=list.get(i*3);
				iv0.setImageUrl(API.getImageRoot(url0), imageLoader);
				// iv1 and iv2 are filled and made visible only when their index exists; each group
				// is freshly inflated, so unfilled slots keep the layout's own visibility.
				if(i*3+1<list.size()){
					String url1=list.get(i*3+1);
					iv1.setImageUrl(API.getImageRoot(url1),imageLoader);
					iv1.setVisibility(View.VISIBLE);
				}
				if(i*3+2<list.size()){
					String url2=list.get(i*3+2);
					iv2.setImageUrl(API.getImageRoot(url2),imageLoader);
					iv2.setVisibility(View.VISIBLE);
				}
				

				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				// Every group gets a top margin from L.dip2px(context, 5), and the last group also
				// gets a bottom margin from the same call.
				params.topMargin=L.dip2px(context, 5);
				if(i==count-1)	params.bottomMargin=L.dip2px(context, 5);
				
				imageContent.addView(imageGroup,params);
			}
		}
		/**
		 * Its fields are filled by ButterKnife.bind in the constructor and read by getCircleView.
		 */
		class CircleHolder{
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
			@Bind(R.id.tvReplyName)
			TextView tvReplyName;
			@Bind(R.id.tvUrlDetail)
			TextView tvUrlDetail;
			@Bind(R.id.viewUrl)
			View viewUrl;
			public CircleHolder(View view){
				 ButterKnife.bind(this,view);
				}
		}
		/**
		 * Holds the member-row views that getCwlView binds.
		 */
		class CwlViewHolder{
			@Bind(R.id.ivAvatar)
		   ImageView ivAvatar;
			@Bind(R.id.tvName)
		   TextView tvName;
			@Bind(R.id.tvContent)
		   TextView tvContent;
			public CwlViewHolder(View view){
				 ButterKnife.bind(this,view);
				}
		}
		/**
		 * tvTitle is bound to the view with id iv1 and is the only view the title row changes.
		 */
		class TitleViewHolder{
			@Bind(R.id.iv1)
			public TextView tvTitle;
			public TitleViewHolder(View view){
				 ButterKnife.bind(this,view);
				}
		}
		
	}
}
