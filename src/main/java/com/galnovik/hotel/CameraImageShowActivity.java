/*
 * The camera starts straight from onCreate, and its result drives the screen. onActivityResult
 * takes the thumbnail bitmap from the returned "data" extra and writes it as a JPEG named by the
 * current time in milliseconds; only after that write succeeds does it set imgPath and show the
 * image. onClick returns the path only when confirm is pressed after a successful save; otherwise
 * the activity closes with the default result.
 */
package com.galnovik.hotel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.http.util.Constant;
import com.galnovik.http.util.ShowToast;
import com.galnovik.signaltraveltheworld.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类描述：拍照。Takes a photo with the camera, saves it under /travel/ on external storage and shows
 * it; confirm returns its path as "img_path", cancel returns nothing.
 */
public class CameraImageShowActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_CODE_CAPTURE = 1;
	private ImageView img_show;
	private String imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_show);
		img_show = (ImageView) findViewById(R.id.img_show);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture, a null intent and an intent without a "data" bitmap all close the
		// screen at once.
		Bitmap bitmap = data == null || resultCode != RESULT_OK ? null : (Bitmap) data.getParcelableExtra("data");
		if (bitmap == null) {
			finish();
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + Constant.SAVE_FOLDER);
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			// A failed write shows a toast and closes the screen without returning a path.
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			ShowToast.showToast(this, "照片保存失败！");
			finish();
			return;
		}
		imgPath = file.getPath();
		img_show.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		// imgPath stays null until the save succeeds, so pressing confirm before then acts like
		// cancel.
		if (v.getId() == R.id.btn_confirm && imgPath != null) {
			setResult(RESULT_OK, new Intent().putExtra("img_path", imgPath));
		}
		finish();
	}
}
