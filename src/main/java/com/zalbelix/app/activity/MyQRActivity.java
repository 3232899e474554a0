/*
 * Turns the id from UserUtils into a string once and uses it as both the QR payload and the
 * caption, so the two always match. The name line is filled only when GlobalModel holds a member.
 */
package com.zalbelix.app.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbelix.app.R;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.model.Member;
import com.zalbelix.app.utils.UserUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * My code card: the member id of the signed-in user as a QR code, with the text under it.
 */
public class MyQRActivity extends BaseActivity {

	/**
	 * Width and height of the bitmap, also asked of the QR writer. The loops copy matrix positions
	 * 0 to 239 on each axis one-to-one into bitmap pixels.
	 */
	private static final int SIZE_PX = 240;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_qr);
		initBackBtn();

		String text = String.valueOf(UserUtils.getInstance().getUserId());
		Member member = GlobalModel.getInstance().getMember();
		if (member != null) {
			((TextView) findViewById(R.id.tvName)).setText(member.getName());
		}
		((TextView) findViewById(R.id.tvQrText)).setText(text);
		((ImageView) findViewById(R.id.ivQr)).setImageBitmap(makePattern(text));
	}

	private Bitmap makePattern(String text) {
		Bitmap bitmap = Bitmap.createBitmap(SIZE_PX, SIZE_PX, Bitmap.Config.ARGB_8888);
		// The bitmap starts white, and only set matrix positions are painted black. If encoding
		// throws, the screen gets a plain white square rather than null.
		bitmap.eraseColor(Color.WHITE);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE_PX, SIZE_PX);
			for (int y = 0; y < SIZE_PX; y++) {
				for (int x = 0; x < SIZE_PX; x++) {
					if (matrix.get(x, y)) {
						bitmap.setPixel(x, y, Color.BLACK);
					}
				}
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
