/*
 * Shows a launch ad, then moves on to MainActivity after a countdown, a skip tap or an image tap.
 * If an ad list was cached under "ad", onCreate shows it at once; it also fetches the list from
 * the server. A Handler message with what 1 ticks once a second, counting down and updating the
 * button until time runs out. The response caches the new JSON and advances the stored ad index,
 * so the next launch shows the next ad. Both click handlers remove pending what-1 messages before
 * leaving, so the countdown cannot open MainActivity a second time.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zalbelix.app.R;
import com.zalbelix.app.model.Ad;
import com.zalbelix.app.model.dto.AdData;
import com.zalbelix.app.model.dto.AdDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class AdActivity extends BaseActivity {

    @Bind(R.id.ivContent)
    ImageView ivContent;
    @Bind(R.id.btnJump)
    Button btnJump;

    /**
     * Seconds left in the countdown. Starting at 5, the ticks at 1 to 4 seconds show 4, 3, 2 and
     * 1, and the tick at about 5 seconds opens MainActivity.
     */
    private int interal = 5;

    /**
     * Set only when a cached ad was parsed in onCreate; while it is set, the network response
     * neither replaces adDto nor reloads the image.
     */
    private boolean hasData = false;

    AdDto adDto;

    /**
     * Position of the ad to show, read from UserUtils; initAdImage and ivContentClick both index
     * the carousel list with it.
     */
    private int lastIndex;

    /**
     * Each message posts the next one a second later while time remains, so a single chain of
     * messages drives the whole countdown.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            interal--;
            if(interal>0)
            {
                Message message = handler.obtainMessage(1);
                handler.sendMessageDelayed(message,1000);
                btnJump.setText("跳过"+interal);
            }else {
                Intent intent = new Intent(AdActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        ButterKnife.bind(this);

        // The countdown starts before any data loads, so the screen leaves after about five
        // seconds even if the request never answers.
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message,1000);
        initView();

        String ad = UserUtils.getInstance().getString("ad");
        lastIndex = UserUtils.getInstance().getLastAdIndex();

        // Both null and an empty string mean there is no cached ad.
        if(ad!=null && !ad.equals("")){
            hasData = true;
            adDto = new Gson().fromJson(ad, AdDto.class);
            initAdImage();
        }

        // Runs even when a cached ad is showing, so the cache and stored index are refreshed for
        // the next launch.
        loadData();

    }

    public void initView() {

    }

    /**
     *  Load data
     */
    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();

        GsonRequest<AdDto> gsonRequest = new GsonRequest<>(Request.Method.GET, API.getRoot(API.GET_AD),
                params, AdDto.class, new Response.Listener<AdDto>() {
            @Override
            public void onResponse(AdDto data) {
                // The response replaces adDto only when no cached image is showing, so clicks
                // act on the list that was displayed at lastIndex.
                if (data.getType().equals("success")) {
                    if(hasData == false)
                    {
                        adDto = data;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Every successful response is cached, even when the screen keeps
                            // showing the older list.
                            String json = new Gson().toJson(data);
                            UserUtils.getInstance().setString("ad", json);

                            if(hasData == false)
                            {
                                initAdImage();
                            }

                            // Advances the stored index with wraparound against the fresh list:
                            // with size 3, lastIndex 2 gives 3 >= 3, so 0 is stored, while
                            // lastIndex 0 stores 1. A null list also stores 0.
                            if(data.getMap().getAdCarouselFigureList() == null || (lastIndex+1) >= data.getMap().getAdCarouselFigureList().size())
                            {
                                UserUtils.getInstance().setLastAdIndex(0);
                            }else
                            {
                                UserUtils.getInstance().setLastAdIndex(lastIndex+1);
                            }

                            // When the displayed list has no ads, ivContentClick takes its
                            // fallback branch and goes straight to MainActivity.
                            if(adDto.getMap().getAdCarouselFigureList() == null || adDto.getMap().getAdCarouselFigureList().isEmpty()){
                                ivContentClick();
                            }
                        }
                    });
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), AdActivity.this);
                }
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
     * Loads the ad at lastIndex into ivContent with Picasso, showing R.drawable.start until the
     * image arrives. It does nothing when the list is null or empty, and needs adDto to be set
     * first.
     */
    private void initAdImage()
    {
        if(adDto.getMap().getAdCarouselFigureList() != null && !adDto.getMap().getAdCarouselFigureList().isEmpty()){
            Picasso.with(this).load(API.getImageRoot(adDto.getMap().getAdCarouselFigureList().get(lastIndex).getCoverImage())).placeholder(R.drawable.start).fit().into(ivContent);
        }
    }

    private void toMain()
    {
        Intent intent = new Intent(AdActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btnJump)
    public void btnJumpClick(){
        handler.removeMessages(1);
        toMain();
    }

    @OnClick(R.id.ivContent)
    public void ivContentClick()
    {
        handler.removeMessages(1);
        // adDto is still null when nothing was cached and no response has arrived; that case and
        // an empty list only open MainActivity.
        if(adDto != null && adDto.getMap().getAdCarouselFigureList() != null && !adDto.getMap().getAdCarouselFigureList().isEmpty()){

            Ad ad = adDto.getMap().getAdCarouselFigureList().get(lastIndex);

            // "webpage" ads open BaseWebActivity with the redirect URL, and other types open
            // ActContentActivity with the ad's activity. Either way MainActivity starts first and
            // this screen finishes, so the detail screen sits above MainActivity in the back
            // stack.
            if(ad.getAdCarouselFigure().getAdType().equals("webpage"))
            {
                Intent intent = new Intent(AdActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

                intent = new Intent(AdActivity.this, BaseWebActivity.class);
                intent.putExtra("url",ad.getAdCarouselFigure().getRedirectUrl());
                startActivity(intent);
            }else
            {
                Intent intent = new Intent(AdActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

                intent = new Intent(AdActivity.this, ActContentActivity.class);
                intent.putExtra("activity",ad.getAdCarouselFigure().getActivity());
                startActivity(intent);
            }

        }else
        {
            Intent intent = new Intent(AdActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
