/*
 * Shows a paged, pull-to-refresh list of a user's circle posts and opens a detail screen when a
 * row is tapped. loadData sends the current pageNumber and turns each returned Circle into a map
 * with a type key and the circle under "data". Page 1 replaces the adapter, while later pages are
 * appended to the adapter's list. datas is kept pointing at the list the adapter shows, because
 * onItemClick and delCircle read it. A post the user published gets a delete button that asks for
 * confirmation and, on success, removes the matching row by id.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PersonDynaActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private LayoutInflater         layoutInflater;
	private PullToRefreshListView  pListView;
	private AllActivityAdapter     mAdapter;
	/**
	 * After a successful load this is the very list the adapter holds, so a removal from it shows
	 * once notifyDataSetChanged runs.
	 */
	private List<Map<String,Object>>datas;
    private UserInfoDto dto;
    /**
     * One-based page to request: pull-down resets it to 1, pull-up advances it, and a response
     * whose type is not "success" steps an advanced value back.
     */
    private int pageNumber=1;
    private Activity activity;
    private RequestLoadingWeb requestLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	public void initView() {
		setContentView(R.layout.activity_my_dyna);
		initBackBtn();
		layoutInflater = getLayoutInflater();
		activity = (Activity) getIntent().getSerializableExtra("activity");

        // The overlay's retry click reloads only when the overlay is in the error state, which the
        // Volley error listener sets.
        requestLoading = new RequestLoadingWeb(getWindow());
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status 2: the previous load failed
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR) {
                    loadData();
                }
            }
        });

        this.pListView = (PullToRefreshListView) findViewById(R.id.pListView);
        // BOTH enables pull-down, which reloads the first page, and pull-up, which fetches the
        // next page.
        this.pListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.pListView.setOnItemClickListener(this);
        this.pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request. If the reply is not "success",
                // onResponse decrements it again, so the next pull-up asks for the same page.
                pageNumber=pageNumber+1;
                loadData();
            }
        });

        // Only the first load shows the loading overlay; loads started by pulling rely on the
        // list's own refresh indicator.
        requestLoading.statuesToInLoading();
        loadData();
    }

    private void loadData(){
        Map<String,String> params = new HashMap<String, String>();
        params.put("pageNumber", String.valueOf(pageNumber));
        // The page size is fixed at 20 rows.
        params.put("pageSize", String.valueOf(20));
        // The user id parameters are added only for a logged-in user; otherwise the request
        // carries just the paging values.
        if(UserUtils.getInstance().isLogin()){
            UserUtils.putUserIdParams(params);
            params.put("userId",String.valueOf(UserUtils.getInstance().getUserId()));
        }

        GsonRequest<UserInfoDto> gsonRequest = new GsonRequest<UserInfoDto>(Request.Method.GET ,API.getRoot(API.GET_USER_INFO), params,UserInfoDto.class, new Response.Listener<UserInfoDto>() {
            @Override
            public void onResponse(UserInfoDto data) {
                Log.d("TAG", data.toString());
                requestLoading.statuesToNormal();
                // Any type other than "success" shows a toast, leaves the list as it was, ends the
                // refresh indicator and steps an advanced page number back.
                if(data.getType().equals("success")){
                    dto = data;
                    datas = new LinkedList<Map<String, Object>>();
                    // The response map is cast to UserInfoData. Each circle becomes a map with
                    // type 3 and the circle under "data", the shape that getCircleView,
                    // onItemClick and delCircle read.
                    List<Circle> activitys = ((UserInfoData)data.getMap()).getCircleList();
                    for (Circle activity : activitys) {
                        Map<String, Object> showActMap = new HashMap<String, Object>();
                        showActMap.put("type",3);
                        showActMap.put("data", activity);
                        datas.add(showActMap);
                    }
                    // A first page, or a first success with no adapter yet, gets a fresh adapter.
                    // Otherwise the new rows join the adapter's list and datas is pointed back at
                    // that combined list so its indices match the screen. For example, page 2 with
                    // 20 rows after 20 shown leaves datas with 40 entries.
                    if(pageNumber==1 || mAdapter==null){
                        mAdapter = new AllActivityAdapter(PersonDynaActivity.this,datas,imageLoader);
                        pListView.setAdapter(mAdapter);
                    }else{
                        mAdapter.getDatas().addAll(datas);
                        datas = mAdapter.getDatas();
                    }

                    mAdapter.notifyDataSetChanged();
                    pListView.onRefreshComplete();
                }else{
                    if(pageNumber>1){
                        pageNumber=pageNumber-1;
                    }
                    pListView.onRefreshComplete();
                    ToastUtil.show(getResources().getString(R.string.network_slow), PersonDynaActivity.this);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Switching the overlay to error is what lets its retry click call loadData again.
                requestLoading.statuesToError();
                pListView.onRefreshComplete();
            }
        });
        mQueue.add(gsonRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is reduced by one because the pull-to-refresh list places its header at
        // position 0; the first data row arrives as position 1 and maps to datas index 0.
        Circle circle = (Circle) datas.get(position-1).get("data");
        Intent intent = new Intent(this,DynaActivity.class);
        intent.putExtra("dyna", circle);

        // A detailsType of "org" opens the detail screen with type 0, and any other value opens it
        // with type 1.
        if(((String)circle.getParams().get("detailsType")).equals("org")){
            intent.putExtra("type",0);
        }else{
            intent.putExtra("type",1);
        }

        startActivity(intent);
    }
    
    /**
     * Adapter over the row maps. Every position is drawn as a circle row, whatever its type key
     * says.
     */
    public class AllActivityAdapter extends BaseAdapter{
		private LayoutInflater layoutInflater;
		private List<Map<String, Object>> datas;
		private Context context;
		private ImageLoader imageLoader;

		public AllActivityAdapter(Context context, List<Map<String, Object>> datas,ImageLoader imageLoader){
			this.context 		= context;
			this.datas   		= datas;
			this.imageLoader 	= imageLoader;
			layoutInflater = LayoutInflater.from(context);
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
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			return getCircleView(position,convertView);
		}
		private View getCircleView(int position, View convertView) {
			final CircleHolder viewHolder;

			// A fresh row is inflated and its holder stored as the tag; a recycled row reuses the
			// holder from its tag, so every field set below must be reset for each position.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_comment, null);
				viewHolder = new CircleHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CircleHolder) convertView.getTag();
			}
			final Circle comment = (Circle) datas.get(position).get("data");

            // The quoted-post area is hidden in every row of this list, and so is the reply button
            // further down.
            viewHolder.refeRootView.setVisibility(View.GONE);
			viewHolder.tvContent.setText(comment.getContent());
			viewHolder.tvDate.setText(comment.getCreateDate());

            Map<String,Object> member = (Map<String, Object>) comment.getParams().get("member");
            // Any pending Picasso load for a recycled avatar view is cancelled and the default
            // avatar is set first, so an image from an earlier row cannot land in this one. A new
            // load starts only when the avatar path is non-empty.
            Picasso.with(PersonDynaActivity.this).cancelRequest(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageResource(R.drawable.def_avatar);
            if(member.get("avatar")!=null&&!StringUtils.isEmpty((String) member.get("avatar"))){
                Picasso.with(PersonDynaActivity.this).load(API.getImageRoot((String) member.get("avatar"))).placeholder(R.drawable.def_avatar).into(viewHolder.ivAvatar);
            }
            viewHolder.tvName.setText((String) member.get("name"));

			viewHolder.btnReply.setVisibility(View.GONE);
			
			 //circle图片列表设置
            if(comment.getImageList()!=null&&!comment.getImageList().isEmpty()){
                viewHolder.imageRootView.setVisibility(View.VISIBLE);
                List<String> urls = new ArrayList<String>();
                for(int i=0;i<comment.getImageList().size();i++){
                    urls.add((String) ((Map) comment.getImageList().get(i)).get("url"));
                }
                initImageContentView(viewHolder.imageRootView,urls);
            }else{
                viewHolder.imageRootView.setVisibility(View.GONE);
            }

            // The delete button is shown when params is null or isSelfPublish is true. Its
            // listener captures this row's circle, so the dialog deletes the post that was tapped.
            if(comment.getParams()!=null&&!(Boolean)comment.getParams().get("isSelfPublish")){
                viewHolder.btnDel.setVisibility(View.GONE);
            }else{
                viewHolder.btnDel.setVisibility(View.VISIBLE);
                viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.getInstance().setContext(PersonDynaActivity.this);
                        // The dialog cannot be cancelled, so it closes only through one of its two
                        // buttons, and each button dismisses it. Only the confirm button calls
                        // delCircle.
                        DialogUtil.getInstance().createAlertDiaog("提示", "确认要删除吗?",
                                0, "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtil.getInstance().dismissAlertDialog();
                                        delCircle(comment);
                                    }
                                }, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtil.getInstance().dismissAlertDialog();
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
		
		class CircleHolder {
			@Bind(R.id.ivAvatar)
			ImageView    ivAvatar;
			@Bind(R.id.tvName)
			TextView     tvName;
			@Bind(R.id.tvLocation)
			TextView     tvLocation;
			@Bind(R.id.refeRootView)
			RelativeLayout         refeRootView;
			@Bind(R.id.tvRefContent)
			TextView          tvRefContent;
			@Bind(R.id.tvContent)
			TextView     tvContent;
            @Bind(R.id.tvRefName)
            TextView tvRefName;
			@Bind(R.id.tvDate)
			TextView     tvDate;
			@Bind(R.id.btnDel)
			TextView btnDel;
			@Bind(R.id.btnReply)
			RelativeLayout         btnReply;
			@Bind(R.id.imageRootView)
            LinearLayout imageRootView;


            public CircleHolder(View view){
                ButterKnife.bind(this,view);
            }
		}
	}
    /**
     * Fills the container with rows of up to three image slots. Earlier rows are removed first,
     * since the container may come from a recycled list row.
     */
    private void initImageContentView(LinearLayout imageContent, List<String> list) {
        if (list != null && !list.isEmpty()) {
            if (imageContent != null) {
                imageContent.removeAllViews();
            }
            // Takes the ceiling of size / 3. For 7 URLs, 7 / 3 is 2 and the remainder 1 adds a
            // row, giving 3 rows whose last holds one image.
            int count = list.size() / 3;
            if (list.size() % 3 != 0) {
                count++;
            }
            for (int i = 0; i < count; i++) {
                LinearLayout imageGroup = (LinearLayout) layoutInflater.inflate(R.layout.item_image_content, null);
                NetworkImageView iv0    = (NetworkImageView) imageGroup.findViewById(R.id.iv0);
                NetworkImageView iv1   	 = (NetworkImageView) imageGroup.findViewById(R.id.iv1);
                NetworkImageView iv2 	= (NetworkImageView) imageGroup.findViewById(R.id.iv2);
                String url0 = list.get(i * 3);

                iv0.setImageUrl(API.getImageRoot(url0), imageLoader);
                // The first slot of a row is always filled; the second and third are filled and
                // made visible only when the list has a URL for them.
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

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = L.dip2px(this, 5);
                // Every row gets a 5 dp top margin, and only the last row also gets a 5 dp bottom
                // margin.
                if (i == count - 1) {
                    params.bottomMargin = L.dip2px(this, 5);
                }
                imageContent.addView(imageGroup, params);
            }
        }
    }

    /**
     * Sends a POST that deletes the circle by id, with type "activity" and the user id parameters,
     * while the loading view is shown. A null circle sends nothing.
     */
    private void delCircle(final Circle comment) {
        if(comment!=null){
            showLoadingView();

            Map<String,String> params = new HashMap<String, String>();
            UserUtils.putUserIdParams(params);
            params.put("type","activity");
            params.put("circleId",String.valueOf(comment.getId()));

            GsonRequest<AddCommentDto> gsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST ,API.getRoot(API.DEL_CIRCLE), params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
                @Override
                public void onResponse(AddCommentDto data) {
                    hidenLoadingView();
                    if(data.getType().equals("success")){
                        for (int i=0;i<datas.size();i++){
                            Map<String,Object> data2 = datas.get(i);
                            int type = (int)data2.get("type");
                            Circle comment2 = (Circle) data2.get("data");
                            // The loop stops at the first row whose circle id matches, so at most
                            // one row is removed before the list is redrawn.
                            if(comment2.getId()==comment.getId()){
                                datas.remove(data2);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // On a reply that is not "success", the server's content text is shown and
                        // the list is left unchanged.
                        ToastUtil.show(data.getContent(),PersonDynaActivity.this);
                    }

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
