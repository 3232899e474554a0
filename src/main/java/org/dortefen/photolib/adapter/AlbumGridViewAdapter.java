/*
 * Backs the album grid with one square cell per ImageItem, reusing recycled cells through a
 * ViewHolder kept as the view's tag. Each getView binds the picture and sets the toggle from
 * whether selectedDataList contains the item. It also installs fresh click listeners that capture
 * the current position, since a recycled cell may now show another item. Both lists are kept as
 * the references passed in, so changes made to them elsewhere appear at the next getView.
 */
package org.dortefen.photolib.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.zalbelix.app.R;

import java.util.List;

import org.dortefen.photolib.activity.PhotoAlbumActivity;
import org.dortefen.photolib.util.ImageItem;
import org.dortefen.photolib.util.ImageLoader;
import org.dortefen.photolib.util.StringUtils;

/**
 * Square cells of the album grid: the picture, and a toggle in its corner that is on while the
 * picture is in the selection. Tapping the toggle reports to the listener, which decides whether
 * the picture joins the selection; tapping the picture opens the preview at it.
 */
public class AlbumGridViewAdapter extends BaseAdapter {

	public interface OnItemClickListener {
		void onItemClick(ToggleButton toggleButton, int position, boolean isChecked);
	}

	private Context mContext;
	private List<ImageItem> dataList;
	/**
	 * Checked with contains, and ImageItem does not override equals, so the selection must hold
	 * the very objects from dataList.
	 */
	private List<ImageItem> selectedDataList;
	private OnItemClickListener mOnItemClickListener;

	public AlbumGridViewAdapter(Context context, List<ImageItem> dataList, List<ImageItem> selectedDataList) {
		this.mContext = context;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	@Override
	public int getCount() {
		// A null dataList gives an empty grid; getItem and getView still assume the list is there.
		return (dataList == null) ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			FrameLayout cell = new FrameLayout(mContext) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// as high as the column is wide
					super.onMeasure(widthMeasureSpec, widthMeasureSpec);
				}
			};
			holder.imageView = new ImageView(mContext);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(holder.imageView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			holder.toggleButton = new ToggleButton(mContext);
			// All three texts are emptied so the toggle shows only its checked or unchecked
			// background.
			holder.toggleButton.setText("");
			holder.toggleButton.setTextOn("");
			holder.toggleButton.setTextOff("");
			cell.addView(holder.toggleButton, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.RIGHT));
			convertView = cell;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageItem item = dataList.get(position);
		// The local path wins over the url. The placeholder branch also replaces a picture left in
		// a recycled cell.
		if (!StringUtils.isEmpty(item.getImagePath())) {
			ImageLoader.getInstance().display(item.getImagePath(), holder.imageView);
		} else if (!StringUtils.isEmpty(item.getUrl())) {
			ImageLoader.getInstance().displayUrl(item.getUrl(), holder.imageView);
		} else {
			holder.imageView.setImageResource(R.drawable.photo_default_picture_null);
		}
		// Set on every bind, because a recycled cell keeps the checked state of the item it showed
		// last.
		holder.toggleButton.setChecked(selectedDataList.contains(item));

		final ToggleButton toggleButton = holder.toggleButton;
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					// ToggleButton flips its own checked state before click listeners run, so
					// isChecked is already the new state; a listener that refuses the selection
					// has to set it back.
					mOnItemClickListener.onItemClick(toggleButton, position, toggleButton.isChecked());
				}
			}
		});
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preview opens only when the adapter was made with a PhotoAlbumActivity as
				// its context; otherwise the tap does nothing.
				if (mContext instanceof PhotoAlbumActivity) {
					((PhotoAlbumActivity) mContext).jump2reviewall(position);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView imageView;
		ToggleButton toggleButton;
	}
}
