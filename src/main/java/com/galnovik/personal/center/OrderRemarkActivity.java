/*
 * Shows the paged list of comments and replies for one item and lets a logged-in user post a new
 * comment with an optional picture. Intent extras supply news_id, order_id and type, and the empty
 * ones fall back to "-1", "-1" and "1". List pages are requested through GetOrderRemarkScene and
 * come back through OnSuccess or OnFailed. The remarkGetScene field also guards against overlap:
 * only one list request is in flight at a time. A comment is sent by UploadUtils on a worker
 * thread, and the OnUploadCallBack methods post message 1 or 2 to the handler, which on success
 * clears the adapter and reloads page 1.
 */
package com.galnovik.personal.center;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.hotel.CameraImageShowActivity;
import com.galnovik.http.HttpGetData;
import com.galnovik.http.bean.ResponseBean;
import com.galnovik.http.util.ConnectDialog;
import com.galnovik.http.util.NativeImageLoader;
import com.galnovik.http.util.NativeImageLoader.NativeImageCallBack;
import com.galnovik.http.util.ShowToast;
import com.galnovik.http.util.UtilToosByDate;
import com.galnovik.login_register.AccountManager;
import com.galnovik.net.tools.Util;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.OnUploadCallBack;
import com.galnovik.network.UploadUtils;
import com.galnovik.personal.center.logic.DoOrderRemarkScene;
import com.galnovik.personal.center.logic.GetOrderRemarkScene;
import com.galnovik.personal.center.model.GetOrderRemarkItem;
import com.galnovik.personal.center.model.GetOrderRemarkItems;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.travel.custompulllsit.XListView;
import com.travel.custompulllsit.XListView.IXListViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 订单评论回复列表
 */
public class OrderRemarkActivity extends BaseActivity implements OnUploadCallBack,
		OnClickListener,OnSceneCallBack,LoadingListener,IXListViewListener {
	Button goBack;
	XListView remarkList;
	EditText remarkEdit;
	Button remarkSubmit;

	/**
	 * Accumulates rows across pages; only a pull-to-refresh, a successful post or the
	 * DoOrderRemarkScene branch empties it.
	 */
	OrderRemarkAdapter remarkGetAdapter;
	ArrayList<GetOrderRemarkItem> mItems;
	GetOrderRemarkItem newItem;
	/**
	 * Non-null while a list request is outstanding; getRemarkData, onRefresh and onLoadMore do
	 * nothing until OnSuccess or OnFailed sets it back to null.
	 */
	GetOrderRemarkScene remarkGetScene;
	DoOrderRemarkScene remarkSubmitScene;

	private LoadingHelper loadingHelper;
	
	private Dialog dialog;
	private ImageView img_upload;
	private ImageView img_camera;
	private String news_id;
	private String order_id;
	private String type;
	/**
	 * Image path sent with the next comment; set from gallery or camera results and reset to empty
	 * after a successful post.
	 */
	private String imgUrl;
	private RelativeLayout rl_content;
	private LinearLayout ll_progress;
	/** 标记是否可以评论 -----true:可以评论**/
	boolean isEnableRemark = true;
	
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera result.
	 */
	private static final int REQUEST_CODE_IMAGE = 0x21;
	private static final int REQUEST_CODE_CAMERA = 0x22;
	
	/**
	 * 1-based page sent with each list request; onRefresh and a successful post reset it to 1, and
	 * onLoadMore increments it before sending.
	 */
	private int currentPage = 1;
	/**
	 * Page size used to detect the last page: a page shorter than this turns pull-to-load off.
	 */
	private int defaultNum = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.order_remark_layout);
		news_id = this.getIntent().getStringExtra("news_id");
		order_id = this.getIntent().getStringExtra("order_id");
		type = this.getIntent().getStringExtra("type");
		// Placeholders keep every request argument non-empty, e.g. an intent without order_id
		// sends "-1".
		if (TextUtils.isEmpty(order_id)) {
			order_id = "-1";
		}
		if (TextUtils.isEmpty(type)) {
			type = "1";
		}
		if (TextUtils.isEmpty(news_id)) {
			news_id = "-1";
		}
		// Both run after setContentView because they look views up, and viewInit starts the first
		// list load.
		this.titleInit();
		this.viewInit();
	}
	private void titleInit() {
		goBack = (Button)this.findViewById(R.id.order_remark_back);
		goBack.setOnClickListener(this);
	}
	
	private void viewInit() {
		remarkList = (XListView)this.findViewById(R.id.order_remark_list);
		remarkGetAdapter = new OrderRemarkAdapter(this);
		remarkList.setAdapter(remarkGetAdapter);
		remarkEdit = (EditText)this.findViewById(R.id.order_remark_edit_content);
		remarkSubmit = (Button)this.findViewById(R.id.order_remark_submit);
		rl_content = (RelativeLayout) this
				.findViewById(R.id.rl_content);
		ll_progress = (LinearLayout) this
				.findViewById(R.id.ll_progress);
  
		img_upload = (ImageView)this.findViewById(R.id.img_upload);
		img_camera = (ImageView)this.findViewById(R.id.img_camera);
		
		remarkSubmit.setOnClickListener(this);
		img_camera.setOnClickListener(this);
		
		// Load-more starts enabled; OnSuccess switches it off once a short or empty page arrives.
		remarkList.setPullLoadEnable(true);
		remarkList.setXListViewListener(this);
		// initLoad must come first, because getRemarkData calls loadingHelper.isShowLoading.
		initLoad();
		getRemarkData();
	}

	private void initLoad() {
		// Retry on the helper's error view calls back into OnRetryClick, which requests the
		// current page again.
		loadingHelper = new LoadingHelper(
				this,
				rl_content.getRootView().findViewById(
						R.id.loading_prompt_linear), rl_content.getRootView()
						.findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
	}
	
	/*****
	 * 获取评论回复列表数据
	 *******/
	private void getRemarkData() {
		if(remarkGetScene == null){
			// Without a login only a toast is shown; no request is sent.
			if (!AccountManager.getinstance().isLogin()) {
				showShortToast("用户未登录！");
			} else {
				// The progress view replaces the content until OnSuccess swaps them back.
				ll_progress.setVisibility(View.VISIBLE);
				rl_content.setVisibility(View.GONE);
				if(!loadingHelper.isShowLoading()){
					loadingHelper.ShowLoading();
				}
				remarkGetScene = new GetOrderRemarkScene();
				// currentPage is sent as it stands; callers that want page 1 must reset it first,
				// as the handler does.
				remarkGetScene.doScene(this,AccountManager.getinstance().getUserId(),news_id,currentPage,type);
			}
		}
	}
	/************
	 * 提交评论内容
	 *******/
	private void doSubmitRemark() {
		if(remarkSubmitScene == null){
			if (!AccountManager.getinstance().isLogin()) {
				showShortToast("用户未登录！");
			} else if(Util.IsEmpty(remarkEdit.getText().toString().trim())){
				showShortToast("亲，给个好评吧！");
			}else if(!isEnableRemark){
				showShortToast("亲，下订单结束之后才可以评论哦！");
			}else {		
				submitComment(""+news_id, AccountManager.getinstance().getUserId(), 
						   remarkEdit.getText().toString().trim(),type,order_id,imgUrl);
			}		
		}
	}
	
	/**
	 * Handles upload results on the thread that created the activity: what 1 carries the response
	 * JSON, what 2 marks any failure, and both first dismiss the dialog opened by submitComment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ConnectDialog.dialog.dismiss();
				JSONObject jobj = (JSONObject) msg.obj;
				if (jobj != null) {
					ResponseBean bean = (ResponseBean) HttpGetData.JSONObjectToObject(
							jobj.toString(), ResponseBean.class);
					if (bean != null) {
						// Status 1 is success: the picture and text are reset and the list reloads
						// from page 1; any other status, or an unparsable response, only toasts.
						if (1 == bean.getStatus()) {
							ShowToast.showToast(OrderRemarkActivity.this, "评论成功！");
							imgUrl = "";
							img_upload.setVisibility(View.GONE);
							remarkEdit.setText("");
							if(remarkGetAdapter != null){
								remarkGetAdapter.clear();
							}
							// Reset before getRemarkData because that method sends currentPage
							// unchanged.
							currentPage = 1;
							getRemarkData();
						} else{
							ShowToast.showToast(OrderRemarkActivity.this, "评论失败");
						}
					} else{
						ShowToast.showToast(OrderRemarkActivity.this, "评论失败");
					}
				} else{
					ShowToast.showToast(OrderRemarkActivity.this, "评论失败");
				}
				break;
			case 2:
				ConnectDialog.dialog.dismiss();
				ShowToast.showToast(OrderRemarkActivity.this, "评论失败");
				break;
			default:
				break;
			}
		}
	};
	
	private void submitComment(final String newsId, final String uid, final String comment,
			final String type,final String orderid,final String imgPath) {
		// This dialog stays up until the handler receives message 1 or 2.
		ConnectDialog.showDialog(OrderRemarkActivity.this);
		// The upload runs off the main thread; its outcome reaches the UI only through the
		// callbacks and the handler.
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The picture is decoded from the chosen path into a bitmap, and the remaining
				// arguments are passed as alternating field names and values.
				UploadUtils uploadUtils = new UploadUtils(OrderRemarkActivity.this,
						BitmapFactory.decodeFile(imgPath), "Data", "comment",
						"news_id",news_id, "uid", uid, "comment", comment, "type",type,"order_id",orderid);
			}
		});
		thread.start();
		// Result code 90 is set when the upload starts, before its outcome is known.
		setResult(90);
	}
	
	private Dialog createOptionDialog(OnClickListener listener) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_option, null);

		TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
		TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_camera.setOnClickListener(listener);
		tv_select.setOnClickListener(listener);
		tv_cancel.setOnClickListener(listener);
		// The listener reads these tags to choose the action: 1 camera, 2 gallery, 0 cancel.
		tv_camera.setTag(1);
		tv_select.setTag(2);
		tv_cancel.setTag(0);
		Dialog dialog = new Dialog(this, R.style.option_dialog);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		// Pins the option sheet to the bottom of the screen.
		window.setGravity(Gravity.BOTTOM);
		return dialog;
	}
	
	private void setImage() {
		// The picked image comes back to onActivityResult with REQUEST_CODE_IMAGE.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// 可以根据EXTERNAL_CONTENT_URI拼接出图片的URI
		this.startActivityForResult(intent, REQUEST_CODE_IMAGE);		
	}

	private void start_The_Camera() {
		// onActivityResult reads the captured file's path from the result's "img_path" extra.
		Intent intent = new Intent(this, CameraImageShowActivity.class);
		this.startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.order_remark_back:
			this.finish();
			break;
		case R.id.img_camera:
			// The option dialog is built once and reused on later taps.
			if(null==dialog)
			{
				dialog = createOptionDialog(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Camera and gallery choices leave the dialog open; onResume closes it
						// when the launched screen returns.
						if (1 == (Integer) v.getTag()) {
							start_The_Camera();
						} else if (2 == (Integer) v.getTag()) {
							setImage();
						} else if ((Integer) v.getTag() == 0)
							dialog.dismiss();
						else {
							dialog.dismiss();
						}
					}
				});
			}
			dialog.show();
			break;
		case R.id.order_remark_submit://提交评论
			doSubmitRemark();
			break;
		}
		
	}


	@Override
	public void OnFailed(int status, String info, NetSceneBase netScene) {
		// Every failed list request ends in the error view, whether it was the first load, a
		// refresh or a load-more; its retry sends again.
		remarkGetScene = null;
		loadingHelper.ShowError(info);
	}
	@Override
	public void OnSuccess(Object data, NetSceneBase netScene) {
		// The scene type decides which request finished.
		if(netScene instanceof GetOrderRemarkScene){
			remarkGetScene = null;
			mItems = ((GetOrderRemarkItems)data).items;
			// Tag 1 allows commenting; any other value makes doSubmitRemark refuse with a toast.
			isEnableRemark = (((GetOrderRemarkItems) data).tag == 1 ? true:false);
			if (mItems != null && mItems.size() > 0) {
				// Example: a page of 7 items with defaultNum 10 disables load-more; a full page of
				// 10 keeps it, and a following empty page then turns it off.
				if(mItems.size() < defaultNum){
					remarkList.setPullLoadEnable(false);
				}else{
					remarkList.setPullLoadEnable(true);
				}
				// A pull-to-refresh replaces the list, so old rows are cleared before the new page
				// is appended; load-more only appends.
				if(remarkList.ismPullRefreshing()){
					if(remarkGetAdapter != null){
						remarkGetAdapter.clear();
					}
				}
				loadingHelper.HideLoading(View.GONE);
				ll_progress.setVisibility(View.GONE);
				rl_content.setVisibility(View.VISIBLE);
				remarkGetAdapter.addItems(mItems);
				onStopRefreshAndLoad();
			}else{
				loadingHelper.HideLoading(View.GONE);
				ll_progress.setVisibility(View.GONE);
				rl_content.setVisibility(View.VISIBLE);
				// The "no data" toast is skipped during load-more, so an empty final page ends
				// quietly.
				if(!remarkList.ismPullLoading()){
					ShowToast.showToast(this, "没有数据");
				}
				if(remarkList.ismPullRefreshing() && remarkGetAdapter != null){
					remarkGetAdapter.clear();
				}
				remarkList.setPullLoadEnable(false);
				onStopRefreshAndLoad();
			}
		}else if(netScene instanceof DoOrderRemarkScene){
			// Clears the list and reloads without resetting currentPage.
			remarkSubmitScene = null;
			hideProgressDialog();
			showShortToast("提交评论信息成功！");
			remarkEdit.setText("");
			if(remarkGetAdapter != null){
				remarkGetAdapter.clear();
			}
			getRemarkData();
		}
	}
	
	/**
	 * Ends whichever pull gesture is active and stamps the current time as the last refresh.
	 */
	private void onStopRefreshAndLoad(){
		remarkList.stopRefresh();
		remarkList.stopLoadMore();
		remarkList.setRefreshTime(UtilToosByDate.DateToStr(new Date()));
	}
	
	
	@Override
	public void OnRetryClick() {
		getRemarkData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Closes the option sheet after returning from the camera or gallery screen.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String imgPath = null;
		// A null result, as when the user backs out, only toasts; imgUrl keeps its previous value.
		if(data == null){
			ShowToast.showToast(this, "没有拍摄或选择图片");
		}else{
			if (requestCode == REQUEST_CODE_IMAGE) {
				Uri uri = data.getData();
				if (uri != null) {
					// 相册返回的返回码
					ContentResolver resolver = getContentResolver();
					// 从相册中得到图片的URI后，那么在android根据其
					// URI可以在SD卡中找到该图片的路径，如：/mnt/sdcard/photo
					Cursor cursor = resolver.query(uri, null, null, null, null);
					if (cursor != null) {
						// The file path of the picked row; an empty result falls through to the "no
						// image chosen" toast below.
						if (cursor.moveToFirst()) {
							// getColumnIndex gives -1 when the DATA column is missing, leaving
							// imgPath null and leading to the toast.
							int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
							if (dataIndex >= 0) {
								imgPath = cursor.getString(dataIndex);
							}
						}
						cursor.close();
					}
					if(!TextUtils.isEmpty(imgPath)){
						// The original path is used until the resized copy is written; the
						// callback then switches imgUrl to the copy.
						imgUrl = imgPath;
						img_upload.setVisibility(View.GONE);
						// Target size for the copy that is decoded and saved.
						Point mPoint = new Point(480, 800);
						img_upload.setImageResource(R.drawable.detailfailimg);
						// The copy goes into a "travel" folder on external storage, named by the
						// current time in milliseconds, e.g. "<millis>.jpg".
						String path = Environment.getExternalStorageDirectory().getPath() + "/travel/";
						File file = new File(path);
						if (!file.exists()) {
							file.mkdirs();
						}
						final File file1 = new File(path + File.separator
								+ System.currentTimeMillis() + ".jpg");
						NativeImageLoader.getInstance().loadNativeImageAndSaveToPath(imgPath, mPoint, file1.getPath(), new NativeImageCallBack() {
						
							@Override
							public void onImageLoader(Bitmap bitmap, String path) {
								// If decoding fails, the preview is hidden and imgUrl keeps the
								// original gallery path.
								if (bitmap == null) {
									img_upload.setVisibility(View.GONE);
								} else {
									img_upload.setVisibility(View.VISIBLE);
									img_upload.setImageBitmap(bitmap);
									imgUrl = file1.getPath();
								}
							}
						});
						
					}else{
						ShowToast.showToast(this, "您并没有选择图片！");
					}
				}

			} else if (requestCode == REQUEST_CODE_CAMERA) {
				// 从照相机返回的返回码

				imgPath = data.getStringExtra("img_path");
				if(!TextUtils.isEmpty(imgPath)){
					imgUrl = imgPath;
					img_upload.setVisibility(View.VISIBLE);
					// The preview is sized to the ImageView's current width and height; unlike the
					// gallery branch, no copy is saved, so imgUrl stays the camera path.
					Point mPoint = new Point(img_upload.getWidth(), img_upload.getHeight());
					img_upload.setImageResource(R.drawable.detailfailimg);
					NativeImageLoader.getInstance().loadNativeImage(imgPath, mPoint, new NativeImageCallBack() {
						
						@Override
						public void onImageLoader(Bitmap bitmap, String path) {
							if (bitmap == null) {
								img_upload.setVisibility(View.GONE);
							} else {
								img_upload.setVisibility(View.VISIBLE);
								img_upload.setImageBitmap(bitmap);
							}
						}
					});
				}else{
					ShowToast.showToast(this, "您并没有拍摄图片！");
				}			
			}
		}
	}
	
	@Override
	public void onFailureCallback(JSONObject jsonObject) {
		Log.e("error", jsonObject.toString());
		// Every failure path posts message 2, so the user sees the same "评论失败" toast.
		handler.sendEmptyMessage(2);
	}
	
	@Override
	public void onSuccess(JSONObject jsonObject) {
		Log.e("success", jsonObject.toString());
		// The response JSON travels in msg.obj for the handler's status check.
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = jsonObject;
		handler.sendMessage(msg);
	}
	
	@Override
	public void onFailure() {
		handler.sendEmptyMessage(2);
	}
	
	@Override
	public void OnFailHasNetError() {
		handler.sendEmptyMessage(2);
	}
	
	@Override
	public void onRefresh() {
		// A refresh restarts at page 1, but only when no other list request is pending.
		if (remarkGetScene== null) {
			currentPage = 1;
			remarkGetScene = new GetOrderRemarkScene();
			remarkGetScene.doScene(this, AccountManager.getinstance().getUserId(), news_id, currentPage,type);
		}
	}
	
	@Override
	public void onLoadMore() {
		if (remarkGetScene == null) {
			// Advanced before the request so the next page is fetched.
			currentPage +=1;
			remarkGetScene = new GetOrderRemarkScene();
			remarkGetScene.doScene(this, AccountManager.getinstance().getUserId(), news_id, currentPage,type);
		}
	}
}
