/*
 * Runs a sign-up screen with three account kinds picked by title buttons: visitor, team (线路商) and
 * supplier. Pressing finish reads and checks the form with getVisitorInfo or getUserInfo. A worker
 * thread then passes the fields to UploadUtils, together with the decoded licence picture for team
 * and supplier. UploadUtils reports back through this activity's OnUploadCallBack methods, which
 * post message codes to a Handler that updates the UI. Chosen pictures are decoded at reduced
 * size, rotated by their EXIF tag, and kept with the selected tab across instance-state save and
 * restore. The name field is checked for availability when it loses focus, and SMS code requests
 * are throttled by a Timer countdown on the code button.
 */
package com.galnovik.login_register;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.home.HomeActivity;
import com.galnovik.http.util.ConnectDialog;
import com.galnovik.http.util.ShowToast;
import com.galnovik.net.tools.Util;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.OnUploadCallBack;
import com.galnovik.network.UploadUtils;
import com.galnovik.signaltraveltheworld.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 注册
 * 
 * 
 */
public class RegisterActivity extends BaseActivity implements
		OnUploadCallBack, OnClickListener, OnSceneCallBack {
	/**
	 * Confirmation dialog for leaving. It is built lazily by either the back button or the back
	 * key and then reused by both.
	 */
	private LoaginDialog dialog_confirm;
	/**
	 * These values equal indexes into titleIds, so currentSelectedTitle can be switched on
	 * directly. The type sent to the server is the index plus one.
	 */
	public static final int TEAM = 1;// 线路商
	public static final int SUPPLIER = 2;// 供应商
	public static final int VISITOR = 0;// 游客
	/**
	 * Request codes passed to startActivityForResult. onActivityResult uses them to tell a camera
	 * shot from a gallery pick.
	 */
	private final int CAMERA = 500;
	private final int LOCAL = 600;
	/**
	 * Fixed file URI that the camera writes its full-size picture into. viewInit parses it into
	 * imageUri, and each new shot overwrites the same file.
	 */
	private static String IMAGE_FILE_LOCATION = "file://"
			+ Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/infoTemp.jpg";// 照片url
	/**
	 * Form values copied from the edit texts by the two check methods. getVisitorInfo never reads
	 * the landline, QQ, contact, address or company fields, so those keep their last value (empty
	 * at first).
	 */
	String UserName = "", PassWord = "", PassWordAgain = "", MPhone = "",
			TPhone = "", QQNumber = "", Contacts = "", Address = "",
			CompanyName = "";
	ExifInterface exif;
	String todaypath;
	Bitmap bitmap;
	Uri imageUri;
	String selectedPicPath;
	private Button back, finish;
	Intent intent;
	ImageView cameraImage;
	RelativeLayout layout;
	LayoutInflater layoutInflater;
	/**
	 * Message codes for handler. The upload callbacks send them from whatever thread they run on.
	 */
	int SUCCESS = 1;
	int FAILED = 2;
	int REGISTER_FAILED = 3;
	int HASNETERROR = 4;
	int FOCUSCHANGED = 5;
	/**
	 * isHasPic becomes true once a picture result is accepted. isCanSubimt holds the outcome of
	 * the latest form check.
	 */
	boolean isHasPic, isCanSubimt;
	ProgressDialog dialog;
	RegisterInfoItem infoItem;
	LoginItems items;
	JSONObject jsonObject;
	/**
	 * buttonIds and editIds are parallel, so clear button i empties edit text i. The rest of the
	 * class hard-codes this index order: 0 name, 1 password, 2 repeat, 3 mobile, 4 landline, 5 QQ,
	 * 6 contact, 7 company, 8 address.
	 */
	int[] buttonIds = { R.id.clearcontent_name,
			R.id.clearcontent_password, R.id.clearcontent_password_again,
			R.id.clearcontent_Mphone_number, R.id.clearcontent_Tphone_number,
			R.id.clearcontent_QQ, R.id.clearcontent_contact,
			R.id.clearcontent_company_name, R.id.clearcontent_address };
	int[] editIds = { R.id.userName, R.id.password, R.id.rePassword,
			R.id.phonenumber, R.id.homenumber, R.id.qqnumber, R.id.contacts,
			R.id.company_name, R.id.address };
	/**
	 * Buttons on the overlay inflated from wait_layout, which is shown after a successful
	 * registration.
	 */
	int[] ids_wait = { R.id.wait_back, R.id.wait_login_btn,
			R.id.wait_phone_btn_fir, R.id.wait_phone_btn_sec,
			R.id.wait_phone_btn_thi, R.id.wait_phone_btn_four }; // 等待界面的按键
	Button[] buttons = new Button[buttonIds.length];// 包含删除文本框的按键
	EditText[] editTexts = new EditText[editIds.length];// 文本框
	Button[] buttons_wait = new Button[ids_wait.length];// 电话
	RelativeLayout mainView;
	View view;
	/**
	 * Index into titleIds of the selected account kind; it starts at 0, the visitor tab.
	 */
	int currentSelectedTitle = 0;
	Button visitorBtn, teamBtn, supplierBtn, validateBtn;
	Drawable img_selected, img_normal;
	int[] titleIds = { R.id.visitor_btn, R.id.team_btn,
			R.id.supplier_btn };
	Button[] titleBtns = new Button[titleIds.length];
	ScrollView scrollView;
	TextView existText, unexistText;
	/**
	 * Non-null while a request is in flight, which keeps a second request from starting; the
	 * callbacks set it back to null.
	 */
	GetValidateCodeScene codeScene;
	CheckUsernameScene checkUserNameScene;
	String validateCode = "";
	TimerTask validateTask = null;
	/**
	 * One Timer shared by every countdown; each code request schedules a new task on it.
	 */
	Timer validateTimer = new Timer();
	/**
	 * Seconds left, shown on the code button. It is reset to 119 per request and forced to 0 when
	 * the code request fails, so the next tick re-enables the button.
	 */
	int countDown = 119;
	EditText recommendPersonEdit, validateEdit;
	String phoneNumber = "";
	/**
	 * Rows shown only for team and supplier, including the picture row; showCurrentPage toggles
	 * them.
	 */
	int[] linearIds = { R.id.home_number_linear, R.id.qq_number_linear,
			R.id.contacts_linear, R.id.company_linear, R.id.address_linear,
			R.id.register_pic_linear };
	LinearLayout[] linearLayouts = new LinearLayout[linearIds.length];
	LinearLayout validateCodeLinear;
	String recommandName = "";

	/**
	 * Original key listeners saved in viewInit. setEditTextEnabled makes fields read-only by
	 * clearing a listener and restores it from here.
	 */
	private KeyListener[] editListener = new KeyListener[editTexts.length];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_view);
		// 软键盘默认不弹出，除非手动打开
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 标题栏按钮准备初始化
		titleBtnsInit();
		// Both init methods must run here, because onRestoreInstanceState comes after onCreate and
		// uses titleBtns, cameraImage and the other views they look up.
		viewInit();
	}

	/**
	 * 
	 * @Description 用户的选项、相册、选择照片
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// Reads the keys written by onSaveInstanceState.
		currentSelectedTitle = savedInstanceState.getInt("selectIndex");
		isHasPic = savedInstanceState.getBoolean("isHasPic");
		// The preview is rebuilt from the saved path, which is the last chosen picture or the
		// camera temp file.
		selectedPicPath = savedInstanceState.getString("uri");
		if (selectedPicPath != null) {
			setCompressImage(selectedPicPath);
		}
		// Title highlighting and the page layout are restored even when no decoded bitmap is
		// available.
		if (bitmap != null && !bitmap.isRecycled()) {
			cameraImage.setImageBitmap(bitmap);
			cameraImage.setVisibility(View.VISIBLE);
		}
		// Each title gets its background reset, and showCurrentPage is applied for the saved
		// index, giving the same result as clicking that title.
		for (int i = 0; i < titleIds.length; i++) {
			if (i == currentSelectedTitle) {

				titleBtns[i].setBackgroundResource(R.drawable.titlebtn_selected);

				showCurrentPage(currentSelectedTitle);
			} else {
				titleBtns[i].setBackgroundResource(R.drawable.titlebtn_normal);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("uri", selectedPicPath != null ? selectedPicPath
				: imageUriToPath(imageUri));
		outState.putInt("selectIndex", currentSelectedTitle);
		outState.putBoolean("isHasPic", isHasPic);
		super.onSaveInstanceState(outState);
	}

	private void titleBtnsInit() {

		// Hook images shown beside the referee choices. setCompoundDrawables draws a drawable at
		// its own bounds without sizing it, so the bounds are set once here.
		img_normal = getResources().getDrawable(R.drawable.hook_normal);
		img_selected = getResources().getDrawable(R.drawable.hook_selected);
		img_normal.setBounds(0, 0, img_normal.getMinimumWidth(),
				img_normal.getMinimumHeight());
		img_selected.setBounds(0, 0, img_selected.getMinimumWidth(),
				img_selected.getMinimumHeight());

		validateCodeLinear = (LinearLayout) findViewById(R.id.validate_code_linear);
		validateEdit = (EditText) findViewById(R.id.validate_code_edit);
		validateBtn = (Button) findViewById(R.id.validate_code_btn);
		validateBtn.setOnClickListener(this);
		existText = (TextView) findViewById(R.id.recomend_person_exist);
		unexistText = (TextView) findViewById(R.id.recomend_person_unexist);
		existText.setOnClickListener(this);
		unexistText.setOnClickListener(this);

		recommendPersonEdit = (EditText) findViewById(R.id.recommend_person_edit);

		// Every optional row starts hidden, matching the visitor tab that is selected at index 0.
		for (int i = 0; i < linearIds.length; i++) {
			linearLayouts[i] = (LinearLayout) findViewById(linearIds[i]);
			// 默认是游客界面
			linearLayouts[i].setVisibility(View.GONE);
		}

		for (int i = 0; i < titleIds.length; i++) {
			// The index is copied into a final local so each anonymous listener remembers its own
			// button.
			final int index = i;
			titleBtns[i] = (Button) findViewById(titleIds[i]);
			titleBtns[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Highlights the clicked title, resets the others, and lays out the rows for
					// the new account kind.
					for (int j = 0; j < titleIds.length; j++) {
						if (j == index) {
							currentSelectedTitle = index;
							titleBtns[j]
									.setBackgroundResource(R.drawable.titlebtn_selected);
							showCurrentPage(currentSelectedTitle);
						} else {
							titleBtns[j]
									.setBackgroundResource(R.drawable.titlebtn_normal);
						}
					}
				}
			});
		}
		// Only the background is set here; the rows were already hidden above, so the visitor
		// layout matches without calling showCurrentPage.
		titleBtns[0].setBackgroundResource(R.drawable.titlebtn_selected);
	}

	/**
	 * 
	 * @Description 控件初始化 包含拍照、清除、返回等初始化
	 */
	public void viewInit() {
		imageUri = Uri.parse(IMAGE_FILE_LOCATION);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		finish = (Button) findViewById(R.id.finish);
		finish.setOnClickListener(this);
		for (int i = 0; i < editIds.length; i++) {
			editTexts[i] = (EditText) findViewById(editIds[i]);
			// Saved so setEditTextEnabled can later put the same listener back.
			editListener[i] = editTexts[i].getKeyListener();
		}

		editTexts[0].setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Starts a check only when none is in flight, focus has left the field, and the
				// trimmed name is not blank.
				if (checkUserNameScene == null && !hasFocus
						&& !Util.IsEmpty(editTexts[0].getText().toString().trim())) {
					checkUserNameScene = new CheckUsernameScene();
					checkUserNameScene.doScene(new OnSceneCallBack() {

						@Override
						public void OnSuccess(Object data, NetSceneBase netScene) {
							// Clearing the reference lets the next focus loss start a new check;
							// the success path also unlocks all other inputs.
							checkUserNameScene = null;
							for (int i = 1; i < editTexts.length; i++) {
								setEditTextEnabled(true);
							}
						}

						@Override
						public void OnFailed(int status, String info,
								NetSceneBase netScene) {
							// A taken name sends focus back to the name field, locks the other
							// inputs and clears the name. They stay locked until a later check on
							// a new name succeeds.
							checkUserNameScene = null;
							editTexts[0].requestFocus();
							setEditTextEnabled(false);
							showToastDialog("提示", "该用户名已注册，请选择其它用户名！");
							editTexts[0].setText("");
						}
					}, editTexts[0].getText().toString().trim());
				}
			}
		});

		// The password and repeat fields share one listener that compares them.
		editTexts[1].setOnFocusChangeListener(focusChange);
		editTexts[2].setOnFocusChangeListener(focusChange);

		mainView = (RelativeLayout) findViewById(R.id.register_layout_relative);
		// The wait overlay fills the whole form and stays invisible until the handler gets
		// SUCCESS.
		view = getLayoutInflater().inflate(R.layout.wait_layout, null);
		mainView.addView(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		view.setVisibility(View.INVISIBLE);
		for (int i = 0; i < buttons_wait.length; i++) {
			buttons_wait[i] = (Button) view.findViewById(ids_wait[i]);
			buttons_wait[i].setOnClickListener(this);
		}

		layout = (RelativeLayout) findViewById(R.id.register_pic_layout);
		layout.setOnClickListener(this);
		cameraImage = (ImageView) findViewById(R.id.register_pic_show);

		dialog = new ProgressDialog(RegisterActivity.this);
		// Filled by onSuccess from the server's userid and username.
		infoItem = new RegisterInfoItem();

		for (int i = 0; i < buttonIds.length; i++) {
			// The click handler maps each clear button's id to the edit text at the same index.
			buttons[i] = (Button) findViewById(buttonIds[i]);
			buttons[i].setOnClickListener(this);
		}
		scrollView = (ScrollView) findViewById(R.id.register_scrollview);

	}

	OnFocusChangeListener focusChange = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Warns only when focus leaves and neither password field still holds it, both fields
			// are non-empty, and they differ. Returning early has no further effect because
			// nothing follows.
			if (!hasFocus && !editTexts[1].hasFocus() && !editTexts[2].hasFocus()
					&& !TextUtils.isEmpty(editTexts[2].getText().toString())
					&& !TextUtils.isEmpty(editTexts[1].getText().toString())
					&& !editTexts[2].getText().toString()
							.equals(editTexts[1].getText().toString())) {
				ShowToast.showToast(RegisterActivity.this, "两次密码输入不同！");
				return;
			}
		}
	};

	private void showCurrentPage(int state) {
		// State 0 (visitor) hides the extra rows and shows the code row; states 1 and 2 do the
		// reverse. Any other value changes nothing.
		for (int i = 0; i < linearIds.length; i++) {
			if (state == 0) {
				// 设置默认布局
				linearLayouts[i].setVisibility(View.GONE);
				validateCodeLinear.setVisibility(View.VISIBLE);
			} else if (state == 1) {
				linearLayouts[i].setVisibility(View.VISIBLE);
				validateCodeLinear.setVisibility(View.GONE);
			} else if (state == 2) {
				linearLayouts[i].setVisibility(View.VISIBLE);
				validateCodeLinear.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Created on the UI thread, so messages posted from upload callbacks are handled there.
	 */
	Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// The base dispatch runs first, then the progress dialog opened by
			// ConnectDialog.showDialog is dismissed for every message code.
			ConnectDialog.dialog.dismiss();
			if (msg.what == SUCCESS) {

				// The overlay offers going home, going to login, or calling one of the listed
				// numbers.
				view.setVisibility(View.VISIBLE);
				// LoginActivity logs in with these when this screen closes.
				setResult(RESULT_OK, new Intent().putExtra("username", UserName).putExtra("password", PassWord));

				// 游客注册成功后直接登录并进入首页
				if (currentSelectedTitle + 1 == 1) {
					// Only visitors are logged in automatically. HomeActivity starts at once
					// without waiting for this login. When the login returns, the account is saved
					// with the typed password; its failure callback does nothing.
					DoLoginScenes doLoginScenes = new DoLoginScenes();
					doLoginScenes.doScene(new OnSceneCallBack() {

						@Override
						public void OnSuccess(Object data, NetSceneBase netScene) {
							items = (LoginItems) data;
							AccountManager.getinstance()
									.SaveInfo(
											items.item.userid,
											items.item.username,
											PassWord,
											items.item.usertype,
											items.item.tockus);
						}

						@Override
						public void OnFailed(int status, String info,
								NetSceneBase netScene) {

						}
					}, UserName, PassWord);
					intent = new Intent(RegisterActivity.this,HomeActivity.class);
					startActivity(intent);
				}

			} else if (msg.what == FAILED) {
				showShortToast("注册失败!");
			} else if (msg.what == REGISTER_FAILED) {
				// onFailureCallback stores jsonObject before posting this code, so the server's
				// info text is ready here.
				try {
					ConnectDialog.dialog.dismiss();
					showShortToast(jsonObject.getString("info"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == HASNETERROR) {
				showShortToast("请检查网络设置!");
			} else if (msg.what == FOCUSCHANGED) {
				// No method shown here posts FOCUSCHANGED. When handled, it returns focus to the
				// name field and locks the other inputs, the same as the failed name check.
				editTexts[0].requestFocus();
				setEditTextEnabled(false);
			}
		}

	};

	@Override
	public void onSuccess(JSONObject jsonObject) {
		// May run off the UI thread, so it only fills infoItem and posts SUCCESS. A missing key is
		// logged and SUCCESS is still sent.
		Log.i("register", "success");

		try {
			infoItem.userid = jsonObject.getString("userid");
			infoItem.username = jsonObject.getString("username");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		handler.sendEmptyMessage(SUCCESS);
	}

	@Override
	public void onFailure() {
		Log.i("register", "failed");
		handler.sendEmptyMessage(FAILED);
	}

	@Override
	public void onFailureCallback(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
		handler.sendEmptyMessage(REGISTER_FAILED);
	}

	@Override
	public void OnFailHasNetError() {
		handler.sendEmptyMessage(HASNETERROR);
	}

	/**
	 * @Description 注册时选择图片时弹出的提示对话框
	 */
	private void selectPicture() {
		// Two buttons choose the source: positive opens the camera, negative opens a local image
		// picker.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择图片");
		builder.setMessage("选择修改方式！");
		builder.setPositiveButton("相机拍照", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The launch is posted to cameraImage's queue, so the new activity starts after
				// the dialog click has returned.
				cameraImage.post(new Runnable() {
					@Override
					public void run() {
						intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// With EXTRA_OUTPUT, the camera writes the full image to the temp file
						// instead of returning it in the result. This is why the CAMERA branch
						// reads imageUri rather than data.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(intent, CAMERA);
					}
				});
			}
		});

		builder.setNegativeButton("本地上传", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				cameraImage.post(new Runnable() {
					@Override
					public void run() {
						// ACTION_GET_CONTENT with an image type and the openable category lets any
						// picker return a URI in data.getData().
						intent =
								new Intent(
										Intent.ACTION_GET_CONTENT
										, null);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("image/*");
						startActivityForResult(intent, LOCAL);
					}
				});
			}
		});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result other than RESULT_OK, or a picked picture whose file can't be found, ends
		// here, and the preview keeps its current bitmap.
		if (resultCode == RESULT_CANCELED && data == null
				|| resultCode != RESULT_OK
				|| requestCode == LOCAL && (data == null || imageUriToPath(data.getData()) == null)) {
			return;
		}

		// The previous bitmap is released before a new one is decoded.
		if (bitmap != null) {
			bitmap.recycle();
		}
		
		// Set before decoding, so it stays true even if the decode yields no bitmap.
		isHasPic = true;

		switch (requestCode) {
		case CAMERA:
			// The camera's output is read back from the fixed temp URI.
			selectedPicPath = imageUriToPath(imageUri);
			setCompressImage(selectedPicPath);
			if (bitmap != null && !bitmap.isRecycled()) {
				cameraImage.setImageBitmap(bitmap);
				cameraImage.setVisibility(View.VISIBLE);
			}
			break;
		case LOCAL:
			if (data == null || data.getData() == null) {
				return;
			}
			// Content URIs are resolved through MediaStore's _data column by imageUriToPath.
			selectedPicPath = imageUriToPath(data.getData());
			setCompressImage(selectedPicPath);
			if (bitmap != null && !bitmap.isRecycled()) {
				cameraImage.setImageBitmap(bitmap);
				cameraImage.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	private void setCompressImage(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight and returns null; the real decode
		// follows with a sample size.
		options.inJustDecodeBounds = true;
		
		if (bitmap != null) {
			// Recycled here because the bounds pass below overwrites bitmap with null.
			bitmap.recycle();
		}
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		
		options.inJustDecodeBounds = false;
		// inPurgeable and inInputShareable let older platforms reclaim pixel memory; newer
		// platforms ignore them.
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferQualityOverSpeed = false;
		
		// The shorter side is compared with the screen width, so portrait and landscape photos
		// scale alike. Example: a 3000x4000 photo on a 1080-pixel-wide screen gives be = (int)
		// (3000 / 1080) = 2, decoding to 1500x2000.
		int tmpWidth = options.outWidth < options.outHeight ?
				options.outWidth : options.outHeight;
		int maxWidth = getResources().getDisplayMetrics().widthPixels;
		
		if (tmpWidth > maxWidth) {
			int be = (int) ((float) tmpWidth / (float) maxWidth);
			if (be <= 0) {
				be = 1;
			}
			// The decoder may round this down to a power of two; for example, 3 is treated as 2.
			options.inSampleSize = be;
		}
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		
		
		try {
			// The EXIF orientation tag is read from the file. A 90, 180 or 270 tag rotates the
			// pixels into a new bitmap through a Matrix; any other tag keeps the decoded bitmap.
			exif = new ExifInterface(imagePath);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			Bitmap mBitmap = null;
			Matrix m = new Matrix();
			if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				m.postRotate(180);
				Log.e("in orientation", orientation + "");
				mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), m, true);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				m.postRotate(90);
				Log.e("in orientation", orientation + "");
				mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), m, true);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				m.postRotate(270);
				Log.e("in orientation", orientation + "");
				mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), m, true);
			} else if (orientation == ExifInterface.ORIENTATION_NORMAL) {
				Log.e("in orientation", orientation + "");
			}
			if (mBitmap != null) {
				bitmap = mBitmap;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private Bitmap setBitmapSize(Bitmap bp, int width, int height) {
		// Scales to exactly width by height, so the aspect ratio is not kept.
		Bitmap bp2 = Bitmap
				.createScaledBitmap(bp, width, height, true);
		return bp2;
	}

	private String imageUriToPath(Uri uri) {

		String imagePath = null;
		if (uri != null) {

			// Content URIs are looked up in the content resolver's _data column. File URIs lose
			// their scheme prefix. Any other scheme, or a null URI, gives null.
			if (uri.getScheme().compareTo(ContentResolver.SCHEME_CONTENT) == 0) {

				// content://media/external/images/media/2895
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				if (cursor != null) {
					int column_index = cursor.getColumnIndex("_data");
					// A provider without a _data column, or an empty cursor, leaves the path null;
					// onActivityResult treats that as a failed pick.
					if (column_index >= 0 && cursor.moveToFirst()) {
						imagePath = cursor.getString(column_index);
					}
					cursor.close();
				}

			} else if (uri.getScheme().compareTo(ContentResolver.SCHEME_FILE) == 0) {

				imagePath = uri.toString().replace("file://", "");

			}

		}

		return imagePath;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
		}
		// Removes this activity from the list inherited from BaseActivity.
		list.remove(this);
		
		
	}

	/**
	 * 
	 * @Description 用户选“我是游客”时包含的用户名、密码
	 */
	private void getVisitorInfo() {
		boolean PasswordIsEmpty = false;
		isCanSubimt = false;
		// The checks run in order, and only the first failure shows a toast; isCanSubimt is true
		// only when every check passes. Name and passwords are read untrimmed here, unlike in
		// getUserInfo.
		UserName = editTexts[0].getText().toString();
		PassWord = editTexts[1].getText().toString();
		PassWordAgain = editTexts[2].getText().toString();
		MPhone = editTexts[3].getText().toString();
		recommandName = recommendPersonEdit.getText().toString().trim();

		validateCode = validateEdit.getText().toString().trim();

		if (Util.IsEmpty(UserName)) {
			showShortToast("请输入用户名!");
		} else if (Util.IsEmpty(PassWord)) {
			showShortToast("请输入密码!");
		} else if (Util.IsEmpty(PassWordAgain)) {
			showShortToast("请确认密码!");
		} else if (!PasswordIsEmpty && !PassWord.equals(PassWordAgain)) {
			showShortToast("两次密码输入不同!");
		} else if (Util.IsEmpty(MPhone)) {
			showShortToast("请输入手机号码!");
		} else if (MPhone.length() != 11) {
			showShortToast("请输入正确手机号码!");
		} else if (Util.IsEmpty(validateCode)) {
			showShortToast("请输入验证码！");
		} else if (recommendPersonEdit.getVisibility() == View.VISIBLE
				&& Util.IsEmpty(recommandName)) {
			showShortToast("请输入推荐人用户名！");
		} else {
			isCanSubimt = true;
		}
	}

	/**
	 * 
	 * @Description 用户选“线路商”或“供应商”时包含的信息
	 */
	private void getUserInfo() {
		// Landline, QQ and address are optional. Contact and company are required, and no
		// validation code is checked. Contact is checked before the password match, so the first
		// toast shown follows this order.
		boolean PasswordIsEmpty = false;
		isCanSubimt = false;
		UserName = editTexts[0].getText().toString().trim();
		PassWord = editTexts[1].getText().toString().trim();
		PassWordAgain = editTexts[2].getText().toString().trim();
		MPhone = editTexts[3].getText().toString().trim();
		TPhone = editTexts[4].getText().toString().trim();
		QQNumber = editTexts[5].getText().toString().trim();
		Contacts = editTexts[6].getText().toString().trim();
		CompanyName = editTexts[7].getText().toString().trim();
		Address = editTexts[8].getText().toString().trim();
		recommandName = recommendPersonEdit.getText().toString().trim();
		if (Util.IsEmpty(UserName)) {
			showShortToast("请输入用户名!");
		} else if (Util.IsEmpty(PassWord)) {
			showShortToast("请输入密码!");
		} else if (Util.IsEmpty(PassWordAgain)) {
			showShortToast("请确认密码!");
		} else if (Util.IsEmpty(MPhone)) {
			showShortToast("请输入手机号码!");
		} else if (Util.IsEmpty(Contacts)) {
			showShortToast("请输入联系人!");
		} else if (!PasswordIsEmpty && !PassWord.equals(PassWordAgain)) {
			showShortToast("两次密码输入不同!");
		} else if (MPhone.length() != 11) {
			showShortToast("请输入正确手机号码!");
		} else if (Util.IsEmpty(CompanyName)) {
			showShortToast("请输入企业名称!");
		} else if (recommendPersonEdit.getVisibility() == View.VISIBLE
				&& Util.IsEmpty(recommandName)) {
			showShortToast("请输入推荐人用户名！");
		} else {
			isCanSubimt = true;
		}
	}

	private void getTeamInfo() {
		// Team and supplier share the same checks; only the type index sent differs.
		getUserInfo();
	}

	private void getSupplier() {
		getUserInfo();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:// 返回
			if (dialog_confirm == null) {
				dialog_confirm = ConfirmDialog("真的要取消注册吗？",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The tags 0 and 1 set in ConfirmDialog tell the two buttons
								// apart.
								if (Integer.valueOf(v.getTag() + "") == 0) {
									// 取消
									dialog_confirm.dismiss();
								} else if (1 == Integer.valueOf(v.getTag() + "")) {
									// 确定退出
									dialog_confirm.dismiss();
									finish();
								}
							}
						});
			}
			dialog_confirm.show();
			break;
		case R.id.clearcontent_name:
			editTexts[0].setText("");
			break;
		case R.id.clearcontent_password:
			editTexts[1].setText("");
			break;
		case R.id.clearcontent_password_again:
			editTexts[2].setText("");
			break;
		case R.id.clearcontent_Mphone_number:
			editTexts[3].setText("");
			break;
		case R.id.clearcontent_Tphone_number:
			editTexts[4].setText("");
			break;
		case R.id.clearcontent_QQ:
			editTexts[5].setText("");
			break;
		case R.id.clearcontent_contact:
			editTexts[6].setText("");
			break;
		case R.id.clearcontent_company_name:
			editTexts[7].setText("");
			break;
		case R.id.clearcontent_address:
			editTexts[8].setText("");
			break;
		case R.id.register_pic_layout:// 证件照片
			selectPicture();
			break;
		case R.id.finish:// 完成

			// Each kind is checked first; nothing is sent unless isCanSubimt is true, and the
			// check has already shown a toast for the failing field.
			switch (currentSelectedTitle) {
			case VISITOR:
				getVisitorInfo();
				if (isCanSubimt) {
					ConnectDialog.showDialog(RegisterActivity.this, "注册中，请稍后...");

					// 接口：Data，DoRegister
					// 参数：username//用户名
					// pwd//密码
					// mphone//手机号
					// tphone//固定电话
					// qq//QQ号码
					// contact//联系人
					// address//地址
					// company//公司名
					// referees//推荐人名称
					// type//类型
					// 游客1 线路商2 供应商3
					Thread thread = new Thread(new Runnable() {

						@Override
						public void run() {
							// The request is made by constructing UploadUtils on a worker thread,
							// with this activity as its OnUploadCallBack. The arguments after the
							// two method names are key/value pairs. Visitors send a null bitmap,
							// and type becomes "1".
							new UploadUtils(RegisterActivity.this,
									null, "Data", "DoRegister",
									"username", UserName,
									"pwd", PassWord,
									"mphone", MPhone, "tphone",
									TPhone, "qq", QQNumber,
									"contact", Contacts,
									"address", Address,
									"company", CompanyName,
									"referees", recommandName,
									"type",
									(currentSelectedTitle + 1) + "",
									"code", validateCode);
						}
					});
					thread.start();
				}
				break;
			case TEAM:
				getTeamInfo();
				// Team and supplier also need a picture. The licence toast appears only when the
				// fields themselves passed.
				if (isHasPic && isCanSubimt) {

					ConnectDialog.showDialog(RegisterActivity.this, "注册中，请稍后...");

					// 接口：Data，DoRegister
					// 参数：username//用户名
					// pwd//密码
					// mphone//手机号
					// tphone//固定电话
					// qq//QQ号码
					// contact//联系人
					// address//地址
					// company//公司名
					// referees//推荐人名称
					// type//类型
					// 游客1 线路商2 供应商3
					Thread thread = new Thread(new Runnable() {

						@Override
						public void run() {
							// The bitmap sent is the decoded preview (scaled and rotated), not the
							// original file.
							new UploadUtils(RegisterActivity.this,
									bitmap, "Data", "DoRegister",
									"username", UserName,
									"pwd", PassWord,
									"mphone", MPhone, "tphone",
									TPhone, "qq", QQNumber,
									"contact", Contacts,
									"address", Address,
									"company", CompanyName,
									"referees", recommandName,
									"type",
									(currentSelectedTitle + 1) + "",
									"code", validateCode);
						}
					});
					thread.start();
				} else if (!isHasPic && isCanSubimt) {
					showShortToast("请选择营业执照!");
				}
				break;
			case SUPPLIER:
				getSupplier();
				if (isHasPic && isCanSubimt) {
					ConnectDialog.showDialog(RegisterActivity.this, "注册中，请稍后...");

					// 接口：Data，DoRegister
					// 参数：username//用户名
					// pwd//密码
					// mphone//手机号
					// tphone//固定电话
					// qq//QQ号码
					// contact//联系人
					// address//地址
					// company//公司名
					// referees//推荐人名称
					// type//类型
					// 游客1 线路商2 供应商3
					Thread thread = new Thread(new Runnable() {

						@Override
						public void run() {
							new UploadUtils(RegisterActivity.this,
									bitmap, "Data", "DoRegister",
									"username", UserName,
									"pwd", PassWord,
									"mphone", MPhone, "tphone",
									TPhone, "qq", QQNumber,
									"contact", Contacts,
									"address", Address,
									"company", CompanyName,
									"referees", recommandName,
									"type",
									(currentSelectedTitle + 1) + "",
									"code", validateCode);
						}
					});
					thread.start();
				} else if (!isHasPic && isCanSubimt) {
					showShortToast("请选择营业执照!");
				}

				break;
			}
			break;
		case R.id.wait_back:
			// Buttons on the success overlay: go home, close to return to login, or call a number.
			intent = new Intent(RegisterActivity.this, HomeActivity.class);
			startActivity(intent);
			break;
		case R.id.wait_login_btn:
			finish();
			break;
		case R.id.wait_phone_btn_fir:
			// tellPhone, which this class does not declare, receives the number for each button.
			tellPhone("000-00000001");
			break;
		case R.id.wait_phone_btn_sec:

			tellPhone("000-00000002");
			break;
		case R.id.wait_phone_btn_thi:
			tellPhone("000-00000003");
			break;
		case R.id.wait_phone_btn_four:
			tellPhone("10000000000");
			break;

		case R.id.validate_code_btn:
			// The mobile field is checked with Util.isPhone. The code button stays disabled until
			// the countdown re-enables it.
			phoneNumber = editTexts[3].getText().toString().trim();
			if (Util.IsEmpty(phoneNumber)) {
				showShortToast("请输入手机号码!");
			} else {
				if (Util.isPhone(phoneNumber)) {
					validateBtn.setEnabled(false);
					getValidateCode();
					setValidateCodeTime();
				} else {
					showShortToast("手机号输入格式不正确!");
				}
			}
			break;
		case R.id.recomend_person_exist:
			// Switches the hook images and the referee field's visibility, which decides whether
			// the checks require a referee.
			existText.setCompoundDrawables(null, null, img_selected, null);
			unexistText.setCompoundDrawables(null, null, img_normal, null);
			recommendPersonEdit.setVisibility(View.VISIBLE);
			break;

		case R.id.recomend_person_unexist:
			existText.setCompoundDrawables(null, null, img_normal, null);
			unexistText.setCompoundDrawables(null, null, img_selected, null);
			recommendPersonEdit.setVisibility(View.GONE);
			break;
		}
	}

	private void getValidateCode() {
		// Only one code request runs at a time; this activity's OnSuccess and OnFailed set
		// codeScene back to null.
		if (codeScene == null) {
			codeScene = new GetValidateCodeScene();
			codeScene.doScene(this, phoneNumber, "");
		}
	}

	private void setValidateCodeTime() {
		// Runs every 1000 ms, starting at once, and each tick moves to the UI thread. From 119 the
		// button counts down. The tick that sees 0 re-enables the button and cancels the task,
		// about 120 seconds after the request.
		validateTask = new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (countDown <= 0) {
							validateBtn.setEnabled(true);
							validateBtn.setText("点击获取手机验证码");
							validateTask.cancel();
						} else {
							validateBtn.setText(countDown + "秒后可再次获取");
						}
						countDown--;

					}
				});
			}
		};
		// The first tick's UI runnable can only run after this method returns on the UI thread, so
		// it always sees the reset value.
		countDown = 119;
		validateTimer.schedule(validateTask, 0l, 1000l);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@SuppressWarnings("unused")
	private void showLoadDialog() {
		if (dialog == null) {
			dialog = new ProgressDialog(RegisterActivity.this);
		}
		dialog.setTitle("请稍后......");
		dialog.setMessage("注册中......");
		dialog.show();
	}

	/**
	 * Index 0 is skipped, so the name field stays editable. A null key listener blocks typing in
	 * the other fields while leaving them focusable.
	 */
	private void setEditTextEnabled(boolean isEnable) {
		for (int i = 1; i < editTexts.length; i++) {
			editTexts[i].setKeyListener(isEnable ? editListener[i] : null);
		}
		validateBtn.setEnabled(isEnable);
		validateEdit.setEnabled(isEnable);
		recommendPersonEdit.setEnabled(isEnable);
		existText.setEnabled(isEnable);
		unexistText.setEnabled(isEnable);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The confirm dialog is created once and reused; it decides whether the screen closes.
		if (keyCode == event.KEYCODE_BACK) {
			if (dialog_confirm == null) {
				dialog_confirm = ConfirmDialog("真的要取消注册吗？",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (Integer.valueOf(v.getTag() + "") == 0) {
									// 取消
									dialog_confirm.dismiss();
								} else if (1 == Integer.valueOf(v.getTag() + "")) {
									// 确定退出
									dialog_confirm.dismiss();
									finish();
								}
							}
						});
			}
			dialog_confirm.show();
			// Returning true consumes the back key, so only the dialog's confirm button finishes
			// the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void OnFailed(int status, String info, NetSceneBase netScene) {
		// These callbacks serve getValidateCode, the only place that passes this activity as the
		// scene callback. A failure shows the server's message and zeroes countDown, so the next
		// tick re-enables the button.
		codeScene = null;
		if (netScene instanceof GetValidateCodeScene) {
			showShortToast(info);
			countDown = 0;
		}

	}

	@Override
	public void OnSuccess(Object data, NetSceneBase netScene) {
		codeScene = null;
		if (netScene instanceof GetValidateCodeScene) {
			showShortToast("请求已发送，稍后请注意查收短信！");
		}
	}

	// 确定提示
	public LoaginDialog ConfirmDialog(String msg,
			final OnClickListener onClickListener) {
		// The dialog is shown as soon as it is built, before its buttons are wired; callers call
		// show again afterwards. An empty message falls back to a generic prompt.
		View deleteview = LayoutInflater.from(this).inflate(
				R.layout.out_dialog_prompt_view, null);
		LoaginDialog outDialog = new LoaginDialog(
				RegisterActivity.this, R.style.lookmode);
		outDialog.showDialog(deleteview, 0, 0);

		TextView textView1 = (TextView) deleteview.findViewById(R.id.textView1);
		if (TextUtils.isEmpty(msg)) {
			textView1.setText("确定进行此项操作吗？");
		} else {
			textView1.setText(msg);
		}
		Button no = (Button) deleteview.findViewById(R.id.noOut);
		Button yes = (Button) deleteview.findViewById(R.id.yesOut);
		no.setText("取消");
		// Callers read these tags back with Integer.valueOf(tag + "") to tell cancel (0) from
		// confirm (1).
		no.setTag(0);
		yes.setText("确定");
		yes.setTag(1);
		no.setOnClickListener(onClickListener);
		yes.setOnClickListener(onClickListener);
		return outDialog;
	}
}
