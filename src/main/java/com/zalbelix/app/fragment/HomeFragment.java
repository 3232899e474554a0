/*
 * Home tab. It fetches the home payload, filtered by the logged-in member and the chosen area, and
 * flattens it into a list of maps keyed by "type" for HomeAdapter. The types are 5 for search, 0
 * for the carousel, 2 for a section title, 6 for a circle and 4 for an activity. The same response
 * fills the city picker and the areas shared through GlobalModel. Picking a city, pulling down or
 * retrying after an error calls loadData again. The scan button opens the capture screen, and a
 * non-empty result is passed on to check-in.
 */
package com.zalbelix.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.dtr.zxing.activity.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.ActContentActivity;
import com.zalbelix.app.activity.BaseWebActivity;
import com.zalbelix.app.activity.CheckInActivity;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.adapter.CityAdpter;
import com.zalbelix.app.adapter.HomeAdapter;
import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.Area;
import com.zalbelix.app.model.CarouselFigure;
import com.zalbelix.app.model.Circle;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.model.LoadAreaEvent;
import com.zalbelix.app.model.ShowActivity;
import com.zalbelix.app.model.dto.HomeData;
import com.zalbelix.app.model.dto.HomeDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.RequestLoadingWeb;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener{

	/**
	 * Shadows BaseFragment.rootView; only this private field is set by onCreateView.
	 */
	private View rootView;

	private PullToRefreshListView pListView;
	/**
	 * Rebuilt on every successful load; onItemClick indexes it with position minus one.
	 */
	private List<Map<String,Object>> datas;
	private HomeAdapter homeAdapter;
	/**
	 * Request code for the scanner; onActivityResult matches it.
	 */
	public static final int SCANNING_CODE2 = 100;
	private ImageButton searchBtn;
	private RequestLoadingWeb requestLoading;

	private TextView btnCity;
	/**
	 * Null until the first successful load, and replaced on each one; the city list's click
	 * handler reads it.
	 */
	private List<Area> areas;
	private CityAdpter mCityAdpter;
	private ListView mCityListView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main_tab_home_fragment, container, false);
		initView(rootView);
		return rootView;
	}

	private RelativeLayout mViewCity;
	/**
	 * Null means no area has been picked yet, so loadData sends no areaId.
	 */
	private Area area;
	private void initView(View rootView) {
		searchBtn = (ImageButton) rootView.findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);
		//loading
		requestLoading = new RequestLoadingWeb(rootView);
		requestLoading.setAgainListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// status 2: the last request failed
				if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
					loadData();
				}
			}
		});

		pListView = (PullToRefreshListView) rootView.findViewById(R.id.pListView);
		// Only pull-down refresh is enabled; there is no pull-up load-more.
		pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pListView.setOnItemClickListener(this);
		pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		// Returning false leaves every touch to the list's own handling.
		pListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});
		requestLoading.statuesToInLoading();

		btnCity = (TextView) rootView.findViewById(R.id.btnCity);
		btnCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setCityViewState();
			}
		});
		// Tapping the overlay itself toggles it, so a tap outside the list closes the picker.
		mViewCity = (RelativeLayout) rootView.findViewById(R.id.viewCity);
		mViewCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setCityViewState();
			}
		});


		mCityListView = (ListView) rootView.findViewById(R.id.cityListView);
		mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The city list has its own adapter built from areas, so position maps straight to
				// an index in areas.
				area  = areas.get(position);
				btnCity.setText(area.getName());
				mViewCity.setVisibility(View.GONE);

				loadData();
			}
		});


		// The first load runs from onCreateView, so a re-created view fetches again.
		loadData();
	}

	private void setCityViewState() {
		if (mViewCity.getVisibility() == View.VISIBLE) {
			mViewCity.setVisibility(View.GONE);
		} else {
			mViewCity.setVisibility(View.VISIBLE);
		}
	}

	private void loadData() {
		Map<String, String> params = new HashMap<String, String>();

		// memberId is sent only when a user is logged in.
		if(UserUtils.getInstance().isLogin()){
			params.put("memberId", String.valueOf(UserUtils.getInstance().getUserId()));
		}
		// An area named "全国" sends no areaId, which is the same request as having no area picked.
		if (area != null) {
			if (!area.getName().equals("全国")) {
				params.put("areaId", String.valueOf(area.getId()));
			}
		}

		// GET to the index2.jhtml endpoint, with the response parsed as a HomeDto.
		GsonRequest<HomeDto> req = new GsonRequest<HomeDto>(Request.Method.GET, API.getRoot("/index2.jhtml"),params, HomeDto.class,
				new Response.Listener<HomeDto>() {
					@Override
					public void onResponse(final HomeDto data) {
						Log.d("TAG",data.toString());
						// The loading view returns to normal on any reply, even one whose type is
						// not "success".
						requestLoading.statuesToNormal();
						String type = data.getType();
						// Any type other than "success" shows a toast and also ends the refresh
						// indicator.
						if(type.equals("success")){
							// Row order: search, carousel, title, circles, title, activities. For
							// example, 2 figures, 3 circles and 4 activities give 11 rows: search
							// 0, carousel 1, title 2, circles 3 to 5, title 6, activities 7 to 10.
							datas = new LinkedList<>();

							Map<String,Object> searchMap = new HashMap<String,Object>();
							searchMap.put("type",5);
							datas.add(searchMap);

							final Map<String,Object> adsMap = new HashMap<String,Object>();
							adsMap.put("type",0);

							List<View> views = new LinkedList<View>();
							final List<CarouselFigure> cfList = data.getMap().getCarouselFigureList();
							// One NetworkImageView per figure, with the same drawable used as both
							// placeholder and error image.
							for(final CarouselFigure cf : cfList) {
								NetworkImageView networkImageView = new NetworkImageView(
										getActivity());
								networkImageView
										.setDefaultImageResId(R.drawable.def_640x380);
								networkImageView
										.setErrorImageResId(R.drawable.def_640x380);
								String picHttpString = API.getImageRoot(cf.getPath());
								networkImageView.setImageUrl(picHttpString,
										imageLoader);
								networkImageView
										.setScaleType(ImageView.ScaleType.CENTER_CROP);
								views.add(networkImageView);
								// Tapping a slide opens BaseWebActivity with the figure's redirect
								// URL under the "url" extra.
								networkImageView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
                                            Intent intent = new Intent(getActivity(), BaseWebActivity.class);
                                            intent.putExtra("url", cf.getRedirectUrl());
                                            getActivity().startActivity(intent);
									}
								});
							}
							// "data" holds the views and "data2" holds the figures, in the same
							// order.
							adsMap.put("data",views);
							adsMap.put("data2",cfList);
							datas.add(adsMap);

							Map<String,Object> titleMap2 = new HashMap<String,Object>();
							titleMap2.put("type",2);
							titleMap2.put("data","创益");
							datas.add(titleMap2);

							List<Circle> circles = data.getMap().getCircleList();
							for(Circle circle : circles) {
								Map<String, Object> actMap = new HashMap<String, Object>();
								actMap.put("type", 6);
								actMap.put("data", circle);
								datas.add(actMap);
							}

							Map<String,Object> titleMap3 = new HashMap<String,Object>();
							titleMap3.put("type",2);
							titleMap3.put("data","公益活动");
							datas.add(titleMap3);

							List<Activity> activitys = data.getMap().getActivityList();
							for(Activity act : activitys) {
								Map<String, Object> actMap = new HashMap<String, Object>();
								actMap.put("type", 4);
								actMap.put("data", act);
								datas.add(actMap);
							}

							// A new adapter is set on each load instead of the old one being
							// updated.
							homeAdapter = new HomeAdapter(getActivity(),
									datas,imageLoader);
							pListView.setAdapter(homeAdapter);
							homeAdapter.notifyDataSetChanged();

							// The areas are stored in GlobalModel before LoadAreaEvent is posted,
							// so a subscriber reading GlobalModel sees the new list.
							areas = data.getMap().getActAreas();
							GlobalModel.getInstance().setAreas(areas);
							EventBus.getDefault().post(new LoadAreaEvent());
							mCityAdpter = new CityAdpter(getActivity(), areas, imageLoader);
							mCityListView.setAdapter(mCityAdpter);

							// Both branches end the pull-to-refresh indicator; without it the
							// spinner stays visible.
							pListView.onRefreshComplete();
						}else{
							ToastUtil.show(
									getResources()
											.getString(
													R.string.network_slow),
									getActivity());
							pListView.onRefreshComplete();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						ToastUtil.show(getResources().getString(
								R.string.network_slow), getActivity());
						// The error state is what lets the retry listener call loadData again.
						requestLoading.statuesToError();
						pListView.onRefreshComplete();
					}
				});

		mQueue.add(req);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the pull-to-refresh header, so datas is offset by one. For example,
		// position 8 maps to datas[7], the first activity in the layout traced above.
		Map<String,Object> map = datas.get(position - 1);
		int type = (Integer) map.get("type");
		// Type 3 passes a new Activity that carries only the ShowActivity's activity id. Type 4
		// passes the row's Activity as is. Other types ignore the click.
		if(3 == type){
			Intent intent = new Intent(getActivity(),ActContentActivity.class);
			ShowActivity sact = (ShowActivity) map.get("data");
			Activity activity = new Activity();
			activity.setId(sact.getActivityId());
			intent.putExtra("activity",activity);
			startActivity(intent);
		}else if(4 == type){
			Intent intent = new Intent(getActivity(),ActContentActivity.class);
			Activity act = (Activity) map.get("data");
			intent.putExtra("activity",act);
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, and an empty "result" string launches nothing.
		if (resultCode == android.app.Activity.RESULT_OK) {
			switch (requestCode) {
				case SCANNING_CODE2:
					String scanresult = data.getStringExtra("result");
					if(!StringUtils.isEmpty(scanresult)){
						Intent intent = new Intent(mContext, CheckInActivity.class);
						intent.putExtra("code", scanresult);
						startActivity(intent);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		if(view == searchBtn){
			// A logged-out user is sent to login instead of the scanner.
			if (!UserUtils.getInstance().isLogin()) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			} else {
				// On Android M and later, camera permission must already be granted; the code only
				// shows a toast and does not request it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
					if(permissionCheck != PackageManager.PERMISSION_GRANTED){
						ToastUtil.show("请开启拍照权限后使用！",getActivity());
						return;
					}
				}
				Intent intent = new Intent(getActivity(),CaptureActivity.class);
				startActivityForResult(intent,SCANNING_CODE2);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// homeAdapter is null until the first successful load; its timer runs only while the
		// fragment is resumed.
		if(homeAdapter != null)
			homeAdapter.startTimer();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(homeAdapter != null)
			homeAdapter.stopTimer();
	}

}
