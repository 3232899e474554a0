/*
 * Shows an activity-editing screen with one list and two image grids. Each gets its own adapter
 * over its own list of empty placeholder items: four ActivityMateriel entries and two lists of
 * UImage entries, eight and five long. onCreate inflates the layout first, and initView then looks
 * up the three views and attaches their adapters. All three adapters are given the imageLoader
 * this class inherits.
 */
package com.zalbelix.app.activity;

import android.os.Bundle;

import com.zalbelix.app.R;
import com.zalbelix.app.adapter.ActMaterielAdapter;
import com.zalbelix.app.adapter.UploadImageAdapter;
import com.zalbelix.app.model.ActivityMateriel;
import com.zalbelix.app.model.UImage;
import com.zalbelix.app.view.MultiGridView;
import com.zalbelix.app.view.MultiListView;

import java.util.LinkedList;
import java.util.List;

public class EditActActivity extends BaseActivity {
	private List<ActivityMateriel> datas;
	private ActMaterielAdapter actMaterielAdapter;

	private MultiListView listView;

	private MultiGridView gridView, descGridView;
	private List<UImage> images, descImages;
	private UploadImageAdapter uplaodImageAdapter, descUplaodImageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editact);
		// Must follow setContentView, because the findViewById calls in initView search only the
		// inflated layout.
		initView();
	}

	private void initView() {
		initBackBtn();
		listView = (MultiListView) findViewById(R.id.actMultiListView);
		// Four blank ActivityMateriel objects, so the list starts with four rows before anything
		// is filled in.
		datas = new LinkedList<ActivityMateriel>();
		datas.add(new ActivityMateriel());
		datas.add(new ActivityMateriel());
		datas.add(new ActivityMateriel());
		datas.add(new ActivityMateriel());
		actMaterielAdapter = new ActMaterielAdapter(this, datas, imageLoader);
		listView.setAdapter(actMaterielAdapter);

		gridView = (MultiGridView) findViewById(R.id.adImageGridView);
		// Eight blank UImage objects fill this grid's initial cells, one per placeholder.
		images = new LinkedList<UImage>();
		images.add(new UImage());
		images.add(new UImage());
		images.add(new UImage());
		images.add(new UImage());
		images.add(new UImage());
		images.add(new UImage());
		images.add(new UImage());
		images.add(new UImage());
		uplaodImageAdapter = new UploadImageAdapter(this, images, imageLoader);
		gridView.setAdapter(uplaodImageAdapter);

		// A second grid with its own five-item list and its own UploadImageAdapter. The two grids
		// share no list, so changes to one do not show in the other.
		descGridView = (MultiGridView) findViewById(R.id.descImageGridView);
		descImages = new LinkedList<UImage>();
		descImages.add(new UImage());
		descImages.add(new UImage());
		descImages.add(new UImage());
		descImages.add(new UImage());
		descImages.add(new UImage());
		descUplaodImageAdapter = new UploadImageAdapter(this, descImages,
				imageLoader);
		descGridView.setAdapter(descUplaodImageAdapter);

	}
}
