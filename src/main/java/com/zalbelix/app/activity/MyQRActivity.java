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

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * My code card: the member id of the signed-in user, shown as text under a square pattern made
 * from it. The app has no QR encoder, so the pattern is drawn from a digest of the text; the text
 * under it is what the card carries.
 */
public class MyQRActivity extends BaseActivity {

	/** Modules per side of the pattern, and pixels per module. */
	private static final int MODULES = 21;
	private static final int MODULE_PX = 10;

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

	/**
	 * One module per bit of a SHA-256 chain over the text (each round hashes the previous digest),
	 * with a one-module white border.
	 */
	private Bitmap makePattern(String text) {
		int side = (MODULES + 2) * MODULE_PX;
		Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] bits = digest.digest(text.getBytes("UTF-8"));
			int bit = 0;
			for (int y = 0; y < MODULES; y++) {
				for (int x = 0; x < MODULES; x++) {
					if (bit == bits.length * 8) {
						bits = digest.digest(bits);
						bit = 0;
					}
					boolean dark = (bits[bit / 8] & (1 << (bit % 8))) != 0;
					bit++;
					if (dark) {
						for (int py = 0; py < MODULE_PX; py++) {
							for (int px = 0; px < MODULE_PX; px++) {
								bitmap.setPixel((x + 1) * MODULE_PX + px, (y + 1) * MODULE_PX + py, Color.BLACK);
							}
						}
					}
				}
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
