/*
 * Gets images either from the camera or from PhotoAlbumActivity, chosen by the "lanchmode" byte
 * extra. Choose mode shows a bottom dialog offering both options, while the other two modes launch
 * one source right away. A copy of AlbumHelper's selection is taken at start so that a cancelled
 * album pick can restore it. On success it posts an ImageLoaderResult on EventBus carrying the
 * whole selection, the REPLACE event and the caller's "code" extra. onActivityResult always
 * finishes, so the activity lives for one pick.
 */
package org.dortefen.photolib.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zalbelix.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.dortefen.photolib.Control.ImageLoaderResult;
import org.dortefen.photolib.util.AlbumHelper;
import org.dortefen.photolib.util.FileUtils;
import org.dortefen.photolib.util.ImageItem;
import org.dortefen.photolib.util.ImageTemp;
import org.dortefen.photolib.util.PictureUtils;

public class PhotoChooseDialogActivity extends Activity {

	/**
	 * A missing "lanchmode" extra defaults to choose mode.
	 */
	public static final byte LUNCHMODE_CHOOSE = 1;
	public static final byte LUNCHMODE_CAMERA= 2;
	public static final byte LUNCHMODE_PHOTO= 3;
	/**
	 * Camera request code; REQUEST_PHOTO (254) is the album request code, and onActivityResult
	 * switches on the two.
	 */
	private static final int TAKE_PICTURE = 1;
	private String code = "";
	private List<ImageItem> imageListCache = new ArrayList<ImageItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		code = getIntent().getStringExtra("code");
		// Snapshot restored in onActivityResult when the album returns anything but RESULT_OK.
		imageListCache.addAll(AlbumHelper.getHelper().getSelectBitmap());
		byte lanchmode = getIntent().getByteExtra("lanchmode", LUNCHMODE_CHOOSE);
		
		switch (lanchmode) {
		case LUNCHMODE_CHOOSE:
			setContentView(R.layout.photo_layout_choose);
			showDialogBottom();
			break;
		case LUNCHMODE_CAMERA:
			photo();
			break;
		case LUNCHMODE_PHOTO:
			jump2Photo();
			break;

		// An unknown mode sets no layout and starts nothing.
		default:
			break;
		}
	}	
	
	public Dialog showDialogBottom() {
        final Dialog mDialog = new Dialog(this, R.style.bottom_dialog);

        // Touching outside cancels the dialog, which finishes the activity with a fade.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
            	finish();
        		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        });

        View v = LayoutInflater.from(this).inflate(R.layout.photo_dialog_choose, null);
        View  bt1 = (View)v.findViewById(R.id.item_popupwindows_camera);
        View  bt2 = (View)v.findViewById(R.id.item_popupwindows_Photo);


        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photo();
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	jump2Photo();
        		overridePendingTransition(R.anim.dialog_slide_in_bottom, R.anim.dialog_slide_out_bottom);
            }
        });

        // Window attributes are set after show(): full width, content height, pinned to the
        // bottom.
        mDialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //这两行设置了窗口的大小
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        window.setGravity(Gravity.BOTTOM);
        mDialog.setContentView(v);
        return mDialog;
    }

    public void Init() {

        RelativeLayout parent = (RelativeLayout) findViewById(R.id.parent);
        View bt1 = (View)findViewById(R.id.item_popupwindows_camera);
        View bt2 = (View)findViewById(R.id.item_popupwindows_Photo);

        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photo();
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	jump2Photo();
        		overridePendingTransition(R.anim.dialog_slide_in_bottom, R.anim.dialog_slide_out_bottom);
            }
        });
    }
    
	private void jump2Photo() {
		Intent intent = new Intent(this, PhotoAlbumActivity.class);
		startActivityForResult(intent, REQUEST_PHOTO);
	}
	
	public String getString(String s) {  

		String path = null;  
		if (s == null) {
			return "";
		}
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}
	
	private Uri imageUri;
	private String imagefilepath;

	public void photo() {
		// A file: URI string in the public DCIM directory, named by the current time in
		// milliseconds.
		imagefilepath = "file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
				+ "/" + System.currentTimeMillis() + ".jpg";
		// 把文件地址转换成Uri格式
		ImageTemp.setCarmerUriTemp(getApplication(),imagefilepath);
		// The path was also stored through ImageTemp, so the result handler can rebuild the Uri if
		// imageUri is null by then.
		imageUri = Uri.parse(imagefilepath);
		// 启动照相
		Intent openCameraIntent = new Intent();
		// The camera package is pinned only when getPackage returns one; otherwise the system
		// resolves the action.
		String packString = getPackage();
		if(packString != null){
			openCameraIntent.setPackage(packString);
		}
		openCameraIntent.setAction("android.media.action.IMAGE_CAPTURE");
		// 告诉照相机拍完照后把相片存到哪里去
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		openCameraIntent.putExtra("android.intent.extra.videoQuality", 1);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	
	/**
	 * Returns a package only when the default capture handler resolves to the "android" package
	 * and the secure capture action resolves to an app; it returns null in every other case,
	 * including exceptions.
	 */
	private String getPackage() {
		String packageName = null;
		try {
			Intent infoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ResolveInfo res = getPackageManager().resolveActivity(infoIntent, 0);
			if(res != null){
				// the default handler is the system chooser; fall back to the secure capture action
				if(res.activityInfo.packageName.equals("android")){
					Intent infoIntent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE_SECURE);
					res = getPackageManager().resolveActivity(infoIntent1, 0);
					if(res != null){
						packageName = res.activityInfo.packageName;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName;
	}

	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			Bitmap bm = null;
			// -1 is RESULT_OK; a photo is taken in only while fewer than 9 items are selected.
			if (AlbumHelper.getHelper().getSelectBitmap().size() < 9 && resultCode == -1) {
				String fileName = String.valueOf(System.currentTimeMillis());
				// Uses the "data" bitmap extra when the result carries extras, else decodes the
				// file at imageUri's path.
				if (data != null && data.getExtras()!= null) {
					bm = (Bitmap) data.getExtras().get("data");	
				} else {
					if (imageUri == null) {
						imageUri = Uri.parse(ImageTemp.getCarmerUriTemp(getApplication()));
					}
					bm = PictureUtils.getBitmap(imageUri.getPath());
				}
				if (bm != null) {
					// The bitmap is saved under "photo" with a timestamp name, added to the
					// selection, and the whole selection is posted.
					String path = FileUtils.saveBitmap("photo", bm, fileName);
					ImageItem takePhoto = new ImageItem();
					takePhoto.setImagePath(path);
					AlbumHelper.getHelper().addImageItem(takePhoto);
					ImageLoaderResult result = new ImageLoaderResult();
					result.imageItem = AlbumHelper.getHelper().getSelectBitmap();
					result.event = ImageLoaderResult.EVENT.REPLACE;
					result.code = code;
					EventBus.getDefault().post(result);		
				}
			}
			break;
		case REQUEST_PHOTO:
			if(resultCode == -1) {
				ImageLoaderResult result = new ImageLoaderResult();
				result.imageItem = AlbumHelper.getHelper().getSelectBitmap();
				result.event = ImageLoaderResult.EVENT.REPLACE;
				result.code = code;
				EventBus.getDefault().post(result);
			} else {
				// On cancel the selection is reset to the snapshot from onCreate.
				AlbumHelper.getHelper().getSelectBitmap().clear();
				AlbumHelper.getHelper().getSelectBitmap().addAll(imageListCache);
			}
			break;	
		default:
			break;
		}
		// Finishes after every result, whatever the request or result code.
		finish();
	} 
	
	public final int REQUEST_PHOTO = 254;
	
}
