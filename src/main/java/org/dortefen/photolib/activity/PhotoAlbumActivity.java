/*
 * Shows the device's images as a grid, one folder at a time, and lets the user pick up to
 * Constant.num of them into the shared selection list that AlbumHelper holds. onCreate loads the
 * folder list through AlbumHelper and fills dataList for the first folder. It then attaches the
 * grid adapter to that same list and wires the listeners. Tapping the title slides a folder list
 * in or out, and picking a folder refills dataList and redraws the grid. Selection changes go
 * straight into AlbumHelper's list, and isShowOkBt keeps the preview and confirm buttons and the
 * count label in step with it.
 */
package org.dortefen.photolib.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalbelix.app.R;

import java.util.ArrayList;
import java.util.List;

import org.dortefen.photolib.adapter.AlbumGridViewAdapter;
import org.dortefen.photolib.util.AlbumHelper;
import org.dortefen.photolib.util.Constant;
import org.dortefen.photolib.util.ImageItem;
import org.dortefen.photolib.util.ImageLoader;
import org.dortefen.photolib.util.PhotoFloder;
import org.dortefen.photolib.util.StringUtils;
import org.dortefen.photolib.util.ToastUtil;

public class PhotoAlbumActivity extends BaseActivity {
	private Button okButton, preview;
	

	private View file_layout;
	private ListView filelist;
	private TextView fileText;
	
	// grid display
	private GridView myGrid;
	private TextView myText;
	
	private RelativeLayout bottomLayout;

	// adapter
	FolderAdapter folderAdapter;
	AlbumGridViewAdapter gridImageAdapter;

	/**
	 * The two rotations turn the title icon between 0 and -180 degrees; mPullAnim is rebuilt on
	 * every show or hide so it uses the list's current height.
	 */
	private Animation mPullAnim, mRotateUpAnim, mRotatedowmAnim;

	// images shown in the grid
	List<ImageItem> dataList;
	// folder data
	private List<PhotoFloder> contentList;
	/**
	 * Index of the folder now shown in the grid; -1 means none yet, so the first showPic(0) is
	 * never skipped.
	 */
	int position = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_layout_camera_album);
		findTitleViews(true);
		findViews();
		init();
		initAdapter();
		initListener();
		// findViews already set file_layout to GONE, so this call finds nothing to hide and runs
		// no animation.
		showFileList(false);
		// receive broadcast
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		// The receiver is unregistered in onDestroy; any broadcast with this action only redraws
		// the grid.
		registerReceiver(broadcastReceiver, filter);
		setBtnTitleRightText(getString(R.string.camera_cancel));
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	protected void onClickTitle() {
		// Toggles the folder list: it is shown when hidden and hidden otherwise.
		showFileList(file_layout.getVisibility() == View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == preview) {
			Intent intent = new Intent();
			// Preview opens only while at least one image is selected; here "position" is passed
			// as the string "1", while jump2reviewall passes an int.
			if (AlbumHelper.getHelper().getSelectBitmap().size() > 0) {
				intent.putExtra("position", "1");
				intent.setClass(PhotoAlbumActivity.this, ImageReviewActivity.class);
				intent.putExtra("editAble", true);
				startActivityForResult(intent, ActivityResultReview);
			}
		} else if (v == okButton) {
			setResult(RESULT_OK);
			finish();
		} else {
			super.onClick(v);
		}
	}

	private void findViews() {
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		preview = (Button)findViewById(R.id.preview);
		okButton = (Button)findViewById(R.id.ok_button);
		preview.setEnabled(false);
		okButton.setEnabled(false);
		
		myGrid = (GridView) findViewById(R.id.myGrid);
		ImageLoader.getInstance().setPauseOnScrollListener(myGrid, false, true);
		myText = (TextView) findViewById(R.id.myText);
		preview.setOnClickListener(this);
		okButton.setOnClickListener(this);
		
		TextView tipText = (TextView) findViewById(R.id.text_tip);
		tipText.setVisibility(View.GONE);
		preview.setVisibility(View.VISIBLE);
		
		file_layout = findViewById(R.id.file_layout);
		filelist = (ListView) findViewById(R.id.filelist);
		fileText = (TextView) findViewById(R.id.fileText);
		file_layout.setVisibility(View.GONE);
		
		// Sets the starting button state and label from a selection that may already hold items.
		isShowOkBt();
		
		// Rotates about the icon's centre for 180 ms; fillAfter keeps the final angle, so the up
		// and down animations pair to flip the arrow.
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateUpAnim.setDuration(180);
		mRotateUpAnim.setFillAfter(true);
		mRotatedowmAnim = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotatedowmAnim.setDuration(180);
		mRotatedowmAnim.setFillAfter(true);
		
		btnTitleLeft.setVisibility(View.GONE);
	}

	public void showFileList(boolean isShow) {
		// The list's measured height is the slide distance: showing slides from -start up to 0,
		// and hiding slides from 0 to -start. For a list 600 px tall, showing starts 600 px above
		// its place.
		int start = filelist.getMeasuredHeight();
		if (isShow) {
			if (file_layout.getVisibility() != View.VISIBLE) {
				file_layout.setVisibility(View.VISIBLE);
				// The adapter and its item listener are built lazily, on the first show only.
				if (folderAdapter == null) {
					folderAdapter = new FolderAdapter(PhotoAlbumActivity.this);
					filelist.setAdapter(folderAdapter);
					filelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
						}
					});
				}
				titleIcon.startAnimation(mRotateUpAnim);
				mPullAnim = new TranslateAnimation(0, 0, -start, 0);
				mPullAnim.setDuration(300);
				filelist.clearAnimation();
				filelist.startAnimation(mPullAnim);
			}
		} else {
			// While hiding, the layout stays visible until the slide ends; the listener then sets
			// it GONE.
			if (file_layout.getVisibility() != View.GONE) {
				titleIcon.startAnimation(mRotatedowmAnim);
				mPullAnim = new TranslateAnimation(0, 0, 0, -start);
				mPullAnim.setDuration(300);
				filelist.clearAnimation();
				filelist.startAnimation(mPullAnim);
				mPullAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						file_layout.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
			}
		}
	}

	private void init() {
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// A null or empty folder list leaves dataList empty, so the grid shows myText as its empty
		// view.
		contentList = helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		if (contentList != null && contentList.size() > 0) 
			showPic(0);
	}

	public void showPic(int position) {
		// Reloads only when the index changes: with position at -1, showPic(0) loads folder 0, and
		// a second showPic(0) does nothing. Negative indices are clamped to 0.
		if (this.position != position) {
			if (position <= 0)
				position = 0;
			PhotoFloder bucket = contentList.get(position);
			dataList.clear();
			List<ImageItem> list = bucket.imageList;
			
			/**
			 * 将已选择的图片加入到展示的图片集合中
			 */
			if ("\u6240\u6709\u56fe\u7247".equals(bucket.bucketName)) {
				// Only for the bucket whose name equals the fixed string above, selected items
				// missing from its list are put first in dataList.
				for (ImageItem imageItem : AlbumHelper.getHelper()
						.getSelectBitmap()) {
					if (!list.contains(imageItem)) {
						dataList.add(imageItem);
					}
				}
			}
			// dataList is the same list the grid adapter holds, so callers must call
			// notifyDataSetChanged after this.
			dataList.addAll(list);
			setTitle(bucket.bucketName);
			this.position = position;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Preview was opened as editable, so the grid checks and the buttons are refreshed from
		// the selection on return.
		if (requestCode == ActivityResultReview) {
			if (gridImageAdapter != null) {
				gridImageAdapter.notifyDataSetChanged();
			}
			isShowOkBt();
			
			// confirm the selection
			if(resultCode == Activity.RESULT_OK){
				// performClick goes through onClick, which sets RESULT_OK and finishes.
				okButton.performClick();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initAdapter() {
		// The adapter gets dataList itself and AlbumHelper's selection list, so later changes to
		// either show on the next redraw.
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
				AlbumHelper.getHelper().getSelectBitmap());
		myGrid.setAdapter(gridImageAdapter);
		myGrid.setEmptyView(myText);
	}
	
	private void initListener() {
		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(ToggleButton toggleButton,
							int position, boolean isChecked) {
						// The limit is checked before isChecked. Once the count reaches
						// Constant.num, a tap always unchecks the toggle. An item already selected
						// is then removed; otherwise a toast shows the limit in place of "num".
						// With a limit of 9 and 9 selected, tapping a selected image brings the
						// count to 8.
						if (AlbumHelper.getHelper().getSelectBitmap().size() >= Constant.num) {
							toggleButton.setChecked(false);
							if (!removeOneData(dataList.get(position))) {
								ToastUtil.showcustomAlert(PhotoAlbumActivity.this, getString(R.string.only_choose_num)
												.replace("num", Constant.num+""), null);
							}
						} else {
							if (isChecked) {
								AlbumHelper.getHelper().getSelectBitmap().add(dataList.get(position));
							} else {
								AlbumHelper.getHelper().getSelectBitmap().remove(dataList.get(position));
							}
							isShowOkBt();
						}
					}
				});
	}

	/**
	 * Returns true only when the item was in the selection; after removing it, only the count
	 * label is updated.
	 */
	private boolean removeOneData(ImageItem imageItem) {
		if (AlbumHelper.getHelper().getSelectBitmap().contains(imageItem)) {
			AlbumHelper.getHelper().removeImageItem(imageItem);
			setSelectNum(AlbumHelper.getHelper().getSelectBitmap().size());
			return true;
		}
		return false;
	}
	
	/**
	 * With 3 selected the label reads the submit text followed by "(3)"; below 1 no count is
	 * shown.
	 */
	private void setSelectNum(int num) {
		if (num < 1) {
			okButton.setText(getString(R.string.ablum_submit));
		} else {
			okButton.setText(getString(R.string.ablum_submit) + "(" + num + ")");
		}
	}
	
	/**
	 * Both branches set the label; preview and confirm are enabled only while the selection is
	 * non-empty.
	 */
	public void isShowOkBt() {
		if (AlbumHelper.getHelper().getSelectBitmap().size() > 0) {
			setSelectNum(AlbumHelper.getHelper().getSelectBitmap().size());
			preview.setEnabled(true);
			okButton.setEnabled(true);
		} else {
			setSelectNum(AlbumHelper.getHelper().getSelectBitmap().size());
			preview.setEnabled(false);
			okButton.setEnabled(false);
		}
	}

	/**
	 * Reads the activity's contentList directly. Each row's click is handled by an
	 * ImageViewClickListener set on the row view, not by the list's item listener.
	 */
	public class FolderAdapter extends BaseAdapter {
		final String TAG = getClass().getSimpleName();
		private Context mContext;
		/**
		 * One holder field is shared across rows and reassigned on every getView call.
		 */
		ViewHolder holder = null;

		public FolderAdapter(Context c) {
			init(c);
		}

		private DisplayMetrics dm;

		public void init(Context c) {
			mContext = c;
			dm = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
		}

		public int getCount() {
			return contentList.size();
		}

		public Object getItem(int position) {
			// Returns the position itself rather than a folder.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			String path = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.photo_item_camera_folder, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.file_image);
				holder.folderName = (TextView) convertView
						.findViewById(R.id.name);
				holder.fileNum = (TextView) convertView
						.findViewById(R.id.filenum);
				holder.imageView.setAdjustViewBounds(true);
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PhotoFloder floader = contentList.get(position);
			List<ImageItem> list = floader.imageList;
			// An empty or null folder gets a marker path and the default drawable; name and count
			// are set only for non-empty folders.
			if (list == null || list.size() == 0) {
				path = "android_hybrid_camera_default";
			} else {
				if (list != null && list.size() != 0)
					path = list.get(0).imagePath;
				holder.folderName.setText(floader.bucketName);
				// The count comes from getPhotoList(), while the cover image comes from imageList.
				holder.fileNum.setText(floader.getPhotoList().size() + "");
			}
			if (path.contains("android_hybrid_camera_default")) {
				holder.imageView.setImageResource(R.drawable.photo_default_picture_null);
			} else if (!StringUtils.isEmpty(path)) {
				ImageLoader.getInstance().display(path, holder.imageView);
			}
			// A new listener is bound on each call, so a recycled row always opens the folder at
			// its current position.
			convertView.setOnClickListener(new ImageViewClickListener(position));
			return convertView;
		}

		/**
		 * Rounds to the nearest pixel: 10 dip at density 2.0 gives 20.5, which truncates to 20.
		 */
		public int dipToPx(int dip) {
			return (int) (dip * dm.density + 0.5f);
		}

		class ImageViewClickListener implements View.OnClickListener {
			private int position;

			public ImageViewClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// Loads the folder into dataList first, then hides the list, then redraws the grid
				// from the new data.
				showPic(position);
				showFileList(false);
				if (gridImageAdapter != null)
					gridImageAdapter.notifyDataSetChanged();
			}
		}

		private class ViewHolder {
			public ImageView imageView;
			public TextView folderName;
			public TextView fileNum;
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	/**
	 * One request code serves both preview launches; onActivityResult matches on it.
	 */
	private int ActivityResultReview = 301;
	public void jump2reviewall(int index) {
		Intent intent = new Intent();
		// Opens the preview at this index within the folder shown now, passed as "fposition", with
		// showAll set.
		intent.putExtra("position", index);
		intent.putExtra("fposition", position);
		intent.setClass(PhotoAlbumActivity.this, ImageReviewActivity.class);
		intent.putExtra("editAble", true);
		intent.putExtra("showAll", true);
		startActivityForResult(intent, ActivityResultReview);
	}
	
}
