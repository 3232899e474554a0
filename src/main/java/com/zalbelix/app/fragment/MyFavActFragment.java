/*
 * Shows the signed-in user's collected activities in a pull-to-refresh list that is fetched 20
 * rows per page. onCreateView inflates the layout and initView wires the retry view and both pull
 * directions, then starts the first load. loadData sends a GET whose reply handler turns each
 * Activity into a row map and either replaces the adapter or appends to it, depending on the
 * shared pageNumber field. The adapter renders each row, and its heart icon flips a local
 * "isCollect" flag and calls collection, which posts an add or delete request.
 */
package com.zalbelix.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.zalbelix.app.activity.ActContentActivity;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Organization;
import com.zalbelix.app.model.dto.AllActivityData;
import com.zalbelix.app.model.dto.AllActivityDto;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.NetWork;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.RequestLoadingWeb;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyFavActFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private View rootView;
	private PullToRefreshListView pListView;
	private AllActivityAdapter mAdapter;
	/**
	 * Rows from the most recent successful reply only; each map carries the Activity under "data",
	 * which onItemClick and getActViewNew read back.
	 */
	private List<Map<String, Object>> datas;
	private AllActivityDto dto;
	private RequestLoadingWeb requestLoading;
	/**
	 * 1-based page that loadData asks for next; pull-down resets it to 1 and pull-up increments
	 * it.
	 */
	private int pageNumber = 1;
	private Organization org;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my_create_act, container, false);
		initView();
		return rootView;
	}
	
	/**
	 * The loading state is set before the first loadData, so the loading view stays up until a
	 * reply or an error arrives.
	 */
	public void initView() {
		ButterKnife.bind(rootView);	
		requestLoading = new RequestLoadingWeb(rootView);
		requestLoading.setAgainListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The retry click does nothing unless the last request ended in the error state.
				if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
					loadData();
				}
			}
		});
		pListView = (PullToRefreshListView)rootView.findViewById(R.id.pListView);
		// BOTH enables pulling from either end, which routes to the two callbacks of
		// OnRefreshListener2 below.
		pListView.setMode(PullToRefreshBase.Mode.BOTH);
		pListView.setOnItemClickListener(this);
		pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNumber = 1;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request; a reply that is not a success steps it
				// back, and after an error the retry asks for it again.
				pageNumber++;
				loadData();
			}
		});
		requestLoading.statuesToInLoading();
		loadData();
	}
	
	/**
	 * Sends the current pageNumber with a fixed page size of 20 and type "collect", adding the
	 * user id only when logged in; the reply is handled asynchronously by the listeners below.
	 */
	private void loadData() {
		Map<String, String> params = new HashMap<>();
		params.put("pageNumber", String.valueOf(pageNumber));
		params.put("pageSize", String.valueOf(20));	
		if(UserUtils.getInstance().isLogin())
		{
			UserUtils.putUserIdParams(params);
		}
		params.put("type", "collect");
		GsonRequest<AllActivityDto> gsonRequest = new GsonRequest<AllActivityDto>(
				Request.Method.GET, API.getRoot(API.GET_MY_JON_ACTIVITY_LIST),
				params, AllActivityDto.class, new Response.Listener<AllActivityDto>() {

			@Override
			public void onResponse(AllActivityDto data) {
				Log.d("TAG", data.toString());	
				// A detached fragment has no activity, so the handler returns before touching
				// views or resources.
				if (getActivity() == null) {
					return;
				}
				requestLoading.statuesToNormal();
				// Only a reply typed "success" is shown. Any other reply shows a toast and undoes
				// the page advance: a pull-up from page 3 asks for page 4, and on failure
				// pageNumber returns to 3.
				if (data.getType().equals("success")) {
					dto = data;
					datas = new LinkedList<Map<String, Object>>();
					// The reply's map is cast to AllActivityData, and each Activity becomes one
					// row map.
					List<Activity> activityList = ((AllActivityData) dto.getMap()).getActivityList();
					for (Activity activity : activityList) {
						Map<String, Object> showActMap = new HashMap<String, Object>();
						showActMap.put("type", 3);
						showActMap.put("data", activity);
						datas.add(showActMap);
					}
					// Page 1 swaps in a fresh adapter, which throws away earlier rows after a
					// pull-down refresh; later pages append to the adapter's own list, and a
					// fresh adapter is created if no earlier page has created mAdapter yet.
					if (pageNumber ==1 || mAdapter == null) {
						mAdapter = new AllActivityAdapter(getActivity(), datas, imageLoader);
						pListView.setAdapter(mAdapter);
					}else {
						// The new page is appended to the list the adapter already holds, not to
						// the datas field, which was just replaced. For example, 20 rows on page 1
						// plus 15 on page 2 leave the adapter with 35 rows.
						mAdapter.getDatas().addAll(datas);
					}
					mAdapter.notifyDataSetChanged();
					// The refresh spinner is cleared on every reply and on errors.
					pListView.onRefreshComplete();
				}else {
					ToastUtil.show(getResources().getString(R.string.network_slow), getActivity());
					if (pageNumber > 1) {
						pageNumber--;
					}
					pListView.onRefreshComplete();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
				// The error state is what makes the retry listener in initView reload.
				requestLoading.statuesToError();
				pListView.onRefreshComplete();
			}
		});
		mQueue.add(gsonRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int postition, long l) {
		// the list's header view takes position 0
		Activity activity = (Activity)mAdapter.getDatas().get(postition-1).get("data");
		// The tapped Activity is handed to the detail screen as the "activity" extra.
		Intent intent = new Intent(getActivity(),ActContentActivity.class);
		intent.putExtra("activity",activity);
		startActivity(intent);
	}

	/**
	 * When isCollection is true the request posts to the add endpoint, and when false to the
	 * delete endpoint; both send the same three parameters. The reply is ignored and errors are
	 * only logged, so the icon the caller already changed stays as set.
	 */
	private void collection(boolean isCollection,long actId,long memberId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activityId", String.valueOf(actId));
		params.put("memberId", String.valueOf(memberId));
		params.put("type", "collect");
		String url = API.getRoot(API.ADD_COLLECT_ACTIVITY);
		if (!isCollection) {
			url = API.getRoot(API.DEL_COLLECT_ACTIVITY);
		}

		GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(
				Request.Method.POST,
				url,
				params,
				BaseDto.class,
				new Response.Listener<BaseDto>() {

					@Override
					public void onResponse(BaseDto dto) {
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.i("test", volleyError.toString());
					}
				});
		NetWork.getInstance().getRequestQueue().add(request);

	}

	/**
	 * Holds the caller's list by reference; loadData appends to getDatas() directly and then calls
	 * notifyDataSetChanged.
	 */
	public class AllActivityAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private List<Map<String, Object>> datas;
		private Context context;
		private ImageLoader imageLoader;

		public AllActivityAdapter(Context context, List<Map<String, Object>> datas, ImageLoader imageLoader) {
			this.context = context;
			this.datas = datas;
			this.imageLoader = imageLoader;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list gives an empty list view instead of an exception.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			return getActViewNew(position, convertView);
		}

		public List<Map<String, Object>> getDatas() {
			return datas;
		}

		public void setDatas(List<Map<String, Object>> datas) {
			this.datas = datas;
		}


		/**
		 * A recycled convertView keeps its holder in its tag, so views are looked up only when a
		 * row is first inflated.
		 */
		private View getActViewNew(int position, View convertView) {
			ActViewHolderNew viewHolder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_home_act_new, null);
				viewHolder = new ActViewHolderNew(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ActViewHolderNew) convertView.getTag();
			}
			final Activity act = (Activity) datas.get(position).get("data");
			// Reads the poster's data from the activity's "member" map; a missing "member" entry
			// throws, and a missing name shows as "null".
			Map<String, Object> member = (Map<String, Object>) act.getParams().get("member");
			String avatarUrl = (String) member.get("avatar");
			viewHolder.tvName.setText(String.valueOf(member.get("name")));

			// A new transformation is built on every bind: rounded corners of 30dp, not an oval.
			Transformation transformation = new RoundedTransformationBuilder()
					.cornerRadiusDp(30)
					.oval(false)
					.build();
			// Picasso shows the default avatar until the image loads, scales it to the view's
			// size, and replaces any earlier load into the same recycled view.
			Picasso.with(context)
					.load(API.getImageRoot(avatarUrl))
					.placeholder(R.drawable.def_avatar)
					.fit()
					.transform(transformation)
					.into(viewHolder.roundImageView);
			viewHolder.ivContent.setDefaultImageResId(R.drawable.default_750x470);
			viewHolder.ivContent.setErrorImageResId(R.drawable.default_750x470);
			// The default image shows while the picture loads and again if the load fails.
			viewHolder.ivContent.setImageUrl(API.getImageRoot(act.getPath()), imageLoader);
			viewHolder.tvActName.setText(act.getName());
			viewHolder.tvTime.setText(act.getCreateDate());
			viewHolder.tvLocation.setText(act.getAddress());
			if (act.getParams().containsKey("isCollect")) {
				// The stored flag is unboxed; true shows the selected heart and false shows the
				// plain one.
				boolean isCollection = (boolean) act.getParams().get("isCollect");
				if (isCollection) {
					viewHolder.ivFav.setImageResource(R.drawable.fav_selected);
				}else {
					viewHolder.ivFav.setImageResource(R.drawable.fav);
				}
			}

			final ActViewHolderNew finalViewHolder = viewHolder;
			// A new listener is set on every bind, so a recycled view acts on the activity it
			// currently shows.
			viewHolder.ivFav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					boolean flag = UserUtils.getInstance().isLogin();
					// A guest tap only opens the login screen; no request is sent.
					if (!flag) {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}else {
						// The flag in the activity's params is flipped so a later rebind shows the
						// new state. For example, a stored true becomes false, the plain icon
						// appears, and collection(false, …) posts to the delete endpoint.
						if (act.getParams().containsKey("isCollect")) {
							boolean isCollection = (boolean) act.getParams().get("isCollect");
							act.getParams().put("isCollect", !isCollection);
							if (!isCollection) {
								finalViewHolder.ivFav.setImageResource(R.drawable.fav_selected);
							}else {
								finalViewHolder.ivFav.setImageResource(R.drawable.fav);
							}
							collection(isCollection ? false : true, act.getId(), UserUtils.getInstance().getUserId());
						}else {
							// With no stored flag the tap is treated as collecting: the icon turns
							// selected and an add request is sent, without writing "isCollect".
							finalViewHolder.ivFav.setImageResource(R.drawable.fav_selected);
							collection(true, act.getId(), UserUtils.getInstance().getUserId());
						}
					}
				}
			});
			return convertView;
		}

		/**
		 * The fields are filled by the generated ViewBinder when the constructor calls
		 * ButterKnife.bind(this, view).
		 */
		class ActViewHolderNew {
			@Bind(R.id.ivAvatar)ImageView roundImageView;
			@Bind(R.id.tvName)TextView tvName;
			@Bind(R.id.ivFav)ImageView ivFav;
			@Bind(R.id.ivContent)NetworkImageView ivContent;
			@Bind(R.id.tvActName)TextView tvActName;
			@Bind(R.id.tvTime)TextView tvTime;
			@Bind(R.id.tvLocation)TextView tvLocation;

			public ActViewHolderNew(View view){
				ButterKnife.bind(this, view);
			}
		}
	}
}
