package com.zalbelix.app.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.githang.android.actionsheet.ActionSheetDialog;
import com.zalbelix.app.R;
import com.zalbelix.app.fragment.FoundFragment;
import com.zalbelix.app.fragment.HomeFragment;
import com.zalbelix.app.fragment.HomePageAdapter;
import com.zalbelix.app.fragment.MeFragment;
import com.zalbelix.app.fragment.live.AllLiveFragment;
import com.zalbelix.app.model.NewMessageEvent;
import com.zalbelix.app.utils.DialogUtil;
import com.zalbelix.app.utils.UpdateManager;
import com.zalbelix.app.utils.UserUtils;
import com.zalbelix.app.view.MoreWindow;

import io.rong.imkit.RongIM;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the bottom tab bar. Each tab's fragment is created on first use and kept, and switching
 * hides one fragment and shows the other. So a tab keeps its state for as long as this activity
 * lives.
 */
public class MainActivity extends BaseFragmentActivity implements OnClickListener {
	/**
	 * Tab indexes are stored through HomePageAdapter so onResume can return to the last tab. The
	 * live tab is 5 and 4 is not used.
	 */
	public static int HOME_PAGE = 1;		// 首页
	public static int FOUND_PAGE = 2;		// 发现页
	public static int ME_PAGE = 3;			// 个人中心
	public static int LIVE_PAGE=5;			//直播
	
	private RelativeLayout homeLayut; 		// 首页按钮布局
	private RelativeLayout foundLayout;		// 发现按钮布局
	private RelativeLayout meLayout;		// 个人中心按钮布局
	private RelativeLayout liveLayout;
	private Fragment homeFragment;			// 首页界面
	private Fragment foundFragment;			// 发现界面
	private Fragment meFragment;			// 个人中心界面
	private Fragment liveFragment;			//直播界面
	
	private Fragment currentFragment;		// 当前界面
	private ImageView homeIV, foundIV, meIV, liveIV;	// 4个界面图标
	private TextView homeTv, foundTv, meTv, liveTv;		// 4个界面文字
	private ImageView btnAdd;
	
	@Bind(R.id.msgCountView)
	RelativeLayout msgCountView;

	@Bind(R.id.tvMsgCount)
	TextView tvMsgCount;

	private ActionSheetDialog mActionSheetDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String[] mPermissionList = {
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.CALL_PHONE,
				Manifest.permission.READ_LOGS,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.SET_DEBUG_APP,
				Manifest.permission.SYSTEM_ALERT_WINDOW,
				Manifest.permission.GET_ACCOUNTS };

		// Request code 100 is not handled in this class, so the screen is built whether or not the
		// permissions are granted.
		ActivityCompat.requestPermissions(this, mPermissionList, 100);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		// Resetting the index to home here makes the first onResume after creation select the home
		// tab.
		HomePageAdapter.setPageIndex(HOME_PAGE);
		
		initUI();
		// initTab must run after initUI because it writes to the icons and texts that initUI looks
		// up.
		initTab();
		// 版本更新
		UpdateManager update = new UpdateManager(this);
		update.checkUpdate(false, new View(MainActivity.this));
		refreshMsgCount();
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only home, found and me are restored here. LIVE_PAGE matches no branch, so returning
		// while on the live tab leaves the shown fragment as it is.
		int currentTab = HomePageAdapter.getPageIndex();	// 当前界面
		
		if(currentTab == HOME_PAGE){						// 首页
			clickTab1Layout();
		}else if(currentTab == FOUND_PAGE){					// 发现页
			clickTab2Layout();
		}else if(currentTab == ME_PAGE){					// 个人中心
			clickTab3Layout();
		}
	}

	private void initUI() {	
		homeLayut = (RelativeLayout) findViewById(R.id.home);
		foundLayout = (RelativeLayout) findViewById(R.id.found);
		meLayout = (RelativeLayout) findViewById(R.id.me);
		liveLayout=(RelativeLayout) findViewById(R.id.live);
		
		
		homeLayut.setOnClickListener(this);
		foundLayout.setOnClickListener(this);
		meLayout.setOnClickListener(this);
		liveLayout.setOnClickListener(this);
		
		homeIV = (ImageView) findViewById(R.id.iv_home);
		foundIV = (ImageView) findViewById(R.id.iv_found);
		meIV = (ImageView) findViewById(R.id.iv_me);
		liveIV=(ImageView) findViewById(R.id.iv_live);
		
		homeTv = (TextView) findViewById(R.id.tv_home);
		foundTv = (TextView) findViewById(R.id.tv_found);
		meTv = (TextView) findViewById(R.id.tv_me);
		liveTv = (TextView) findViewById(R.id.tvLive);
		
		btnAdd = (ImageView) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMoreWindow(v);
			}
		});
	}
	
	MoreWindow mMoreWindow;
	private void showMoreWindow(View top){
		if (mMoreWindow==null) {
			mMoreWindow=new MoreWindow(this);
			mMoreWindow.init();
		}
		mMoreWindow.showMoreWindow(top,100);
	}
	
	/**
     * 初始化种类选择
     */
    private void initTab() {
		// A recreated screen gets back the tab fragments it had added: those are used instead of
		// new ones, and the one that was shown is the current one.
		if (getSupportFragmentManager().getFragments() != null) {
			for (Fragment fragment : getSupportFragmentManager().getFragments()) {
				if (fragment instanceof HomeFragment) {
					homeFragment = fragment;
				} else if (fragment instanceof FoundFragment) {
					foundFragment = fragment;
				} else if (fragment instanceof MeFragment) {
					meFragment = fragment;
				} else if (fragment instanceof AllLiveFragment) {
					liveFragment = fragment;
				}
				if (fragment != null && !fragment.isHidden()) {
					currentFragment = fragment;
				}
			}
		}
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
		}
		// Adds only a fragment that is not yet added. This also sets currentFragment, which
		// addOrShowFragment passes to hide() and so needs to be non-null.
		if (!homeFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_layout, homeFragment).commit();
			currentFragment = homeFragment;
			
			// Home gets tab1 here, not tab1_selected. The onResume call that follows repaints it
			// as selected through clickTab1Layout.
			homeIV.setImageResource(R.drawable.tab1);
			homeTv.setTextColor(getResources().getColor(
					R.color.bottomtab_press));
			foundIV.setImageResource(R.drawable.tab2);
			foundTv.setTextColor(getResources().getColor(
					R.color.bottomtab_normal));
			meIV.setImageResource(R.drawable.tab3);
			meTv.setTextColor(getResources().getColor(R.color.bottomtab_normal));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:										// 主页按钮
			clickTab1Layout();
			break;
		case R.id.found:									// 发现按钮
			clickTab2Layout();
			break;
		case R.id.live:
			clickTabLiveLayout();
			break;
		case R.id.me:										// 个人中心按钮
			// The me tab needs a login. Without one, LoginActivity opens and both the current tab
			// and the stored page index stay unchanged.
			boolean isLogin = UserUtils.getInstance().isLogin();
			if(!isLogin){
				Intent intent = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			clickTab3Layout();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 点击第一个tab
	 */
	private void clickTab1Layout() {
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
		}

		addOrShowFragment(getSupportFragmentManager().beginTransaction(),
				homeFragment);

		homeIV.setImageResource(R.drawable.tab1_selected);
		homeTv.setTextColor(getResources().getColor(R.color.bottomtab_press));

		foundIV.setImageResource(R.drawable.tab2);
		foundTv.setTextColor(getResources().getColor(R.color.bottomtab_normal));

		meIV.setImageResource(R.drawable.tab3);
		meTv.setTextColor(getResources().getColor(R.color.bottomtab_normal));

		liveIV.setImageResource(R.drawable.tab4);
		liveTv.setTextColor(getResources().getColor(R.color.bottomtab_normal));

		HomePageAdapter.setPageIndex(HOME_PAGE);
	}

	/**
	 * 点击第二个tab
	 */
	private void clickTab2Layout() {
		if (foundFragment == null) {
			foundFragment = new FoundFragment();
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(),
				foundFragment);

		homeIV.setImageResource(R.drawable.tab1);
		homeTv.setTextColor(getResources().getColor(R.color.bottomtab_normal));

		foundIV.setImageResource(R.drawable.tab2_selected);
		foundTv.setTextColor(getResources().getColor(R.color.bottomtab_press));

		meIV.setImageResource(R.drawable.tab3);
		meTv.setTextColor(getResources().getColor(R.color.bottomtab_normal));

		liveIV.setImageResource(R.drawable.tab4);
		liveTv.setTextColor(getResources().getColor(R.color.bottomtab_normal));


		HomePageAdapter.setPageIndex(FOUND_PAGE);
	}

	/**
	 * 点击第三个tab
	 */
	private void clickTab3Layout() {
		if (meFragment == null) {
			meFragment = new MeFragment();
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(),
				meFragment);
		homeIV.setImageResource(R.drawable.tab1);
		homeTv.setTextColor(getResources().getColor(R.color.bottomtab_normal));

		foundIV.setImageResource(R.drawable.tab2);
		foundTv.setTextColor(getResources().getColor(R.color.bottomtab_normal));

		meIV.setImageResource(R.drawable.tab3_selected);
		meTv.setTextColor(getResources().getColor(R.color.bottomtab_press));

		liveIV.setImageResource(R.drawable.tab4);
		liveTv.setTextColor(getResources().getColor(R.color.bottomtab_normal));

		HomePageAdapter.setPageIndex(ME_PAGE);
	}

	private void clickTabLiveLayout()
	{
		if (liveFragment == null) {
			liveFragment = new AllLiveFragment();
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(),
				liveFragment);
		homeIV.setImageResource(R.drawable.tab1);
		homeTv.setTextColor(getResources().getColor(R.color.bottomtab_normal));

		foundIV.setImageResource(R.drawable.tab2);
		foundTv.setTextColor(getResources().getColor(R.color.bottomtab_normal));

		meIV.setImageResource(R.drawable.tab3);
		meTv.setTextColor(getResources().getColor(R.color.bottomtab_normal));

		liveIV.setImageResource(R.drawable.tab4_selected);
		liveTv.setTextColor(getResources().getColor(R.color.bottomtab_press));

		HomePageAdapter.setPageIndex(LIVE_PAGE);
	}

	/**
	 * 添加或者显示 fragment
	 */
	private void addOrShowFragment(FragmentTransaction transaction,
			Fragment fragment) {
		// Tapping the tab already shown does nothing. Each call commits its own transaction and
		// always hides the previous fragment instead of removing it.
		if (currentFragment != fragment) {
			if (!fragment.isAdded()) { // 如果当前fragment未被添加，则添加到Fragment管理器中
				transaction.hide(currentFragment).add(R.id.content_layout, fragment).commit();
			} else {
				transaction.hide(currentFragment).show(fragment).commit();
			}
			currentFragment = fragment;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogUtil.getInstance().setContext(MainActivity.this);
			DialogUtil.getInstance().createAlertDiaog("提示", "确认要退出吗?", 0,
					"确定", new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							DialogUtil.getInstance().dismissAlertDialog();
							finish();
							// 正常退出时
							android.os.Process
									.killProcess(android.os.Process.myPid());
						}
					}, "取消", new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							DialogUtil.getInstance().dismissAlertDialog();

						}
					}).setCancelable(false);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Every new message event refreshes the badge, and also the point on the me tab once that
	 * fragment has been created.
	 */
	@Subscribe
	public	void onEventMainThread(NewMessageEvent msgEvent) {

		refreshMsgCount();

		if (meFragment != null)
			((MeFragment) meFragment).refreshPoint();

	}

	private void refreshMsgCount(){
		// If the IM client is not available yet, the badge keeps its previous state.
		if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
			return;
		}
		final int count = RongIM.getInstance().getRongIMClient().getTotalUnreadCount();

		// The unread count is read on the calling thread. Only the view changes are posted to the
		// UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A count of zero or less hides the whole badge view.
				if (count>0){
					msgCountView.setVisibility(View.VISIBLE);
					tvMsgCount.setText(count+"");
					tvMsgCount.setVisibility(View.GONE);
				}
				else
					msgCountView.setVisibility(View.GONE);
			}
		});

	}

}
