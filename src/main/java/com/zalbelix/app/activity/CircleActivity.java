/*
 * Shows a paged, pull-to-refresh list of circle posts for the Activity passed in the intent, and
 * opens the poster's profile when a row is tapped. initView reads the extra, sets up the loading
 * overlay and list, then loadData sends a Volley GET built from the user id, activity id, a page
 * size and pageNumber. The response wraps each Circle in a row map and either replaces the adapter
 * or appends to its list. pageNumber is shared state: the refresh callbacks change it before
 * loadData, and the response handler reads it to choose replace or append.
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
import com.zalbelix.app.R;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Circle;
import com.zalbelix.app.model.dto.CircleData;
import com.zalbelix.app.model.dto.CircleDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.DialogUtil;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.L;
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

public class CircleActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Set from the "activity" intent extra in initView; every request reads its id, so loadData
	 * must not run before that assignment.
	 */
	private Activity activity;
	private PullToRefreshListView pListView;

	private RequestLoadingWeb requestLoading;
	private CircleDto dto;
	/**
	 * Rows built from the most recent successful response only; each success replaces this list
	 * rather than extending it.
	 */
	private List<Map<String, Object>> datas;
	private AllActivityAdapter mAdapter;
	/**
	 * Page requested next: pull-down resets it to 1, pull-up increments it, and a non-success
	 * response steps it back.
	 */
	private int pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	public void initView() {
		setContentView(R.layout.activity_circle);
		initBackBtn();

		activity = (Activity) getIntent().getSerializableExtra("activity");

		requestLoading = new RequestLoadingWeb(getWindow());
		// Retry only reloads while the overlay shows the error state, so taps while loading or
		// after success send no extra request.
		requestLoading.setAgainListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
					loadData();
				}

			}
		});
		pListView = (PullToRefreshListView) findViewById(R.id.pListView);
		pListView.setMode(PullToRefreshBase.Mode.BOTH);
		pListView.setOnItemClickListener(this);
		pListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNumber = 1;
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up bumps the page and the request asks for that page, so the
						// response is appended.
						pageNumber++;
						loadData();
					}
				});

		// The overlay starts in loading; the response switches it to normal and the error callback
		// to error, which arms the retry listener.
		requestLoading.statuesToInLoading();
		loadData();

	}

	/**
	 * Builds the query from current state and enqueues it; results arrive later on the Volley
	 * callbacks, which read pageNumber again at that time.
	 */
	private void loadData() {
		Map<String, String> params = new HashMap<String, String>();
		UserUtils.putUserIdParams(params);
		// Reading the params map here throws if the intent carried no Activity.
		Map member = (Map) activity.getParams().get("member");
		params.put("activityId", String.valueOf(activity.getId()));
		params.put("pageSize", String.valueOf(999));
		params.put("pageNumber", String.valueOf(pageNumber));
		GsonRequest<CircleDto> gsonRequest = new GsonRequest<CircleDto>(
				Request.Method.GET,
				API.getRoot(API.GET_CIRCLE),
				params,
				CircleDto.class, new Response.Listener<CircleDto>() {
					public void onResponse(CircleDto data) {

						Log.d("TAG", data.toString());
						requestLoading.statuesToNormal();
						if (data.getType().equals("success")) {
							dto = data;
							datas = new LinkedList<Map<String, Object>>();
							// The payload is cast to CircleData; each Circle becomes one row map
							// holding it under "data", which getCwlView and onItemClick read back.
							List<Circle> memberList = ((CircleData) dto.getMap())
									.getCircleList();
							for (Circle member : memberList) {
								Map<String, Object> showActMap = new HashMap<String, Object>();
								showActMap.put("type", 3);
								showActMap.put("data", member);
								datas.add(showActMap);
							}
							// Example: pull-down sets pageNumber to 1, so a fresh adapter replaces
							// all rows; after one pull-up pageNumber is 2 and the new rows go onto
							// the existing adapter's list.
							if (pageNumber == 1 || mAdapter == null) {
								mAdapter = new AllActivityAdapter(
										CircleActivity.this, datas, imageLoader);
								pListView.setAdapter(mAdapter);
							} else {
								mAdapter.getDatas().addAll(datas);
							}

							mAdapter.notifyDataSetChanged();
							// Also called on a non-success type and on a network error, so the
							// pull indicator is always reset.
							pListView.onRefreshComplete();
						} else {
							// Example: a pull-up moved the page from 2 to 3 and the reply was not
							// "success", so it returns to 2 and the next pull-up asks for page 3
							// again.
							if (pageNumber > 1) {
								pageNumber--;
							}
							pListView.onRefreshComplete();
							ToastUtil.show(
									getResources().getString(
											R.string.network_slow),
									CircleActivity.this);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						// Switching to error makes the retry tap call loadData with the unchanged
						// pageNumber.
						requestLoading.statuesToError();
						pListView.onRefreshComplete();
					}
				});
		mQueue.add(gsonRequest);
	}

	/**
	 * Binds row maps whose "data" entry is a Circle; avatars load through Picasso and the attached
	 * pictures through the given Volley ImageLoader.
	 */
	public class AllActivityAdapter extends BaseAdapter {

		private Context context;
		private List<Map<String, Object>> datas;
		private LayoutInflater layoutInflater;
		private ImageLoader imageLoader;

		public AllActivityAdapter(Context context,
				List<Map<String, Object>> datas, ImageLoader imageLoader) {
			this.context = context;
			this.datas = datas;
			this.imageLoader = imageLoader;
			layoutInflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			// A null list shows as zero rows rather than throwing.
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
			return getCwlView(position, convertView);
		}

		/**
		 * Reuses the holder stored in a recycled view's tag, so every view whose visibility or
		 * image depends on the post is set again on each call; otherwise a recycled row would show
		 * the previous post's state.
		 */
		private View getCwlView(int position, View convertView) {
			CircleHolder viewHolder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_comment,
						null);
				viewHolder = new CircleHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CircleHolder) convertView.getTag();
			}

			Circle comment = (Circle) datas.get(position).get("data");
			viewHolder.refeRootView.setVisibility(View.GONE);

			viewHolder.tvContent.setText(comment.getContent());
			viewHolder.tvDate.setText(comment.getCreateDate());
			// The poster's map must be present and supply "name"; "avatar" is optional.
			Map<String, Object> member = (Map<String, Object>) comment
					.getParams().get("member");

			// A recycled ImageView may still have a pending load for an earlier row; cancelling it
			// and resetting the default stops that image landing in this row.
			Picasso.with(CircleActivity.this).cancelRequest(viewHolder.ivAvatar);
			viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
			// Only a non-null, non-empty avatar path is loaded; otherwise the default image set
			// just above stays.
			if (member.get("avatar") != null
					&& !StringUtils.isEmpty((String) member.get("avatar"))) {
				Picasso.with(CircleActivity.this)
						.load(API.getImageRoot((String) member.get("avatar")))
						.placeholder(R.drawable.def_avatar)
						.into(viewHolder.ivAvatar);
			}
			viewHolder.tvName.setText((String) member.get("name"));
			viewHolder.btnReply.setVisibility(View.GONE);
			// Each image list entry is a map whose "url" value is a path that initImageContentView
			// resolves through API.getImageRoot.
			if (comment.getImageList() != null
					&& !comment.getImageList().isEmpty()) {
				viewHolder.imageRootView.setVisibility(View.VISIBLE);
				List<String> urls = new ArrayList<String>();
				for (int i = 0; i < comment.getImageList().size(); i++) {
					urls.add((String) ((Map) comment.getImageList().get(i)).get("url"));
				}
				initImageContentView(viewHolder.imageRootView, urls);
			} else {
				viewHolder.imageRootView.setVisibility(View.GONE);
			}

			// The delete button is hidden only when params say isSelfPublish is false; that key
			// must then be present, because unboxing a missing value throws.
			if (comment.getParams() != null
					&& !(Boolean) comment.getParams().get("isSelfPublish")) {
				viewHolder.btnDel.setVisibility(View.GONE);
			} else {
				viewHolder.btnDel.setVisibility(View.VISIBLE);
				viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						DialogUtil.getInstance().setContext(CircleActivity.this);
						DialogUtil.getInstance()
								.createAlertDiaog("提示", "确认要删除吗?",
										0,
										"确定", new View.OnClickListener() {

											@Override
											public void onClick(View view) {
												DialogUtil.getInstance()
														.dismissAlertDialog();
											}
										}, "取消", new View.OnClickListener() {

											@Override
											public void onClick(View view) {
												DialogUtil.getInstance()
														.dismissAlertDialog();
											}
										}).setCancelable(false);
					}
				});
			}

			return convertView;
		}

		public List<Map<String, Object>> getDatas() {
			return datas;
		}

		public void setDatas(List<Map<String, Object>> datas) {
			this.datas = datas;
		}

		/**
		 * Rebuilds the picture grid in rows of three: old rows are removed first, since the
		 * container comes from a recycled holder, then one inflated row is added per group of
		 * three URLs.
		 */
		private void initImageContentView(LinearLayout imageContent,
				List<String> list) {
			if (list != null && !list.isEmpty()) {
				if (imageContent != null) {
					imageContent.removeAllViews();
				}
				// Rounds up: 7 URLs give 7 / 3 = 2 with remainder 1, so 3 rows; the last row fills
				// iv0 with index 6 and leaves iv1 and iv2 unset.
				int count = list.size() / 3;
				if (list.size() % 3 != 0) {
					count++;
				}
				for (int i = 0; i < count; i++) {
					LinearLayout imageGroup = (LinearLayout) layoutInflater
							.inflate(R.layout.item_image_content, null);
					NetworkImageView iv0 = (NetworkImageView) imageGroup
							.findViewById(R.id.iv0);
					NetworkImageView iv1 = (NetworkImageView) imageGroup
							.findViewById(R.id.iv1);
					NetworkImageView iv2 = (NetworkImageView) imageGroup
							.findViewById(R.id.iv2);
					String url0 = list.get(i * 3);
					iv0.setImageUrl(API.getImageRoot(url0), imageLoader);
					if (i * 3 + 1 < list.size()) {
						String url1 = list.get(i * 3 + 1);
						iv1.setImageUrl(API.getImageRoot(url1), imageLoader);
						iv1.setVisibility(View.VISIBLE);
					}
					if (i * 3 + 2 < list.size()) {
						String url2 = list.get(i * 3 + 2);
						iv2.setImageUrl(API.getImageRoot(url2), imageLoader);
						iv2.setVisibility(View.VISIBLE);
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// Every row gets a 5dp top margin; only the last one also gets a 5dp bottom
					// margin, closing the grid.
					params.topMargin = L.dip2px(context, 5);
					if (i == count - 1) {
						params.bottomMargin = L.dip2px(context, 5);
					}
					imageContent.addView(imageGroup, params);
				}
			}
		}

		/**
		 * Row view fields, filled by ButterKnife.bind through the matching ViewBinder when the row
		 * is first inflated.
		 */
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

			public CircleHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Position is shifted by one for the pull-to-refresh header row; rows hold Circle objects,
		// whose poster is the "member" map of their params.
		Map member = (Map) ((Circle) datas.get(position - 1).get("data")).getParams().get("member");
		Intent intent = new Intent(this, UserInfoActivity.class);
		// The id is parsed from its string form so a value held as a double, such as 12.0, becomes
		// the long 12.
		intent.putExtra("userId", Double.valueOf(member.get("userId").toString()).longValue());
		startActivity(intent);
	}
}
