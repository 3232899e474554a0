/*
 * Base screen with a title bar: findTitleViews looks up the title text, icon, left and right
 * buttons and select checkbox, and registers this activity as their click or check listener.
 * onClick then routes each tap to an overridable hook: left and right buttons finish the screen by
 * default, while title taps, checkbox changes and onSelectRight do nothing until a subclass
 * overrides them. Subclasses call findTitleViews after setContentView, since the lookups need the
 * inflated layout.
 */
package org.dortefen.photolib.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbelix.app.R;

public class BaseActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    protected Button btnTitleLeft;
    protected TextView titleText;
    protected ImageView titleIcon;
    protected Button btnTitleRight;
    protected CheckBox cbSelect;

    protected void setTitle(String title) {
        titleText.setText(title);
    }

    protected void findTitleViews(boolean titleIconRight) {

        // The layout must contain title_text, which is used without a null check; the other four
        // views are optional and checked for null below.
        btnTitleLeft = (Button) findViewById(R.id.btn_title_left);
        titleText = (TextView) findViewById(R.id.title_text);
        titleIcon = (ImageView) findViewById(R.id.title_icon);
        cbSelect = (CheckBox) findViewById(R.id.cb_select);
        btnTitleRight = (Button) findViewById(R.id.btn_title_right);
        titleText.setOnClickListener(this);
        if (titleIcon != null) {
            // The icon is shown only when titleIconRight is true; otherwise it is GONE and takes
            // no space.
            titleIcon.setVisibility(titleIconRight ? View.VISIBLE : View.GONE);
            titleIcon.setOnClickListener(this);
        }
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
        if (v == btnTitleLeft) {
            onClickTitleLeft();
        } else if (v == btnTitleRight) {
            onClickTitleRight();
        } else if (v == titleIcon || v == titleText) {
            onClickTitle();
        }
    }

    public void setBtnTitleRightText(String text) {
        // Requires a layout with btn_title_right; no null check is made here.
        btnTitleRight.setText(text);
    }

    protected void onClickTitleLeft() {
        finish();
    }

    protected void onClickTitle() {

    }

    protected void onClickTitleRight() {
        finish();
    }

    protected void onSelectRight(boolean isChecked) {

    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    public void setTitleRightChecked(boolean checked) {
        // Requires a layout with cb_select; setting the state fires onCheckedChanged as if the
        // user had tapped it.
        cbSelect.setChecked(checked);
    }
}
