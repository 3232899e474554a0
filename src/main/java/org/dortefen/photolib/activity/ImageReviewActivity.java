/*
 * Full-screen pager showing one image per page, either read-only from the shared review box or, in
 * edit mode, from the album helper's folder images or current selection. onCreate reads the start
 * page, folder index and two mode flags from the intent, builds the list, and uses one adapter
 * both as the page source and as the page-change listener. The position field follows the visible
 * page and feeds the counter, the select checkbox and the save dialog. In edit mode the checkbox
 * adds or removes the current image from the selection, capped at Constant.num. On destroy it
 * empties the review box and broadcasts CLOSEIMAGEREVIEW.
 */
package org.dortefen.photolib.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalbelix.app.R;

import java.util.ArrayList;
import java.util.List;

import org.dortefen.photolib.Control.PhotoNotifyCenter;
import org.dortefen.photolib.Control.ReViewBox;
import org.dortefen.photolib.download.ImageDownLoader;
import org.dortefen.photolib.salvage.RecyclingPagerAdapter;
import org.dortefen.photolib.util.AlbumHelper;
import org.dortefen.photolib.util.Constant;
import org.dortefen.photolib.util.ImageItem;
import org.dortefen.photolib.util.ImageLoader;
import org.dortefen.photolib.util.PhotoFloder;
import org.dortefen.photolib.util.StringUtils;
import org.dortefen.photolib.util.ToastUtil;

public class ImageReviewActivity extends BaseActivity implements View.OnLongClickListener {

    private RelativeLayout bottomLayout;
    private ViewPager gallery01;
    private RelativeLayout title_Layout;
    private Button sendButton;
    private String TAG = getClass().getSimpleName();
    private boolean showAll = false;//显示本地相册所选择的 false  显示调用所有相册 true


    /**
     * A placeholder drawable stands in while loading, for an empty source and on failure; RGB_565
     * decoding uses two bytes per pixel, and results are cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.photo_default_picture_fail)
            .showImageForEmptyUri(R.drawable.photo_default_picture_fail)
            .showImageOnFail(R.drawable.photo_default_picture_fail).cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    private void findViews() {
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        title_Layout = (RelativeLayout) findViewById(R.id.headview);
        // The send button is looked up inside the bottom bar, so the bottom layout must be found
        // first.
        sendButton = (Button) bottomLayout.findViewById(R.id.ok_button);
        gallery01 = (ViewPager) findViewById(R.id.gallery01);
        // ViewPager raises any limit below 1 to its default of 1, so neighbouring pages are still
        // kept.
        gallery01.setOffscreenPageLimit(0);
        sendButton.setOnClickListener(this);
        numView = (TextView) findViewById(R.id.text_num);

    }

    /**
     * Unlike the base version, this one skips the title text and icon and ignores its argument;
     * the page counter is shown through numView by the setTitle override instead.
     */
    @Override
    protected void findTitleViews(boolean hasSet) {
        btnTitleLeft = (Button) findViewById(R.id.btn_title_left);
        btnTitleRight = (Button) findViewById(R.id.btn_title_right);
        cbSelect = (CheckBox) findViewById(R.id.cb_select);
        btnTitleRight = (Button) findViewById(R.id.btn_title_right);
        if (btnTitleLeft != null) {
            btnTitleLeft.setOnClickListener(this);
        }
        if (btnTitleRight != null) {
            btnTitleRight.setOnClickListener(this);
        }
        if (cbSelect != null) {
            cbSelect.setOnCheckedChangeListener(this);
        }
    }

    public void onClick(View v) {
        if (v == sendButton) {
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.photoview) {
            if (!editAble) {
                finish();
            } else {
                // In edit mode a tap on the picture hides or shows the header and bottom bars
                // instead of closing the screen.
                showOrHintMenu();
            }
        } else {
            super.onClick(v);
        }

    }

    private void showOrHintMenu() {
        // Each bar flips from its own current state, so both stay in step only while they start in
        // step.
        title_Layout.setVisibility(title_Layout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(bottomLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // These steps run before super.onDestroy so that shared state is reset when this screen
        // goes away.
        ImageLoader.getInstance().setErrBitmap(null);
        // Empties the shared review list; the next caller gets a fresh box.
        ReViewBox.getInstance().recycle();
        imageDownLoader.recycle();
        // Observers, such as ImageSaveDialogActivity, close themselves on this string.
        PhotoNotifyCenter.getInstance().postEvent(PhotoNotifyCenter.CLOSEIMAGEREVIEW);
        super.onDestroy();

    }

    List<ImageItem> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_layout_camera_gallery);
        findTitleViews(false);
        findViews();
        Bundle bundle = getIntent().getExtras();
        // Without extras the field defaults remain: page 0, folder 0, read-only.
        if (bundle != null) {
            position = bundle.getInt("position", 0);
            fposition = bundle.getInt("fposition", -1);
            editAble = bundle.getBoolean("editAble", false);
            showAll = bundle.getBoolean("showAll", false);
        }

        if (!editAble) {
            // Read-only mode shows the shared review list itself, as filled by the caller before
            // starting this screen.
            list = ReViewBox.getInstance().getList();
        } else {
            if (showAll) {
                //显示所有图片
                AlbumHelper helper = AlbumHelper.getHelper();
                helper.init(getApplicationContext());
                list = new ArrayList<>();
                List<PhotoFloder> contentList = helper.getImagesBucketList(false);
                // The intent default of -1 means no folder was chosen, so the first folder is
                // shown.
                if (fposition == -1) {
                    fposition = 0;
                }
                List<ImageItem> listAll = contentList.get(fposition).imageList;
                // For this folder, selected images that are not in it are put first so that every
                // selected image can be paged through. Example: selection {A, X}, folder [A, B]
                // gives [X, A, B].
                if ("所有图片".equals(contentList.get(fposition).bucketName)) {
                    for (ImageItem imageItem : AlbumHelper.getHelper().getSelectBitmap()) {
                        if (!listAll.contains(imageItem)) {
                            //添加已选择的但不在此的文件夹
                            list.add(imageItem);
                        }
                    }
                }
                list.addAll(listAll);
            } else {
                //显示已选择的图片的预览
                list = new ArrayList<>();
                // A copy of the selection, so unchecking an image here removes it from the
                // selection but keeps its page.
                list.addAll(AlbumHelper.getHelper().getSelectBitmap());
            }
        }
        showRight(editAble);
        bottomLayout.setVisibility(editAble ? View.VISIBLE : View.GONE);
        if (list == null || list.size() == 0) {
            setTitle("0/0");
        } else {
            // The counter is one-based: start position 2 in a list of 5 shows "3/5".
            setTitle((position + 1) + "/" + list.size());
        }

        MyPagerAdapter adapter = new MyPagerAdapter(this, list);
        // The adapter also updates position, the counter and the checkbox whenever a new page is
        // selected.
        gallery01.setOnPageChangeListener(adapter);
        gallery01.setAdapter(adapter);
        gallery01.setCurrentItem(position);
        refreshButton();
        // Sets the checkbox for the start page; setTitleRightChecked keeps that from changing the
        // selection.
        refreshRightCheckBox();


        imageDownLoader.setOnImageLoadCallBack(new ImageDownLoader.OnImageLoadCallBack() {

            @Override
            public void OnImageLoadCallBack(String url, int errocode) {
                // The download's error code travels as the message's what field and is shown half
                // a second later on the thread that owns the handler.
                messageHandler.sendEmptyMessageDelayed(errocode, 500);
            }
        });
    }

    private Handler messageHandler = new Handler() {
        // Maps the code to a toast: 0 means saved, -2 too little storage, -3 an SD card problem,
        // and any other value a general failure.
        public void handleMessage(android.os.Message msg) {
            int code = msg.what;
            String sureStr2 = "图片保存失败";

            if (code == 0) {
                sureStr2 = "图片保存成功";
            } else if (code == -2) {
                sureStr2 = "存储空间不足,保存图片失败";
            } else if (code == -3) {
                sureStr2 = "图片保存失败,请检查SD卡";
            }
            ToastUtil.showcustomAlert(ImageReviewActivity.this, sureStr2, null);
        }
    };

    private static class ViewHolder {
        ImageView img;
    }

    /**
     * Serves one ImageView page per list item, reusing recycled views, and listens for page
     * changes to keep the counter and checkbox current.
     */
    class MyPagerAdapter extends RecyclingPagerAdapter implements ViewPager.OnPageChangeListener {

        private List<ImageItem> data;
        private Context mContext;
        /**
         * Captured when the data is set and used only for the counter text; getCount reads the
         * live list size.
         */
        private int size;

        MyPagerAdapter(Context context, List<ImageItem> data) {
            this.data = data;
            this.mContext = context;
            size = data == null ? 0 : data.size();
        }

        public void setData(List<ImageItem> data) {
            size = data.size();
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so
            // pages reflect a replaced list.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.photo_item_camera_gallery, container, false);
                // The item layout's root view is itself the ImageView.
                holder.img = (ImageView) convertView;
                if (!editAble) {
                    // Long-press to save is offered only in read-only mode.
                    holder.img.setOnLongClickListener(ImageReviewActivity.this);
                }
                holder.img.setOnClickListener(ImageReviewActivity.this);
                // The holder is stored under a keyed tag so that it is found again when the view
                // is recycled.
                convertView.setTag(R.id.photoview, holder);
            }else{
                holder = (ViewHolder) convertView.getTag(R.id.photoview);
            }
            ImageItem item = data.get(position);
            if (item != null) {
                // Source order: local file path first, then the full URL, then the small URL; an
                // item with none of these is not loaded.
                String path = item.getImagePath();
                if (!StringUtils.isEmpty(path)) {
                    ImageLoader.getInstance().display(path,holder.img, options);
                } else if (!StringUtils.isEmpty(item.getUrl())) {
                    ImageLoader.getInstance().displayUrl(item.getUrl(),holder.img, options);
                } else if (!StringUtils.isEmpty(item.getMiniurl())) {
                    ImageLoader.getInstance().displayUrl(item.getMiniurl(), holder.img, options);
                }
            }
            return convertView;
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // Updates the activity's shared position, which the checkbox handler and the save
            // dialog read.
            position = i;
            setTitle((i + 1) + "/" + size);
            refreshRightCheckBox();
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    ImageDownLoader imageDownLoader = new ImageDownLoader();
    int position = 0;
    boolean editAble = false;
    int fposition = 0;

    @Override
    public boolean onLongClick(View view) {
        showDialogBottom();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void setTitleRightChecked(boolean checked) {
        // The flag makes onCheckedChanged ignore the change caused by setting the box from code,
        // so only user taps change the selection.
        ignoreChange = true;
        super.setTitleRightChecked(checked);
        ignoreChange = false;
    }

    boolean ignoreChange = false;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (ignoreChange) {
            return;
        }
        // Acts on the image of the page being shown.
        ImageItem item = list.get(position);
        if (isChecked) {
            // At the limit, the check is undone and a toast is shown, so the selection never grows
            // past Constant.num.
            if (getSelectSize() == Constant.num) {
                setTitleRightChecked(false);
                showNumToast();
                return;
            }
            // The contains check keeps an image from being added twice.
            if (!AlbumHelper.getHelper().getSelectBitmap().contains(item)) {
                AlbumHelper.getHelper().addImageItem(item);
            }
        } else {
            AlbumHelper.getHelper().removeImageItem(item);
        }
        refreshButton();
    }

    private void showNumToast() {
        // Puts the limit into the message by replacing the literal text num, e.g. a limit of 9
        // gives the message with 9.
        ToastUtil.showcustomAlert(this, getString(R.string.only_choose_num).replace("num",
                Constant.num + ""), null);
    }

    private void refreshButton() {
        int size = getSelectSize();
        // With nothing selected the button is disabled and shows only its label; with 3 selected
        // it is enabled and shows the label followed by "(3)".
        if (size == 0) {
            sendButton.setEnabled(false);
            sendButton.setText(getString(R.string.ablum_submit));
        } else {
            sendButton.setEnabled(true);
            sendButton.setText(getString(R.string.ablum_submit) + "(" + getSelectSize() + ")");
        }
    }

    private int getSelectSize() {
        return AlbumHelper.getHelper().getSelectBitmap().size();
    }

    private void refreshRightCheckBox() {
        // With an empty list there is no current item, so the checkbox is left unchanged.
        if (list == null || list.size() == 0) {
            return;
        }
        ImageItem item = list.get(position);
        if (AlbumHelper.getHelper().getSelectBitmap().contains(item)) {
            setTitleRightChecked(true);
        } else {
            setTitleRightChecked(false);
        }
    }

    final int REQUEST_SAVE = 200;

    /**
     * Bottom sheet offered on long press: save downloads the image of the page showing at the
     * moment of the tap, and cancel just closes the sheet.
     */
    public void showDialogBottom() {
        final Dialog mDialog = new Dialog(this, R.style.bottom_dialog);
        mDialog.setCanceledOnTouchOutside(true);
        View v = LayoutInflater.from(this).inflate(R.layout.layout_save_pic, null);
        View bt1 = v.findViewById(R.id.btn_save);
        View bt2 = v.findViewById(R.id.btn_cancle);
        bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageItem item = list.get(position);
                imageDownLoader.download(ImageReviewActivity.this, item);
                mDialog.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
        // The window attributes are copied and widened after show, so the sheet spans the full
        // width and sits at the bottom.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // 设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        mDialog.setContentView(v);
    }

    private TextView numView;

    /**
     * Edit mode shows the select checkbox and hides the counter; read-only mode hides both bars
     * and the checkbox and shows only the counter.
     */
    void showRight(boolean editAble) {
        if (editAble) {
            cbSelect.setVisibility(View.VISIBLE);
            numView.setVisibility(View.GONE);
        } else {
            title_Layout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            numView.setVisibility(View.VISIBLE);
            cbSelect.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setTitle(String title) {
        // Sends every title, including the page counter, to numView instead of the base title
        // text.
        numView.setText(title);
    }

}
