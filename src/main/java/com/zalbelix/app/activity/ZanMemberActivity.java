/*
 * Lists the members who praised an activity, taken from the ActInfoDto passed in the intent under
 * "dto", with one row per member. Each row links to that member's profile and carries a
 * follow/unfollow button. loadData wraps each Member in a map under "data" and either builds a new
 * adapter (page 1) or appends to the adapter's list. In the adapter, the follow button flips the
 * member's follow flag at once and posts an add-follow or delete-follow request, logging only
 * errors.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.ActInfoData;
import com.zalbelix.app.model.dto.ActInfoDto;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.NetWork;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.RequestLoadingWeb;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ZanMemberActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Overlay on the activity window; its retry click reloads only while the overlay is in its
	 * error state.
	 */
	private RequestLoadingWeb requestLoading;

	/**
	 * 当前页码
	 */
	private int pageNumber = 1;

	private PullToRefreshListView pListView;

	/**
	 * Replaced with a new list on every loadData call; on page 1 it is the very list handed to the
	 * adapter.
	 */
	private List<Map<String, Object>> datas;

	private AllActivityAdapter mAdapter;

	/**
	 * Read from the intent extra "dto"; its getMap() is cast to ActInfoData to get the praise
	 * list.
	 */
	private ActInfoDto dto;

	private boolean isManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be read before initView, because initView ends with loadData, which dereferences
		// dto.
		dto = (ActInfoDto)getIntent().getSerializableExtra("dto");
		ButterKnife.bind(this);
		initView();
	}

	public void initView() {
		// The layout is set here, so the loading overlay and findViewById below can find their
		// views.
		setContentView(R.layout.activity_zan_member);
		initBackBtn();
		requestLoading = new RequestLoadingWeb(getWindow());
		requestLoading.setAgainListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
					loadData();
				}
			}
		});
		pListView = (PullToRefreshListView) findViewById(R.id.pListView);
		// The list is put in DISABLED mode.
		pListView.setMode(PullToRefreshBase.Mode.DISABLED);

		pListView.setOnItemClickListener(this);

		pListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pull-down resets to the first page, so loadData replaces the adapter.
						pageNumber = 1;
						loadData();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pull-up moves to the next page, so loadData appends instead of
						// replacing.
						pageNumber += 1;
						loadData();
					}
				});
		loadData();
	}

	/**
	 * Builds rows from the dto's praise list, with no network call. For example, with three
	 * praising members on page 1, datas holds three maps and a new adapter shows three rows.
	 */
	private void loadData() {
		datas = new LinkedList<>();

		// A null praise list makes the for-each below throw NullPointerException.
		List<Member> memberList = ((ActInfoData)dto.getMap()).getPraiseList();

		for(Member m:memberList){
			Map<String, Object> showActMap = new HashMap<>();
			// The type value 3 is stored but never read; getCwlView reads only "data".
			showActMap.put("type", 3);
			showActMap.put("data", m);
			datas.add(showActMap);
		}
		if (pageNumber == 1) {
			mAdapter = new AllActivityAdapter(this,datas,imageLoader);
			pListView.setAdapter(mAdapter);
		} else {
			// Requires mAdapter from an earlier page-1 call; otherwise this throws
			// NullPointerException.
			mAdapter.getDatas().addAll(datas);
		}

		mAdapter.notifyDataSetChanged();
		pListView.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list's header row shifts positions by one
		Member member = (Member) datas.get(position - 1).get("data");
		Intent intent = new Intent(this, UserInfoActivity.class);
		intent.putExtra("userId", member.getUserId());
		startActivity(intent);
	}

	/**
	 * Inner, non-static class, so it can use ZanMemberActivity.this for Picasso and startActivity.
	 */
	public class AllActivityAdapter extends BaseAdapter {
		private Context context;

		private List<Map<String,Object>> datas;

		private LayoutInflater layoutInflater;

		private ImageLoader imageLoader;

		public AllActivityAdapter(Context context,
								  List<Map<String,Object>> actlists, ImageLoader imageLoader) {
			this.context = context;
			datas = actlists;
			this.imageLoader = imageLoader;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list gives zero rows instead of failing.
			return (datas == null) ? 0 : datas.size();
		}

		@Override
		public Object getItem(int position) {
			return this.datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCwlView(position, convertView);
		}

		private View getCwlView(final int position, View convertView) {
			final CwlViewHolder viewHolder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_my_follow2, null);
				viewHolder = new CwlViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CwlViewHolder) convertView.getTag();
			}

			Map<String,Object> showActMap = datas.get(position);
			final Member member = (Member)showActMap.get("data");

			// Cancels any pending load on a recycled ImageView and resets it to the default
			// avatar, so a late download cannot paint a previous member's picture.
			Picasso.with(ZanMemberActivity.this).cancelRequest(viewHolder.ivAvatar);
			viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
			// Loads only a non-null, non-empty avatar, drawn with 6dp rounded corners rather than
			// as an oval.
			if(member.getAvatar() != null && !StringUtils.isEmpty(member.getAvatar())){
				Transformation transformation = new RoundedTransformationBuilder()
						.cornerRadiusDp(6).oval(false).build();
				Picasso.with(ZanMemberActivity.this)
						.load(API.getImageRoot(member.getAvatar()))
						.fit()
						.transform(transformation)
						.placeholder(R.drawable.def_avatar)
						.into(viewHolder.ivAvatar);
			}
			viewHolder.tvName.setText(member.getName());
			viewHolder.tvDetailCount.setText("动态:" + member.getDetailsCount() + "条");
			// Sex 1 selects the male icon and colour; every other value, including 0, falls to the
			// female ones.
			if(member.getSex() == 1){
				viewHolder.ivSex.setImageResource(R.drawable.male);
				viewHolder.viewGender.setBackgroundResource(R.color.c6f95e0);
			} else {
				viewHolder.ivSex.setImageResource(R.drawable.female);
				viewHolder.viewGender.setBackgroundResource(R.color.ce6658a);
			}
			if(member.isFollow()){
				viewHolder.btnFollow.setText("取消关注");
				viewHolder.btnFollow.setSelected(true);
			} else {
				viewHolder.btnFollow.setText("立即关注");
				viewHolder.btnFollow.setSelected(false);
			}

			if(StringUtils.isEmpty(member.getDescription()))
				viewHolder.tvContent.setText("");
			else
				viewHolder.tvContent.setText(member.getDescription());

			// Re-set on every bind so the listener captures this row's current member and holder.
			viewHolder.btnFollow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!UserUtils.getInstance().isLogin()) {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					} else {
						// The local flag and button change right after the request is queued,
						// without waiting for the server's reply.
						boolean flag = member.isFollow()?false:true;
						follow(flag, member.getUserId());
						member.setIsFollow(flag);
						if(flag){
							viewHolder.btnFollow.setText("取消关注");
							viewHolder.btnFollow.setSelected(true);
						} else {
							viewHolder.btnFollow.setText("立即关注");
							viewHolder.btnFollow.setSelected(false);
						}

					}
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ZanMemberActivity.this, UserInfoActivity.class);
					intent.putExtra("userId",member.getUserId());
					startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * Returns the live list, which loadData appends to directly.
		 */
		public List<Map<String, Object>> getDatas() {
			return datas;
		}

		public void setDatas(List<Map<String, Object>> datas) {
			this.datas = datas;
		}

		/**
		 * Sends followId plus the user id params; true posts to ADD_FOLLOW, false to DEL_FOLLOW.
		 * The success body is ignored and errors are logged under "test".
		 */
		private void follow(boolean flag, long id) {
			HashMap<String, String> params = new HashMap<>();
			params.put("followId", String.valueOf(id));
			UserUtils.putUserIdParams(params);
			String url = API.getRoot(API.ADD_FOLLOW);
			if (!flag) {
				url = API.getRoot(API.DEL_FOLLOW);
			}
			GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(
					Request.Method.POST, url, params, BaseDto.class,
					new Response.Listener<BaseDto>() {
						@Override
						public void onResponse(BaseDto pojo) {
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					Log.i("test", volleyError.toString());
				}
			});
			NetWork.getInstance().getRequestQueue().add(request);
		}

		/**
		 * Its fields are filled by ButterKnife.bind through the matching ViewBinder.
		 */
		class CwlViewHolder {
			@Bind(R.id.ivAvatar) ImageView ivAvatar;
			@Bind(R.id.tvName) TextView tvName;
			@Bind(R.id.tvContent) TextView tvContent;
			@Bind(R.id.ivSex) ImageView ivSex;
			@Bind(R.id.tvDetailCount) TextView tvDetailCount;
			@Bind(R.id.btnFollow) Button btnFollow;
			@Bind(R.id.viewGender) View viewGender;
			public CwlViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}

	}
}
