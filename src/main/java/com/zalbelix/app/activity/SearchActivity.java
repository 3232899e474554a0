/*
 * Search entry screen: the user picks a category from a drop-down popup, types a keyword or taps a
 * tag, and is sent to SearchResultActivity with the category and keyword as extras. Hot tags come
 * from a GET request sent once in onCreate. History tags come from a comma-separated string kept
 * in UserUtils and are rebuilt on every onResume, so they reflect searches made from the results
 * screen. Both tag lists are laid out four per row by initeContentView. searchType is the shared
 * state: it is set from the "type" extra, changed by the popup, and read by every search launch.
 */
package com.zalbelix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalbelix.app.R;
import com.zalbelix.app.model.dto.SearchHotData;
import com.zalbelix.app.model.dto.SearchHotDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.L;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Category values sent as the "type" extra; the popup buttons map one-to-one onto them.
     */
    public static final String TYPE_ALL = "all";
    public static final String TYPE_MEMBER = "member";
    public static final String TYPE_ORG = "org";
    public static final String TYPE_ACT = "act";
    public static final String TYPE_CIRCLE = "circle";
    public static final String TYPE_TRONY = "trony_circle";

    /**
     * Looked up with findViewById in initView rather than bound. The popup buttons below are found
     * the same way because they live in the popup's own inflated layout.
     */
    TextView btnType;
    @Bind(R.id.etContent)
    EditText etContent;

    RelativeLayout btnAll;
    RelativeLayout btnMember;
    RelativeLayout btnOrg;
    RelativeLayout btnActivity;
    RelativeLayout btnDyna;
    RelativeLayout btnTrony;
    @Bind(R.id.viewSelectTags)
    LinearLayout viewSelectTags;
    @Bind(R.id.viewTags)
    LinearLayout viewTags;
    /**
     * True while the category popup is shown; cleared 250 ms after dismissal, see initToolBox.
     */
    private boolean isOpen = false;
    String searchType;
    private SearchHotDto dto;
    private List<String> hots;
    private List<String> historys;
    private PopupWindow popupWindow;
    private View content;
    private LayoutInflater layoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        layoutInflater = getLayoutInflater();
        searchType = getIntent().getStringExtra("type");
        // Binding must precede initView, which uses etContent and the tag containers.
        ButterKnife.bind(this);
        initView();
        loadData();
    }

    private void initView() {
        btnType = (TextView) findViewById(R.id.btnType);

        btnType.setOnClickListener(this);
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_NULL is handled, the action id reported when Enter is pressed instead
                // of an IME action button.
                if (actionId == EditorInfo.IME_NULL) {
                    if (StringUtils.isEmpty(etContent.getText().toString())) {
                        ToastUtil.show("搜索内容不能为空", SearchActivity.this);
                    } else {
                        String s = UserUtils.getInstance().getSearchHistory();
                        // Appends with a leading comma, so an empty stored history becomes
                        // ",word"; initHistory skips the empty first entry. Newlines are removed
                        // before storing, but a comma inside the keyword splits it into separate
                        // history tags.
                        s += "," + etContent.getText().toString().replace("\n", "");
                        UserUtils.getInstance().setSearchHistory(s);
                        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                        intent.putExtra("type", searchType);
                        intent.putExtra("keyword", etContent.getText().toString());
                        startActivity(intent);
                        // The field is cleared after launching; the new history tag appears when
                        // onResume runs on return.
                        etContent.setText("");
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });


        initToolBox();

        // A missing type, or "all", keeps the label text from the layout.
        if (!StringUtils.isEmpty(searchType)) {
            if (searchType.equals(TYPE_MEMBER)) {
                btnType.setText("会员");
            } else if (searchType.equals(TYPE_ORG)) {
                btnType.setText("机构");
            } else if (searchType.equals(TYPE_ACT)) {
                btnType.setText("活动");
            } else if (searchType.equals(TYPE_CIRCLE)) {
                btnType.setText("动态");
            } else if (searchType.equals(TYPE_TRONY)) {
                btnType.setText("创益");
            }
        }
    }

    private void initToolBox() {
        // Inflated without a parent because the view becomes the PopupWindow's content.
        content = layoutInflater.inflate(R.layout.layout_toolbox_content, null);
        btnAll = (RelativeLayout) content.findViewById(R.id.btnAll);
        btnMember = (RelativeLayout) content.findViewById(R.id.btnMember);
        btnOrg = (RelativeLayout) content.findViewById(R.id.btnOrg);
        btnActivity = (RelativeLayout) content.findViewById(R.id.btnActivity);
        btnDyna = (RelativeLayout) content.findViewById(R.id.btnDyna);
        btnTrony = (RelativeLayout) content.findViewById(R.id.btnTrony);

        btnAll.setOnClickListener(this);
        btnOrg.setOnClickListener(this);
        btnMember.setOnClickListener(this);
        btnActivity.setOnClickListener(this);
        btnDyna.setOnClickListener(this);
        btnTrony.setOnClickListener(this);

        popupWindow = new PopupWindow(content, L.d2p(this, 100), ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(R.style.popup_anim);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets taps outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The delay keeps isOpen true briefly. When a tap on btnType is what dismissed the
                // popup, the click that follows takes the dismiss branch instead of reopening it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isOpen = false;
                    }
                }, 250);
            }
        });
    }

    @OnClick(R.id.btnCancel)
    public void btnCancelClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initHistory();
    }

    private void initHistory() {
        // Entries are re-read from storage each time, and empty pieces from leading or doubled
        // commas are dropped. Example: ",a,,b" yields [a, b].
        historys = new ArrayList<>();
        String s = UserUtils.getInstance().getSearchHistory();
        if (StringUtils.isEmpty(s)) {
            // With no stored history the container is emptied directly. A string holding only
            // commas reaches initeContentView with an empty list, which also just empties it.
            viewTags.removeAllViews();
        } else {
            String[] sa = s.split(",");
            for (int i = 0; i < sa.length; i++) {
                if (!StringUtils.isEmpty(sa[i])) {
                    historys.add(sa[i]);
                }
            }

            initeContentView(this, viewTags, historys, layoutInflater, false);
        }
    }

    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        // The user id is sent only for a logged-in user; otherwise the request has no parameters.
        if (UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
        }
        GsonRequest<SearchHotDto> gsonRequest = new GsonRequest<SearchHotDto>(Request.Method.GET,
                API.getRoot(API.SEARCH_HOT), params, SearchHotDto.class, new Response.Listener<SearchHotDto>() {

            @Override
            public void onResponse(SearchHotDto data) {
                Log.d("TAG", data.toString());
                if (data.getType().equals("success")) {
                    dto = data;

                    hots = new ArrayList<>();
                    // Unlike history, empty pieces are not filtered out here.
                    String[] sa = ((SearchHotData) dto.getMap()).getHotSearch().split(",");
                    for (int i = 0; i < sa.length; i++) {
                        hots.add(sa[i]);
                    }

                    initeContentView(SearchActivity.this, viewSelectTags, hots, layoutInflater, false);

                } else {
                    // Any non-success type shows the generic slow-network message; network errors
                    // are only logged.
                    ToastUtil.show(getResources().getString(R.string.network_slow), SearchActivity.this);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        });

        mQueue.add(gsonRequest);
    }

    /**
     * Rebuilds imageContent as rows of four tags inflated from item_tags. The row count is the
     * ceiling of size / 4. Example: 6 tags give 6 / 4 = 1, plus 1 for the remainder, so two rows,
     * with the second holding tags 4 and 5 in its first two slots.
     */
    public void initeContentView(Context context, LinearLayout imageContent, List<String> list, LayoutInflater layoutInflater,
                                 boolean selectable) {
        if (imageContent != null) {
            imageContent.removeAllViews();
        }
        if (list != null && !list.isEmpty()) {
            int count = list.size() / 4;
            if (list.size() % 4 != 0) {
                count++;
            }

            for (int i = 0; i < count; i++) {
                RelativeLayout imageGroup = (RelativeLayout) layoutInflater.inflate(R.layout.item_tags, null);
                RelativeLayout iv0, iv1, iv2, iv3;
                TextView tv0, tv1, tv2, tv3;

                iv0 = (RelativeLayout) imageGroup.findViewById(R.id.btnTag1);
                tv0 = (TextView) imageGroup.findViewById(R.id.tvTag1);
                iv1 = (RelativeLayout) imageGroup.findViewById(R.id.btnTag2);
                tv1 = (TextView) imageGroup.findViewById(R.id.tvTag2);
                iv2 = (RelativeLayout) imageGroup.findViewById(R.id.btnTag3);
                tv2 = (TextView) imageGroup.findViewById(R.id.tvTag3);
                iv3 = (RelativeLayout) imageGroup.findViewById(R.id.btnTag4);
                tv3 = (TextView) imageGroup.findViewById(R.id.tvTag4);

                // Slot 0 is always filled, since i * 4 < size holds for every row counted above.
                String tag = list.get(i * 4);
                tv0.setText(tag);
                // Inside these anonymous subclasses the name tag refers to the inherited
                // TagSelectListener field, which shadows outer locals. Each slot therefore
                // searches for the string passed to its own constructor.
                iv0.setOnClickListener(new TagSelectListener(tag) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        toSearch(tag);
                    }
                });

                // Slots 1 to 3 are made visible only when the list reaches them; otherwise they
                // keep the visibility set in item_tags.
                if (i * 4 + 1 < list.size()) {
                    String tag1 = list.get(i * 4 + 1);
                    iv1.setVisibility(View.VISIBLE);
                    tv1.setText(tag1);
                    iv1.setOnClickListener(new TagSelectListener(tag1) {
                        @Override
                        public void onClick(View v) {
                            super.onClick(v);
                            toSearch(tag);
                        }
                    });
                }

                if (i * 4 + 2 < list.size()) {
                    String tag2 = list.get(i * 4 + 2);
                    iv2.setVisibility(View.VISIBLE);
                    tv2.setText(tag2);
                    iv2.setOnClickListener(new TagSelectListener(tag2) {
                        @Override
                        public void onClick(View v) {
                            super.onClick(v);
                            toSearch(tag);
                        }
                    });
                }

                if (i * 4 + 3 < list.size()) {
                    String tag3 = list.get(i * 4 + 3);
                    iv3.setVisibility(View.VISIBLE);
                    tv3.setText(tag3);
                    iv3.setOnClickListener(new TagSelectListener(tag3) {
                        @Override
                        public void onClick(View v) {
                            super.onClick(v);
                            toSearch(tag);
                        }
                    });
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = L.dip2px(context, 5);
                // Every row gets a top margin; only the last row also gets a bottom margin,
                // closing the block.
                if (i == count - 1) {
                    params.bottomMargin = L.dip2px(context, 5);
                }
                imageContent.addView(imageGroup, params);
            }
        }
    }

    /**
     * Launches results for a tapped tag with the current searchType; unlike the keyboard path, it
     * does not add the tag to history.
     */
    private void toSearch(String tag) {
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("type", searchType);
        intent.putExtra("keyword", tag);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The first tap shows the popup below btnType; a second tap while it is open dismisses it.
        if (v == btnType) {
            if (!isOpen) {
                popupWindow.showAsDropDown(v, -L.d2p(this, 0), -L.d2p(this, 0));
                isOpen = true;
            } else {
                popupWindow.dismiss();
            }
        } else if (v == btnAll) {
            searchType = TYPE_ALL;
            btnType.setText("全部");
            popupWindow.dismiss();
        } else if (v == btnMember) {
            searchType = TYPE_MEMBER;
            btnType.setText("会员");
            popupWindow.dismiss();
        } else if (v == btnOrg) {
            searchType = TYPE_ORG;
            btnType.setText("机构");
            popupWindow.dismiss();
        } else if (v == btnActivity) {
            searchType = TYPE_ACT;
            btnType.setText("活动");
            popupWindow.dismiss();
        } else if (v == btnDyna) {
            searchType = TYPE_CIRCLE;
            btnType.setText("动态");
            popupWindow.dismiss();
        } else if (v == btnTrony) {
            searchType = TYPE_TRONY;
            btnType.setText("创益");
            popupWindow.dismiss();
        }
    }

    // 清楚历史
    @OnClick(R.id.btnClear)
    public void btnClearClick() {
        // Stores an empty history and rebuilds, which takes the empty-string branch and clears
        // viewTags.
        UserUtils.getInstance().setSearchHistory("");
        initHistory();
    }

    /**
     * Holds the tag string for one tag slot. Its onClick does nothing, so the anonymous subclasses
     * in initeContentView supply the action and call super first.
     */
    private static class TagSelectListener implements View.OnClickListener {
        public String tag;

        public TagSelectListener(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String t) {
            tag = t;
        }

        @Override
        public void onClick(View v) {
        }
    }
}
