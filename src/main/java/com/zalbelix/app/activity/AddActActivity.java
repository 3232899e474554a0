/*
 * Builds a form screen from three adapter-backed views: a MultiListView of ActivityMateriel rows
 * and two MultiGridViews of UImage slots, one for ad images and one for description images. Each
 * list is filled with blank model objects, so its adapter has that many entries to render before
 * any real data exists. The lists stay in fields and are handed to the adapters together with the
 * base class's imageLoader.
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

public class AddActActivity extends BaseActivity{

    private MultiListView listView;
    private ActMaterielAdapter actMaterielAdapter;
    private List<ActivityMateriel> datas;
    private MultiGridView gridView;
    private List<UImage> images;
    private UploadImageAdapter uplaodImageAdapter;

    private MultiGridView descGridView;
    private List<UImage> descImages;
    private UploadImageAdapter descUplaodImageAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_addact);

        initView();

    }

    /**
     * Must run after setContentView, because each findViewById here looks up views in the
     * activity_addact layout.
     */
    private void initView()
    {
        initBackBtn();
        listView = (MultiListView) findViewById(R.id.actMultiListView);
        // Four empty ActivityMateriel entries give the list four rows.
        datas = new LinkedList<>();
        datas.add(new ActivityMateriel());
        datas.add(new ActivityMateriel());
        datas.add(new ActivityMateriel());
        datas.add(new ActivityMateriel());

        actMaterielAdapter = new ActMaterielAdapter(this,datas,imageLoader);
        listView.setAdapter(actMaterielAdapter);

        gridView = (MultiGridView) findViewById(R.id.adImageGridView);
        // Eight blank UImage entries give the ad-image grid eight cells.
        images = new LinkedList<>();
        images.add(new UImage());
        images.add(new UImage());
        images.add(new UImage());
        images.add(new UImage());
        images.add(new UImage());
        images.add(new UImage());
        images.add(new UImage());
        images.add(new UImage());
        uplaodImageAdapter = new UploadImageAdapter(this,images,imageLoader);
        gridView.setAdapter(uplaodImageAdapter);

        descGridView = (MultiGridView) findViewById(R.id.descImageGridView);
        // Five blank entries give the description-image grid five cells, each handled by its own
        // UploadImageAdapter instance.
        descImages = new LinkedList<>();
        descImages.add(new UImage());
        descImages.add(new UImage());
        descImages.add(new UImage());
        descImages.add(new UImage());
        descImages.add(new UImage());
        descUplaodImageAdapter = new UploadImageAdapter(this,descImages,imageLoader);
        descGridView.setAdapter(descUplaodImageAdapter);

    }

}
