/*
 * Lets the user pick tags from a list fetched from the server and hands the picks back through an
 * event bus. loadData requests the tags asynchronously; on success initTags stores them and draws
 * them four per row into viewTags. Tapping a tag in viewTags moves it into selectTags, tapping one
 * in viewSelectTags moves it back, and each move redraws both containers from the two lists. The
 * OK button posts the selection in a SelectTagEvent and closes the screen.
 */
package com.zalbelix.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalbelix.app.R;
import com.zalbelix.app.model.SelectTagEvent;
import com.zalbelix.app.model.Tag;
import com.zalbelix.app.model.dto.TagData;
import com.zalbelix.app.model.dto.TagDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.L;
import com.zalbelix.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TagsActivity extends BaseActivity {

    @Bind(R.id.viewSelectTags)
    LinearLayout viewSelectTags;
    @Bind(R.id.viewTags)
    LinearLayout viewTags;
    @Bind(R.id.etTag)
    EditText etTag;

    /**
     * Tags still available to pick; replaced wholesale by the server response, then changed in
     * place by tagSelect.
     */
    private List<Tag> tags;
    /**
     * Tags the user has picked; null until the first successful load, when initTags creates it
     * empty.
     */
    private List<Tag> selectTags;
    private LayoutInflater mLayoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);

        mLayoutInflater = getLayoutInflater();
        ButterKnife.bind(this);

        // The request is asynchronous, so initView below runs first while tags is still null and
        // only clears viewTags; the tags appear later through initTags.
        loadData();
        initView();
    }

    private void initTags(){
        // Each successful load starts a fresh, empty selection; viewSelectTags is not redrawn
        // here.
        selectTags = new ArrayList<>();
        if(tags == null)
            tags = new ArrayList<>();

        initeContentView(this,viewTags,tags,mLayoutInflater,true);

    }

    private void initView() {
        initBackBtn();

        initeContentView(this,viewTags,tags,mLayoutInflater,true);

    }

    @OnClick(R.id.btnOk)
    public void btnOkClick(){
        SelectTagEvent selectTagEvent = new SelectTagEvent();
        selectTagEvent.setTags(this.selectTags);

        // Posted on the org.greenrobot default bus, so only subscribers registered on that bus
        // receive it.
        EventBus.getDefault().post(selectTagEvent);

        finish();
    }

    /**
     * Holds the tag a row slot stands for; the anonymous subclasses in initeContentView override
     * onClick and read this.tag to know which tag was tapped.
     */
    private static class TagSelectListener implements View.OnClickListener{


        public Tag getTag() {
            return tag;
        }

        public void setTag(Tag tag) {
            this.tag = tag;
        }

        public TagSelectListener(Tag tag) {
            this.tag = tag;
        }

        public Tag tag;
        @Override
        public void onClick(View v) {

        }
    }

    // 每行显示4个标签
    public void initeContentView(Context context,LinearLayout viewContent, List<Tag> tags, LayoutInflater mLayoutInflater,boolean selectable) {

        if (viewContent != null)
            viewContent.removeAllViews();

        if (tags == null || tags.isEmpty())
            return ;


        // Rounds up to whole rows: 10 tags give 10 / 4 = 2 with remainder 2, so 3 rows.
        int groupCount = tags.size() / 4;
        if ( tags.size() % 4 != 0)
            groupCount ++;

        for (int i = 0; i < groupCount; i++) {
            RelativeLayout viewImageGroup = (RelativeLayout) mLayoutInflater.inflate(R.layout.item_tags, null);


            RelativeLayout btnItem1 = (RelativeLayout) viewImageGroup.findViewById(R.id.btnTag1);
            TextView tvItem1 = (TextView) viewImageGroup.findViewById(R.id.tvTag1);

            RelativeLayout btnItem2 = (RelativeLayout) viewImageGroup.findViewById(R.id.btnTag2);

            TextView tvItem2 = (TextView) viewImageGroup.findViewById(R.id.tvTag2);

            RelativeLayout btnItem3 = (RelativeLayout) viewImageGroup.findViewById(R.id.btnTag3);
            TextView tvItem3 = (TextView) viewImageGroup.findViewById(R.id.tvTag3);

            RelativeLayout btnItem4 = (RelativeLayout) viewImageGroup.findViewById(R.id.btnTag4);
            TextView tvItem4 = (TextView) viewImageGroup.findViewById(R.id.tvTag4);

            final Tag tag1 = tags.get(i * 4);
            tvItem1.setText(tag1.getName());

            btnItem1.setOnClickListener(new TagSelectListener(tag1) {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    tagSelect(this.tag, selectable);
                }
            });

            // Slots two to four are made visible and wired only when their index exists; with 10
            // tags the third row fills slots one and two (indexes 8 and 9) and leaves slots three
            // and four as the layout defines them.
            if ( i * 4 + 1 < tags.size() ) {
                final Tag tag = tags.get(i * 4 + 1);

                btnItem2.setVisibility(View.VISIBLE);
                tvItem2.setText(tag.getName());

                btnItem2.setOnClickListener(new TagSelectListener(tag) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        tagSelect(this.tag, selectable);
                    }
                });
            }
            if (  i * 4 + 2 < tags.size() ) {

                final Tag tag = tags.get(i * 4 + 2);

                btnItem3.setVisibility(View.VISIBLE);
                tvItem3.setText(tag.getName());

                btnItem3.setOnClickListener(new TagSelectListener(tag){
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        tagSelect(this.tag, selectable);
                    }
                });
            }
            if ( i * 4 + 3 <  tags.size()) {


                final Tag tag =tags.get(i * 4 + 3);

                btnItem4.setVisibility(View.VISIBLE);
                tvItem4.setText(tag.getName());

                btnItem4.setOnClickListener(new TagSelectListener(tag){
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        tagSelect(this.tag, selectable);
                    }
                });
            }


            LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every row gets a 5 dp top gap, converted to pixels by L.dip2px; only the last row
            // also gets a 5 dp bottom gap.
            layoutParams.topMargin = L.dip2px(context,5);
            if ( i == groupCount -1)
                layoutParams.bottomMargin = L.dip2px(context,5);

            viewContent.addView(viewImageGroup,layoutParams);
        }
    }

    /**
     * Moves one tag between the two lists and rebuilds both containers, which recreates every
     * click listener. With tags [A, B, C], tapping B gives selectTags [B] and tags [A, C]; tapping
     * B again appends it, giving tags [A, C, B].
     */
    private void tagSelect(Tag tag ,boolean selectable){

        if ( selectable ) {
            selectTags.add(tag);
            tags.remove(tag);
        }else {
            tags.add(tag);
            selectTags.remove(tag);
        }

        // The available list is always drawn as selectable and the selected list never, so a click
        // in either container moves the tag to the other.
        initeContentView(this,viewTags, tags,mLayoutInflater, true);
        initeContentView(this,viewSelectTags,selectTags,mLayoutInflater,false);
    }

    private void loadData() {

        Map<String, String> params = new HashMap<String, String>();


        GsonRequest<TagDto> gsonRequest = new GsonRequest<TagDto>(Request.Method.GET, API.getRoot(API.GET_TAGS),params,
                TagDto.class, new Response.Listener<TagDto>() {
            @Override
            public void onResponse(TagDto dto) {
                Log.d("TAG", dto.toString());
                // Only a type of success loads the tags; any other type shows the network_slow
                // toast and leaves the screen unchanged.
                if (dto.getType().equals("success")) {
                    tags = dto.getMap().getSysTags();
                    initTags();
                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), TagsActivity.this);
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // A failed request switches requestLoading, which this class inherits, to its
                // error state.
                requestLoading.statuesToError();
            }
        });

        mQueue.add(gsonRequest);

    }
}
