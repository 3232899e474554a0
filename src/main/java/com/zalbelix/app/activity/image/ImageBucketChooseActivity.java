/*
 * Reads MediaStore once in onCreate and groups every picture into an ImageBucket by folder name.
 * One screen then switches between a folder ListView and a picture GridView, and currentBucket
 * decides which is shown and what the grid reads. A tick flips ImageItem.isSelected and keeps the
 * selected list in step. Ticks survive moving between folders because the same ImageItem objects
 * are reused.
 */
package com.zalbelix.app.activity.image;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.BaseActivity;
import com.zalbelix.app.model.ImageBucket;
import com.zalbelix.app.model.ImageItem;
import com.zalbelix.app.utils.API;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Album picker: lists the folders of the phone's pictures; a folder opens its pictures, of which
 * up to the "can_add_image_size" extra can be ticked across folders. 完成 returns the ticked
 * pictures as an ArrayList of ImageItem under API.EXTRA_IMAGE_LIST with RESULT_OK.
 */
public class ImageBucketChooseActivity extends BaseActivity {

	/**
	 * Upper limit on ticked pictures, taken from API.MAX_IMAGE_SIZE when the extra is absent.
	 */
	private int canAddSize;
	private List<ImageBucket> buckets;
	/**
	 * Ticked pictures in the order they were ticked, holding the same ImageItem objects the
	 * buckets hold.
	 */
	private List<ImageItem> selected = new ArrayList<ImageItem>();
	/**
	 * Null while the folder list is shown. It is set by showBucket and cleared by onBackPressed.
	 */
	private ImageBucket currentBucket;

	private ListView listView;
	private GridView gridView;
	private TextView tvTitle;
	private TextView btnOk;
	private ImageAdapter imageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket_choose);
		canAddSize = getIntent().getIntExtra(API.EXTRA_CAN_ADD_IMAGE_SIZE, API.MAX_IMAGE_SIZE);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnOk = (TextView) findViewById(R.id.btnOk);
		listView = (ListView) findViewById(R.id.listView);
		gridView = (GridView) findViewById(R.id.gridView);

		// Loaded once, so pictures added while the screen is open appear only when it is reopened.
		buckets = loadBuckets();
		listView.setAdapter(new BucketAdapter(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showBucket(buckets.get(position));
			}
		});

		imageAdapter = new ImageAdapter(this);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = currentBucket.imageList.get(position);
				if (item.isSelected) {
					item.isSelected = false;
					selected.remove(item);
				} else if (selected.size() < canAddSize) {
					item.isSelected = true;
					selected.add(item);
				}
				imageAdapter.notifyDataSetChanged();
				refreshOk();
			}
		});

		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routed through onBackPressed so the header's back button also leaves an open
				// folder before closing the screen.
				onBackPressed();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Copied into a new ArrayList, which is Serializable, so it can travel as an
				// Intent extra.
				intent.putExtra(API.EXTRA_IMAGE_LIST, new ArrayList<ImageItem>(selected));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// Sets the counter before any tap, for example "完成(0/9)" when the limit is 9.
		refreshOk();
	}

	/**
	 * Back from a folder returns to the folder list.
	 */
	@Override
	public void onBackPressed() {
		if (currentBucket != null) {
			// Clearing currentBucket makes the grid adapter report zero items until another folder
			// is opened.
			currentBucket = null;
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			tvTitle.setText("相册");
		} else {
			super.onBackPressed();
		}
	}

	private void showBucket(ImageBucket bucket) {
		currentBucket = bucket;
		tvTitle.setText(bucket.bucketName);
		listView.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		imageAdapter.notifyDataSetChanged();
	}

	private void refreshOk() {
		btnOk.setText("完成(" + selected.size() + "/" + canAddSize + ")");
	}

	/**
	 * Folders in the order of their newest picture.
	 */
	private List<ImageBucket> loadBuckets() {
		// The LinkedHashMap keeps the order in which folder names are first met, which with the
		// newest-first query gives the folder order. Pictures inside a folder are newest first
		// too.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column indexes 0 to 2 follow the columns array, so its order must not change.
				String name = cursor.getString(2);
				// Keyed by display name only, so same-named folders in different paths merge into
				// one bucket.
				ImageBucket bucket = map.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					map.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.sourcePath = cursor.getString(1);
				item.thumbnailPath = item.sourcePath;
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(map.values());
	}

	private class BucketAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;

		BucketAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return buckets.size();
		}

		@Override
		public Object getItem(int position) {
			return buckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_image_bucket, parent, false);
			}
			ImageBucket bucket = buckets.get(position);
			((TextView) convertView.findViewById(R.id.tvName)).setText(bucket.bucketName);
			((TextView) convertView.findViewById(R.id.tvCount)).setText(bucket.count + "张");
			// A bucket is only created for a row it then takes, so every bucket holds at least one
			// picture. Index 0 is the folder's newest picture.
			ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).thumbnailPath,
					(ImageView) convertView.findViewById(R.id.iv));
			return convertView;
		}
	}

	private class ImageAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;

		ImageAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Zero while no folder is open, so the hidden grid never reads a null bucket.
			return currentBucket == null ? 0 : currentBucket.imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return currentBucket.imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_image_choose, parent, false);
			}
			ImageItem item = currentBucket.imageList.get(position);
			// Cells are recycled, so both the picture and the tick mark are set on every call.
			// Otherwise a reused cell could show another picture's state.
			ImageLoader.getInstance().displayImage("file://" + item.thumbnailPath,
					(ImageView) convertView.findViewById(R.id.iv));
			((ImageView) convertView.findViewById(R.id.ivSelect))
					.setImageResource(item.isSelected ? R.drawable.agress_selected : R.drawable.agress);
			return convertView;
		}
	}
}
