/*
 * Shows a single picture in a PicGallery with scaling on. The "url" extra, such as the one sent by
 * skipPage in the details screen, becomes the only entry of the list handed to the adapter.
 */
package com.galnovik.travel.details;

import android.content.Context;
import android.os.Bundle;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.picture.flow.PicGallery;

import java.util.ArrayList;
import java.util.List;

public class LookPictureView extends BaseActivity{
	/**上下文*/
	Context context;
	/**图片*/
	private PicGallery picGallery;
	private String imageUrl;
	private PactureAdapter pactureAdapter;
	private List<String> data = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookpicture_view);
		context=this;
		
		imageUrl=getIntent().getStringExtra("url");
		picGallery = (PicGallery) this.findViewById(R.id.gallery);
		pactureAdapter = new PactureAdapter(context);
		data = new ArrayList<String>();
		// A missing extra still adds one null entry, so the adapter always gets exactly one item.
		data.add(imageUrl);
		pactureAdapter.setData(data); // 添加图片资源
		picGallery.setAdapter(pactureAdapter);
		picGallery.setScale(true);
	}
}
