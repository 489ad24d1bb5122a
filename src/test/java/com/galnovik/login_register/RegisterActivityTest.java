/*
 * Exercises the register screen, opened from the log-in screen's free-register link. The tests
 * cover a rejected taken name, the SMS-code visitor form, the team form that needs a licence
 * picture, keeping the chosen form across a rebuild, and the register scene called directly. Each
 * test must call open() first, because the register field it sets is what the @After method
 * cancels the validation timer on. Registrations are checked through the resulting log-in state or
 * by logging in again with DoLoginScenes.
 */
package com.galnovik.login_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galnovik.home.HomeActivity;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	RegisterActivity register;

	@After
	public void logOut() {
		// Cancels the screen's validation timer so it does not keep running after the test ends.
		register.validateTimer.cancel();
		AccountManager.getinstance().LogOut();
	}

	/** The register screen as the log-in screen's "免费注册" opens it. */
	RegisterActivity open() {
		StandIn.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.freeRegister).performClick();
		// The log-in screen opens the register screen for a result, and that same intent is used
		// to build it here.
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		return register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
	}

	void type(int id, String text) {
		((EditText) register.findViewById(id)).setText(text);
	}

	@Test
	public void aVisitorWithATakenNameTriesAgainThenRegistersWithTheSmsCodeAndIsLoggedIn() {
		open();
		EditText name = (EditText) register.findViewById(R.id.userName);
		// Moving focus from the name field to the password field triggers the name check. The
		// taken name "lvxing" raises commonDialog and empties the field.
		name.requestFocus();
		name.setText("lvxing");
		register.findViewById(R.id.password).requestFocus();
		StandIn.idleUntil(() -> register.commonDialog.isShowing());
		assertEquals("", name.getText().toString());

		// A name such as "visitor42317", built from nanoTime modulo 100000, is unlikely to clash
		// with one left by an earlier run.
		String me = "visitor" + System.nanoTime() % 100000;
		name.setText(me);
		type(R.id.password, "secret");
		type(R.id.rePassword, "secret");
		type(R.id.phonenumber, "13912345678");
		register.findViewById(R.id.validate_code_btn).performClick();
		StandIn.idleUntil(() -> "请求已发送，稍后请注意查收短信！".equals(ShadowToast.getTextOfLatestToast()));
		// Once the SMS request is sent, the code button stays disabled.
		assertFalse(register.findViewById(R.id.validate_code_btn).isEnabled());
		register.findViewById(R.id.finish).performClick();
		assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
		// StandIn.smsCode supplies the code that goes with this phone number, so the second finish
		// click can succeed.
		type(R.id.validate_code_edit, StandIn.smsCode("13912345678"));
		register.findViewById(R.id.finish).performClick();

		StandIn.idleUntil(() -> AccountManager.getinstance().isLogin());
		// The visitor form gives usertype "1", while the team form gives "2".
		assertEquals("1", AccountManager.getinstance().getUsertype());
		assertTrue(register.findViewById(R.id.wait_back).isShown());
		// After registering, the screen shows wait_back, starts HomeActivity, and returns
		// RESULT_OK with the new name under "username".
		assertEquals(HomeActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertEquals(me, shadowOf(register).getResultIntent().getStringExtra("username"));
	}

	@Test
	public void theChosenFormComesBackWhenTheScreenIsRebuilt() {
		open();
		register.findViewById(R.id.team_btn).performClick();
		Bundle state = new Bundle();
		register.onSaveInstanceState(state);
		// The old instance's timer is cancelled here because register is reassigned next, and
		// @After only reaches the new instance.
		register.validateTimer.cancel();
		register = Robolectric.buildActivity(RegisterActivity.class, register.getIntent()).setup(state).get();
		// The rebuilt screen restored from the saved bundle still shows the team form, with the
		// SMS code row hidden.
		assertEquals(View.GONE, register.findViewById(R.id.validate_code_linear).getVisibility());
	}

	@Test
	public void aLineOperatorRegistersOnlyWithALicencePicture() throws Exception {
		open();
		register.findViewById(R.id.team_btn).performClick();
		// Choosing the team form hides the SMS code row, so this form finishes without a code.
		assertEquals(View.GONE, register.findViewById(R.id.validate_code_linear).getVisibility());
		String me = "agency" + System.nanoTime() % 100000;
		type(R.id.userName, me);
		type(R.id.password, "secret");
		type(R.id.rePassword, "secret");
		type(R.id.phonenumber, "13912345678");
		type(R.id.contacts, "李四");
		type(R.id.company_name, "楚天旅行社");
		register.findViewById(R.id.finish).performClick();
		assertEquals("请选择营业执照!", ShadowToast.getTextOfLatestToast());

		register.findViewById(R.id.register_pic_layout).performClick();
		// The alert's negative button leads to an ACTION_GET_CONTENT pick rather than the camera,
		// and the test waits until that request is started.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StandIn.idleUntil(() -> shadowOf(register).peekNextStartedActivityForResult() != null);
		Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File licence = File.createTempFile("licence", ".jpg");
		FileOutputStream out = new FileOutputStream(licence);
		// A real 40 by 30 JPEG file is written so that picking it has a file to load.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// A picture whose provider gives no file is not taken.
		shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals(View.GONE, register.findViewById(R.id.register_pic_show).getVisibility());
		shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));
		assertEquals(View.VISIBLE, register.findViewById(R.id.register_pic_show).getVisibility());
		// Picking again and thinking better of it keeps the picture shown.
		shadowOf(register).receiveResult(pick, Activity.RESULT_CANCELED, null);
		ImageView shown = (ImageView) register.findViewById(R.id.register_pic_show);
		// Cancelling a later pick must leave the shown bitmap alive, not recycled.
		assertFalse(((BitmapDrawable) shown.getDrawable()).getBitmap().isRecycled());

		register.findViewById(R.id.finish).performClick();
		final View waiting = register.findViewById(R.id.wait_back);
		StandIn.idleUntil(() -> waiting.isShown());
		// Logging in again with the same name and password checks what the team registration
		// stored: usertype "2" and a licence path containing "/upload/".
		StandIn.Answer login = new StandIn.Answer();
		new DoLoginScenes().doScene(login, me, "secret");
		LoginItem item = ((LoginItems) login.await().data).item;
		assertEquals("2", item.usertype);
		assertTrue(item.licencepic.contains("/upload/"));
	}

	@Test
	public void theRegisterSceneMakesTheAccountWithItsPhone() {
		open();
		String me = "scene" + System.nanoTime();
		StandIn.Answer made = new StandIn.Answer();
		// The scene is called directly with seven strings, the last three empty. A status of 1
		// means the account was made, and a later log-in reports the first phone as mphone.
		new DoRegisterScenes().doScene(made, me, "secret", "13900000000", "027-88886666", "", "", "");
		assertEquals(1, made.await().status);
		StandIn.Answer login = new StandIn.Answer();
		new DoLoginScenes().doScene(login, me, "secret");
		assertEquals("13900000000", ((LoginItems) login.await().data).item.mphone);
	}
}
