/*
 * Runs one live broadcast from the device camera and mixes it with the chat room of the same
 * broadcast. onCreate reads id, liveBroadcast and type from the intent, configures a KSYStreamer
 * with the broadcast's RTMP URL, and joins the Rong IM chat room keyed by id. Pushing starts only
 * when the streamer reports status 1000, which travels from mOnStatusListener through mHandler.
 * Chat room messages arrive as NewLiveMessageEvent and are routed by content type into the chat
 * list, the avatar strip and member count, or a heart animation. Tapping an avatar loads that
 * user's profile into a slide-up panel with follow, home and report actions. Close and back both
 * ask for confirmation, then stop the stream, post an end request chosen by type, and reveal an
 * end overlay for leaving or deleting.
 */
package com.zalbelix.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ksy.recordlib.service.core.KSYStreamer;
import com.ksy.recordlib.service.core.KSYStreamerConfig;
import com.ksy.recordlib.service.streamer.OnStatusListener;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.zalbelix.app.R;
import com.zalbelix.app.adapter.HorizontalListViewAdapter;
import com.zalbelix.app.adapter.LiveChatAdapter;
import com.zalbelix.app.eventbus.NewLiveMessageEvent;
import com.zalbelix.app.im.GiftMessage;
import com.zalbelix.app.im.HandleChatroomMessage;
import com.zalbelix.app.manager.IMManager;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.model.LiveBroadcast;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.model.dto.AddCommentDto;
import com.zalbelix.app.model.dto.BaseDto;
import com.zalbelix.app.model.dto.UserInfoDto2;
import com.zalbelix.app.utils.API;
import com.zalbelix.app.utils.DialogUtil;
import com.zalbelix.app.utils.GsonRequest;
import com.zalbelix.app.utils.NetWork;
import com.zalbelix.app.utils.StringUtils;
import com.zalbelix.app.utils.ToastUtil;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.HorizontalListView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ixrelia.library.PeriscopeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 推流
 */
public class PushStreamActivity extends BaseActivity implements View.OnLayoutChangeListener {
    /**
     * Created in initCamera and released and nulled in onDestroy; the lifecycle forwarders check
     * for null because of that clearing.
     */
    private KSYStreamer mStreamer;
    private Handler mHandler;
    /**
     * type picks between these values: TYPE_LIVE shows btnDel and ends the broadcast through
     * END_VIDEO with id, and any other value hides btnDel and ends it through END_TRONY_LIVE with
     * liveBroadcast.getId().
     */
    public static final int TYPE_LIVE = 0;//直播
    public static final int TYPE_TRONY_LIVE = 1;//社
    /**
     * Intent extra "id", defaulting to 0. It serves as the chat room id, the IM message target,
     * the END_VIDEO id and the deleted broadcast id.
     */
    private long id;
    private int type;
    @Bind(R.id.activityRootView)
    View activityRootView;
    @Bind(R.id.ivAvatar)
    ImageView ivAvatar;
    @Bind(R.id.tvCount)
    TextView tvCount;
    @Bind(R.id.viewToolBar)
    RelativeLayout viewToolBar;
    @Bind(R.id.btnChat)
    ImageView btnChat;
    @Bind(R.id.btnClose)
    ImageView btnClose;
    @Bind(R.id.btnCamera)
    ImageView btnCamera;
    @Bind(R.id.btnSkin)
    ImageView btnSkin;

    private GLSurfaceView mCameraPreview;

    private int screenHeight = 0;// 屏幕高度
    /**
     * Set in initChatView to one third of the display height, for example 1920 px gives 640 px.
     * onLayoutChange compares bottom-edge jumps against it.
     */
    private int keyHeight = 0; // 软件盘弹起后所占高度阀值

    @Bind(R.id.etChat)
    EditText etChat;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.btnSend)
    Button btnSend;
    @Bind(R.id.viewEt)
    RelativeLayout viewEt;
    @Bind(R.id.viewPeriscope)
    PeriscopeLayout viewPeriscope;

    /**
     * Backing list handed to LiveChatAdapter; new entries are added through
     * liveChatAdapter.addMessage rather than to this list directly.
     */
    private List<Message> messages;//消息
    private LiveChatAdapter liveChatAdapter;
    @Bind(R.id.listViewAvatar)
    HorizontalListView listViewAvatar;
    /**
     * Starts empty and backs avatarAdapter; members are added and removed through the adapter as
     * join and leave messages arrive.
     */
    private List<Member> joinMembers;

    HorizontalListViewAdapter avatarAdapter;// 头像列表

    private LiveBroadcast liveBroadcast;// 直播视频信息

    @Bind(R.id.endLiveBg)
    RelativeLayout endLiveBg;
    @Bind(R.id.btnBack)
    RelativeLayout btnBack;
    @Bind(R.id.btnDel)
    TextView btnDel;//删除

    /**
     * changeMode compares against these two values; any mode other than MODE_OPEN is treated as
     * closing.
     */
    private static int MODE_OPEN = 0;//打开聊天框
    private static int MODE_CLOSE = 1;//关闭聊天框

    /**
     * Holds the beauty filter last passed to mStreamer, either 0 or 19, so btnSkinClick can toggle
     * between the two.
     */
    private int skin = 0;// 美型
    /**
     * Incremented only after a joining user's profile loads, and decremented on each leave
     * message; tvCount shows it.
     */
    private int memberCount = 0;// 用户人数

    // 信息悬浮窗口
    @Bind(R.id.btnJubao)
    View btnJubao;//举报
    @Bind(R.id.btnInfoClose)
    View btnInfoClose;// 关闭按钮
    @Bind(R.id.ivAvatar2)
    ImageView ivAvatar2;// 头像
    @Bind(R.id.tvName2)
    TextView tvName2;// 昵称
    @Bind(R.id.tvDesc)
    TextView tvDesc;// 简介
    @Bind(R.id.tvAddress)
    TextView tvAddress;// 位置
    @Bind(R.id.tvLook)
    TextView tvLook;// 关注
    @Bind(R.id.tvFans)
    TextView tvFans;// 粉丝
    @Bind(R.id.btnFollow)
    TextView btnFollow;// 关注
    @Bind(R.id.btnHome)
    TextView btnHome;// 进入主页
    @Bind(R.id.viewInfoRoot)
    View viewInfoRoot;// 信息悬浮窗口
    @Bind(R.id.viewInfo)
    View viewInfo;

    //选择的会员 即点击头像
    private Member selectMember;

    /**
     * Called by the streamer. Only status 1000 is forwarded to mHandler, and it is sent with the
     * non-null obj "init done" because handleMessage returns early when obj is null.
     */
    public OnStatusListener mOnStatusListener = new OnStatusListener() {
        @Override
        public void onStatus(int what, int arg1, int arg2, String msg) {
            switch (what) {
                case 1000://流状态，当初始化完成时
                    mHandler.obtainMessage(what, "init done").sendToTarget();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * The order matters. setContentView comes before ButterKnife.bind so the ids exist. The intent
     * extras are read before initView, because initCamera needs liveBroadcast and the btnDel
     * visibility depends on type, and before initIM, which joins the room by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_stream);
        ButterKnife.bind(this);
        //注册
        EventBus.getDefault().register(this);

        id = getIntent().getLongExtra("id", 0);
        liveBroadcast = (LiveBroadcast) getIntent().getSerializableExtra("liveBroadcast");
        type = getIntent().getIntExtra("type", TYPE_LIVE);

        initView();
        initIM();
        // The Handler is created in onCreate, so it runs on the main thread, and startStream is
        // called from there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(final android.os.Message msg) {
                super.handleMessage(msg);
                if (msg == null || msg.obj == null) {
                    return;
                }
                msg.obj.toString();
                switch (msg.what) {
                    case 1000:// 初始化完成时
                        mStreamer.startStream();// 开始推流
                        break;
                }
            }
        };
    }

    /**
     * Uses the logged-in member's avatar path, or an empty path when there is no member, and
     * builds the URL with API.getImageRoot. Picasso shows def_avatar while the image loads or when
     * it fails.
     */
    private void setAvatar() {
        String avatar = "";
        Member member = GlobalModel.getInstance().getMember();
        if (member != null) {
            avatar = member.getAvatar();
        }

        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(143)
                .oval(false)
                .build();
        Picasso.with(this).load(API.getImageRoot(avatar))
                .fit().transform(transformation).placeholder(R.drawable.def_avatar).into(ivAvatar);

    }

    /**
     * Stops pushing before releasing the streamer. Nulling mStreamer keeps the null checks in
     * onResume and onPause from reaching a released instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mStreamer != null) {
            mStreamer.stopStream();
            // 回收KSYStreamer实例
            mStreamer.onDestroy();
            mStreamer = null;
        }
    }

    /**
     * mCameraPreview must be found before initCamera, which hands it to the streamer as its
     * preview surface.
     */
    private void initView() {
        mCameraPreview = (GLSurfaceView) findViewById(R.id.camera_preview);
        initCamera();
        initChatView();
        initAvatarList();
        setAvatar();

        // 只有用户发下来直播才可以删除
        if (type == TYPE_LIVE) {
            btnDel.setVisibility(View.VISIBLE);
        } else {
            btnDel.setVisibility(View.GONE);
        }

        // Plays the slide-out animation on viewInfo and hides viewInfoRoot only in onAnimationEnd,
        // so the panel stays visible until the animation finishes.
        btnInfoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(PushStreamActivity.this, R.anim.dialog_slide_out_bottom);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        viewInfoRoot.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                viewInfo.startAnimation(animation);
            }
        });

        btnJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });

        // Does nothing until an avatar has been tapped and selectMember set; the user id is passed
        // as a Long extra named "userId".
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PushStreamActivity.this, UserInfoActivity.class);
                if (selectMember != null) {
                    intent.putExtra("userId", Long.valueOf(selectMember.getUserId()));
                    startActivity(intent);
                }
            }
        });
        // The flag and label flip first, and follow() then picks its endpoint from the new flag.
        // For example, a member with isFollow false becomes true, shows "已关注" and sends
        // ADD_FOLLOW.
        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectMember != null) {
                    selectMember.setIsFollow(!selectMember.isFollow());
                    if (selectMember.isFollow()) {
                        btnFollow.setText("已关注");
                    } else {
                        btnFollow.setText("关注");
                    }

                    follow(selectMember.isFollow(), selectMember.getUserId());
                }
            }
        });
    }

    /**
     * 初始化头像列表
     */
    private void initAvatarList() {
        // The list is created empty here and shared with avatarAdapter; the avatar strip fills
        // only from join messages.
        joinMembers = new ArrayList<Member>();
        Member member = GlobalModel.getInstance().getMember();
        if (member != null) {
            member.getAvatar();
        }

        avatarAdapter = new HorizontalListViewAdapter(this, joinMembers);

        listViewAvatar.setAdapter(avatarAdapter);
    }

    /**
     * 初始化聊天会话
     */
    private void initChatView() {
        // keyHeight is derived from the display height taken once here, so a later rotation does
        // not update it.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;
        activityRootView.addOnLayoutChangeListener(this);

        messages = new ArrayList<Message>();
        liveChatAdapter = new LiveChatAdapter(this, messages);
        listView.setAdapter(liveChatAdapter);

        listViewAvatar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is resolved through the adapter's own data list, then the profile is
                // fetched by that member's user id.
                getUserInfo2(String.valueOf(avatarAdapter.getDatas().get(i).getUserId()));
            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //oldBottom是上次改变后的底部的坐标，bottom是本次改变后的底部的坐标, keyHeight约针对键盘是否出现的一个阈值
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom <= keyHeight)) {
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            changeMode(MODE_CLOSE);
        }
    }

    /**
     * 初始化推流
     */
    private void initCamera() {
        // Precondition: the intent must carry a liveBroadcast, since its RTMP URL is read here
        // without a null check.
        String url = liveBroadcast.getRtmpUrl();// 推流地址
        Log.i("pushstream", "pushstream url=" + url);

        //1、KSYStreamerConfig用来配置rtmp地址和音视频采集、编码参数
        KSYStreamerConfig.Builder builder = new KSYStreamerConfig.Builder();
        builder.setmUrl(url);
        builder.setVideoResolution(0);
        builder.setFrameRate(15);// 帧率
        // The average video bitrate is configured to start at 400 kbps, within a range of 200 to
        // 600 kbps.
        builder.setMaxAverageVideoBitrate(600);// 最大平均视频码率 kbps
        builder.setMinAverageVideoBitrate(200);// 最小平均视频码率 kbps
        builder.setInitAverageVideoBitrate(400);// 起始平均视频码率 kbps
        builder.setAudioBitrate(48);// 音频采集码率 kbps
        builder.setSampleAudioRateInHz(44100);// 音频采样率
        builder.setEncodeMethod(KSYStreamerConfig.ENCODE_METHOD.SOFTWARE);// 软件编码

        builder.setDefaultLandscape(false);//默认采集画面为竖屏
        builder.setDefaultFront(true);//默认前置摄像头录制

        builder.setEnableStreamStatModule(true);//支持收集流状态数据
        KSYStreamerConfig config = builder.build();

        //2 、实例化KSYStreamer推流类
        mStreamer = new KSYStreamer(this);
        //3、设置配置文件
        mStreamer.setConfig(config);
        //4、设置预览
        mStreamer.setDisplayPreview(mCameraPreview);

        //5、设置Status状态回调类
        mStreamer.setOnStatusListener(mOnStatusListener);
    }

    @Override
    protected void onResume() {
        // Forwards activity pause and resume to the streamer so it can follow the screen's
        // lifecycle.
        super.onResume();
        if (mStreamer != null) {
            mStreamer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mStreamer != null) {
            mStreamer.onPause();
        }
    }

    /**
     * Tapping the toolbar area closes the chat input in the same way the keyboard-hide detection
     * does.
     */
    @OnClick(R.id.viewToolBar)
    public void viewToolBarClick() {
        changeMode(MODE_CLOSE);
    }


    @OnClick(R.id.btnClose)
    public void btnCloseClick() {
        exit();
    }

    /**
     * The dialog cannot be cancelled, so only the two buttons dismiss it. The stream keeps pushing
     * while it is shown. Confirming stops the stream, requests the server end, and shows
     * endLiveBg, whose btnBack and btnDel lead out of the screen.
     */
    private void exit() {
        DialogUtil.getInstance().setContext(this);
        DialogUtil.getInstance().createAlertDiaog("提示",
                "您确定要停播?",
                0,
                "确定",
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // 关闭视频流
                        mStreamer.stopStream();
                        endLive();

                        DialogUtil.getInstance().dismissAlertDialog();
                        endLiveBg.setVisibility(View.VISIBLE);
                    }
                },
                "取消",
                new View.OnClickListener() {
                    public void onClick(View v) {
                        DialogUtil.getInstance().dismissAlertDialog();
                    }
                }).setCancelable(false);
    }

    /**
     * Switches the streamer between cameras; front is the configured default.
     */
    @OnClick(R.id.btnCamera)
    public void btnCameraClick() {
        mStreamer.switchCamera();
    }

    /**
     * Toggles the filter: at 0 it sets 19, and at any other value it sets 0, keeping skin equal to
     * the value just applied.
     */
    @OnClick(R.id.btnSkin)
    public void btnSkinClick() {
        if (skin == 0) {
            mStreamer.setBeautyFilter(19);
            skin = 19;
        } else {
            mStreamer.setBeautyFilter(0);
            skin = 0;
        }
    }

    /**
     * Leaves the screen; onDestroy then stops and releases the streamer.
     */
    @OnClick(R.id.btnBack)
    public void btnBackClick() {
        finish();
    }

    @OnClick(R.id.btnDel)
    public void btnDelClick() {
        // finish() runs right after the request is queued, without waiting, so any failure toast
        // can appear after the screen has closed.
        deleteVideo(String.valueOf(id));
        finish();
    }

    /**
     * 结束视频直播
     */
    private void endLive() {
        // Both branches send userId plus an id and only show the server's content when type is not
        // "success". Network errors are only logged.
        if (type == TYPE_LIVE) {
            Map<String, String> params = new HashMap<String, String>();
            UserUtils.putUserIdParams(params, "userId");
            params.put("id", String.valueOf(id));

            GsonRequest<BaseDto> addCommentDtoGsonRequest = new GsonRequest<BaseDto>(Request.Method.POST, API.getRoot(API.END_VIDEO),
                    params, BaseDto.class, new Response.Listener<BaseDto>() {
                @Override
                public void onResponse(BaseDto dto) {
                    hidenLoadingView();
                    if (!dto.getType().equals("success")) {
                        ToastUtil.show(dto.getContent(), PushStreamActivity.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", error.getMessage(), error);
                }
            });

            mQueue.add(addCommentDtoGsonRequest);
        } else {// 社结束直播
            Map<String, String> params = new HashMap<String, String>();
            UserUtils.putUserIdParams(params, "userId");
            params.put("id", String.valueOf(liveBroadcast.getId()));

            GsonRequest<BaseDto> addCommentDtoGsonRequest = new GsonRequest<BaseDto>(Request.Method.POST, API.getRoot(API.END_TRONY_LIVE),
                    params, BaseDto.class, new Response.Listener<BaseDto>() {
                @Override
                public void onResponse(BaseDto dto) {
                    hidenLoadingView();
                    if (!dto.getType().equals("success")) {
                        ToastUtil.show(dto.getContent(), PushStreamActivity.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", error.getMessage(), error);
                }
            });

            mQueue.add(addCommentDtoGsonRequest);
        }
    }

    /**
     * The parameter id shadows the field, and it is sent to the server as "broadcastId".
     */
    private void deleteVideo(String id) {
        Map<String, String> params = new HashMap<String, String>();
        UserUtils.putUserIdParams(params);
        params.put("broadcastId", id);

        GsonRequest<BaseDto> addCommentDtoGsonRequest = new GsonRequest<BaseDto>(Request.Method.POST, API.getRoot(API.DELECT_LIVE_VIDEO),
                params, BaseDto.class, new Response.Listener<BaseDto>() {
            @Override
            public void onResponse(BaseDto dto) {
                hidenLoadingView();
                if (!dto.getType().equals("success")) {
                    ToastUtil.show(dto.getContent(), PushStreamActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        });

        mQueue.add(addCommentDtoGsonRequest);
    }

    /**
     * Back goes through the same confirmation as btnClose instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.btnChat)
    public void btnChatClick() {
        changeMode(MODE_OPEN);
    }

    /**
     * 改变聊天模式
     *
     * @param mode
     */
    private void changeMode(int mode) {
        // Opening hides the four toolbar buttons with INVISIBLE, so they keep their layout space.
        // The input row uses GONE when closed. Focus is requested before showSoftKB so the
        // keyboard targets etChat.
        if (mode == MODE_OPEN) {
            viewEt.setVisibility(View.VISIBLE);
            btnSend.setVisibility(View.VISIBLE);

            btnChat.setVisibility(View.INVISIBLE);
            btnClose.setVisibility(View.INVISIBLE);
            btnCamera.setVisibility(View.INVISIBLE);
            btnSkin.setVisibility(View.INVISIBLE);

            etChat.requestFocus();
            showSoftKB();
        } else {
            viewEt.setVisibility(View.GONE);
            btnSend.setVisibility(View.GONE);

            btnChat.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.VISIBLE);
            btnCamera.setVisibility(View.VISIBLE);
            btnSkin.setVisibility(View.VISIBLE);

            hidenSoftKB(etChat);
        }
    }

    /**
     * 初始化IM
     */
    private void initIM() {
        // On success, a fixed text message is sent to room id through IMManager; a failure only
        // shows a toast.
        RongIM.getInstance().getRongIMClient().joinChatRoom(String.valueOf(id), 999, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                IMManager.sendMessage(id, "来了");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtil.show("加入失败", PushStreamActivity.this);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(NewLiveMessageEvent event) {
        if (event.getMessage() != null) {
            final Message iMessage = event.getMessage();
            handlerMessage(iMessage);
            //滚动居底
            listView.smoothScrollToPosition(liveChatAdapter.getDatas().size() - 1);
        }
    }

    @OnClick(R.id.btnSend)
    public void btnSendClick() {
        // Blank input, as judged by StringUtils.isEmpty, does nothing.
        if (!StringUtils.isEmpty(etChat.getText().toString())) {
            String content = etChat.getText().toString();

            final Message message = new Message();
            Member member = GlobalModel.getInstance().getMember();
            // This local id shadows the field: it is the sender's user id, while this.id below is
            // the chat room.
            long id = UserUtils.getInstance().getUserId();
            message.setSenderUserId(String.valueOf(id));
            TextMessage textMessage = TextMessage.obtain(content);

            // The local copy gets the sender's name and no portrait. It is added to the list
            // directly so the sender sees their own text without waiting for the room to echo it.
            UserInfo userInfo = new UserInfo(String.valueOf(id), member.getName(), null);
            textMessage.setUserInfo(userInfo);
            message.setContent(textMessage);
            if (liveChatAdapter != null) {
                liveChatAdapter.addMessage(message);
            }

            IMManager.sendMessage(this.id, textMessage);

            etChat.setText("");
        }
    }

    /**
     * 处理接收过来的消息
     *
     * @param msg
     */
    private void handlerMessage(final Message msg) {
        // Only chat room messages are handled. Text goes to the chat list, HandleChatroomMessage
        // type "1" means a join, any other type means a leave, and GiftMessage adds a heart; other
        // content types are dropped.
        if (msg.getConversationType() == Conversation.ConversationType.CHATROOM) {
            MessageContent messageContent = msg.getContent();

            if (messageContent instanceof TextMessage) {
                if (liveChatAdapter != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            liveChatAdapter.addMessage(msg);
                        }
                    });
                }
            } else if (messageContent instanceof HandleChatroomMessage) {// 加入离开房间
                HandleChatroomMessage handleChatroomMessage = (HandleChatroomMessage) messageContent;
                if (handleChatroomMessage.getType().equals("1")) {// 加入
                    getUserInfo(msg, msg.getSenderUserId());// 加入后网络获取用户信息
                } else {// 离开
                    removeMember(msg.getSenderUserId());
                }
            } else if (messageContent instanceof GiftMessage) {
                addGift(msg);
            }
        }
    }

    /**
     * 加点赞
     *
     * @param msg
     */
    private void addGift(final Message msg) {
        // The message itself is not read; each gift message adds one heart.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewPeriscope.addHeart();// 添加点赞
            }
        });
    }

    /**
     * 网络获取用户信息
     *
     * @param msg
     * @param userId
     */
    private void getUserInfo(final Message msg, String userId) {
        // The join line and the avatar are both shown only after this profile request succeeds, so
        // a failed request adds neither the message nor the member and leaves memberCount
        // unchanged.
        Map<String, String> params = new HashMap<String, String>();
        if (UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
        }
        params.put("userId", String.valueOf(userId));
        params.put("pageNumber", String.valueOf(1));
        params.put("pageSize", String.valueOf(999));

        // pageNumber 1 and pageSize 999 are sent with every profile request, both here and in
        // getUserInfo2.
        GsonRequest<UserInfoDto2> userInfoDtoGsonRequest = new GsonRequest<UserInfoDto2>(Request.Method.GET, API.getRoot(API.GET_USER_INFO2), params,
                UserInfoDto2.class, new Response.Listener<UserInfoDto2>() {
            @Override
            public void onResponse(UserInfoDto2 data) {
                if (data.getType().equals("success")) {
                    final Member member = data.getMap().getUser();

                    if (liveChatAdapter != null && avatarAdapter != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The fetched name and avatar URL are attached to the join
                                // message's content before it is added, so the chat row can show
                                // who joined.
                                UserInfo userInfo = new UserInfo(String.valueOf(member.getUserId()), member.getName(), Uri.parse(API.getImageRoot(member.getAvatar())));
                                msg.getContent().setUserInfo(userInfo);
                                liveChatAdapter.addMessage(msg);
                                avatarAdapter.addMember(member);

                                memberCount += 1;
                                tvCount.setText("" + memberCount);
                            }
                        });
                    }

                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), PushStreamActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        });

        mQueue.add(userInfoDtoGsonRequest);
    }

    /**
     * 删除成员
     *
     * @param memberId
     */
    private void removeMember(final String memberId) {
        // Runs on the UI thread: it lowers memberCount, updates tvCount and removes the member
        // from the avatar strip by user id.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                memberCount -= 1;
                tvCount.setText("" + memberCount);
                avatarAdapter.removeMember(memberId);
            }
        });
    }

    /**
     * 网络获取用户信息
     *
     * @param userId
     */
    private void getUserInfo2(String userId) {
        // Uses the same request as getUserInfo, but fills the info panel instead of the chat list.
        Map<String, String> params = new HashMap<String, String>();
        if (UserUtils.getInstance().isLogin()) {
            UserUtils.putUserIdParams(params);
        }
        params.put("userId", String.valueOf(userId));
        params.put("pageNumber", String.valueOf(1));
        params.put("pageSize", String.valueOf(999));

        GsonRequest<UserInfoDto2> userInfoDtoGsonRequest = new GsonRequest<UserInfoDto2>(Request.Method.GET, API.getRoot(API.GET_USER_INFO2), params,
                UserInfoDto2.class, new Response.Listener<UserInfoDto2>() {
            @Override
            public void onResponse(UserInfoDto2 data) {
                if (data.getType().equals("success")) {
                    final Member member = data.getMap().getUser();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String avatar = "";
                            if (member != null) {
                                avatar = member.getAvatar();
                            }

                            Transformation transformation = new RoundedTransformationBuilder()
                                    .cornerRadiusDp(143)
                                    .oval(false)
                                    .build();
                            Picasso.with(PushStreamActivity.this).load(API.getImageRoot(avatar))
                                    .fit().transform(transformation).placeholder(R.drawable.def_avatar).into(ivAvatar2);
                            // selectMember is set here, and the follow, home and report actions
                            // all act on it.
                            selectMember = member;
                            tvName2.setText(member.getName());
                            tvDesc.setText(member.getDescription());
                            tvLook.setText("关注: " + member.getMyFollowCount());
                            tvFans.setText("粉丝: " + member.getFollowMeCount());

                            // When the member has no area, tvAddress keeps whatever text it
                            // already had.
                            if (member.getArea() != null) {
                                tvAddress.setText(member.getArea().getFullName());
                            }


                            boolean follow = member.isFollow();
                            if (follow) {
                                btnFollow.setText("已关注");
                            } else {
                                btnFollow.setText("关注");
                            }

                            // The root is made visible before the slide-in starts, so the
                            // animation is seen; btnInfoClose reverses this.
                            viewInfoRoot.setVisibility(View.VISIBLE);
                            Animation animation = AnimationUtils.loadAnimation(PushStreamActivity.this, R.anim.dialog_slide_in_bottom);
                            viewInfo.startAnimation(animation);
                        }
                    });

                } else {
                    ToastUtil.show(getResources().getString(R.string.network_slow), PushStreamActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        });

        mQueue.add(userInfoDtoGsonRequest);
    }

    // 举报
    private void report() {
        // Does nothing without a selected member. The loading view is hidden on both response and
        // error, and the report is sent with type "other" and empty content.
        if (selectMember != null) {
            showLoadingView();
            Map<String, String> params = new HashMap<String, String>();
            UserUtils.putUserIdParams(params);
            params.put("foreignId", String.valueOf(selectMember.getUserId()));
            params.put("reportObj", "member");
            params.put("reportType", "other");
            params.put("content", "");

            GsonRequest<AddCommentDto> addCommentDtoGsonRequest = new GsonRequest<AddCommentDto>(Request.Method.POST, API.getRoot(API.REPORT),
                    params, AddCommentDto.class, new Response.Listener<AddCommentDto>() {
                @Override
                public void onResponse(final AddCommentDto dto) {
                    hidenLoadingView();
                    if (dto.getType().equals("success")) {
                        ToastUtil.show("已举报,谢谢您的反馈，我们会尽快处理", PushStreamActivity.this);
                    } else {
                        ToastUtil.show(dto.getContent(), PushStreamActivity.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", error.getMessage(), error);
                    hidenLoadingView();
                }
            });

            mQueue.add(addCommentDtoGsonRequest);
        }
    }

    /**
     * status true posts to ADD_FOLLOW and false to DEL_FOLLOW. The request goes to NetWork's
     * shared queue rather than mQueue. The response is ignored, and errors are only logged.
     */
    private void follow(boolean status,long followId){
        HashMap<String, String> map = new HashMap<>();
        map.put("followId", String.valueOf(followId));
        UserUtils.putUserIdParams(map);
        String url = API.getRoot(API.ADD_FOLLOW);
        if (!status) {
            url = API.getRoot(API.DEL_FOLLOW);
        }

        GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(Request.Method.POST, url, map,
                BaseDto.class, new Response.Listener<BaseDto>() {
            @Override
            public void onResponse(BaseDto baseDto) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("test", volleyError.toString());
            }
        });
        NetWork.getInstance().getRequestQueue().add(request);
    }
}
