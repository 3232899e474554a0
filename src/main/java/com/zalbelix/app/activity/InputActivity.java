/*
 * Posts a comment on an activity, either at top level or as a reply. onCreate reads activityId,
 * parentId and the parent Comment from the intent. sendText sends these with the user id and the
 * typed content to the add-comment endpoint. On success it attaches parent to the returned
 * comment, posts it in a SendCommentEvent and closes. Tapping contentView closes without sending.
 */
package com.zalbelix.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalbelix.app.R;
import com.zalbelix.app.eventbus.SendCommentEvent;
import com.zalbelix.app.model.Comment;
import com.zalbelix.app.model.dto.AddCommentDto;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 输入界面
 */
public class InputActivity extends BaseActivity {

    public final static int COMMENT = 0;

    @Bind(R.id.sendBtn)
    Button btnSend;
    @Bind(R.id.inputEt)
    EditText etInput;
    @Bind(R.id.contentView)
    RelativeLayout contentView;

    /**
     * Activity the comment belongs to; 0 when the extra is absent.
     */
    private long activityId;

    /**
     * Id of the comment being replied to; 0 means a top-level comment, see sendText.
     */
    private long parentId;

    /**
     * Parent comment object, null when the intent carries none. It is not sent to the server; it
     * is attached to the returned comment for subscribers.
     */
    private Comment parent;

    private int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_input);
        type = getIntent().getIntExtra("type", 0);
        activityId = getIntent().getLongExtra("activityId", 0);
        parentId = getIntent().getLongExtra("parentId", 0);
        // The cast needs the extra to be a Comment or absent; any other Serializable throws
        // ClassCastException.
        parent = (Comment) getIntent().getSerializableExtra("parent");
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
    }


    @OnClick(R.id.contentView)
    public void contentClick() {
        finish();
    }

    @OnClick(R.id.sendBtn)
    public void sendClick() {
        sendText();
    }


    /**
     * 发表评论
     */
    public void sendText() {

        if (StringUtils.isEmpty(etInput.getText())) {
            ToastUtil.show("请填写评论内容", this);
            return;
        }

        showLoadingView();
        Map<String, String> params = new HashMap<String, String>();
        UserUtils.putUserIdParams(params);
        params.put("activityId", String.valueOf(activityId));
        // parentId 0 is sent as an empty string, not "0". For example, 0 gives parentId="" and 42
        // gives parentId="42".
        if (parentId == 0) {
            params.put("parentId", "");
        } else {
            params.put("parentId", String.valueOf(parentId));
        }
        params.put("content", etInput.getText().toString());
        GsonRequest<AddCommentDto> ordersInfoReq = new GsonRequest<AddCommentDto>(
                Request.Method.POST,
                API.getRoot(API.ADD_COMMENT),
                params,
                AddCommentDto.class,
                new Response.Listener<AddCommentDto>() {
                    @Override
                    public void onResponse(AddCommentDto data) {
                        hidenLoadingView();
                        String type = data.getType();
                        // Success depends only on the type string. On any other value the screen
                        // stays open with the typed text, so the user can retry.
                        if (type.equals("success")) {

                            SendCommentEvent sendCommentEvent = new SendCommentEvent();
                            Map<String, String> params = new HashMap<String, String>();
                            // The local parent replaces whatever parent the returned comment had,
                            // so subscribers see the object that opened this screen. With no
                            // parent extra it becomes null.
                            data.getMap().getComment().setParent(parent);
                            sendCommentEvent.setComment(data.getMap().getComment());
                            EventBus.getDefault().post(sendCommentEvent);

                            hidenSoftKB();
                            finish();
                        } else {
                            ToastUtil.show(getResources().getString(R.string.network_slow), InputActivity.this);
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);
                        hidenLoadingView();
                    }
                });

        mQueue.add(ordersInfoReq);
    }
}
