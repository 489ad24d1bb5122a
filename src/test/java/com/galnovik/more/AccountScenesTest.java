package com.galnovik.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.galnovik.login_register.CheckUsernameScene;
import com.galnovik.login_register.DoLoginScenes;
import com.galnovik.login_register.LoginItem;
import com.galnovik.login_register.LoginItems;
import com.galnovik.network.OnUploadCallBack;
import com.galnovik.network.UploadUtils;
import com.galnovik.server.StandIn;
import com.galnovik.server.StandIn.Answer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account jobs' requests against the server stand-in, made as the screens make them. */
@RunWith(RobolectricTestRunner.class)
public class AccountScenesTest {

	String name = "line" + System.nanoTime();
	JSONObject uploadReply;
	boolean uploadOk;

	@Before
	public void server() {
		StandIn.start();
	}

	Answer check(String username) {
		Answer a = new Answer();
		new CheckUsernameScene().doScene(a, username);
		return a.await();
	}

	Answer login(String pwd) {
		Answer a = new Answer();
		new DoLoginScenes().doScene(a, name, pwd);
		return a.await();
	}

	@Test
	public void registerLogInReadTheProfileAndChangeThePassword() throws Exception {
		assertEquals(1, check(name).status);
		// RegisterActivity's line-operator tab: the fields and the licence picture in one upload.
		new UploadUtils(new OnUploadCallBack() {
			public void onSuccess(JSONObject json) {
				uploadOk = true;
				uploadReply = json;
			}

			public void onFailureCallback(JSONObject json) {
				uploadReply = json;
			}

			public void onFailure() {
			}

			public void OnFailHasNetError() {
			}
		}, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "Data", "DoRegister", "username", name, "pwd", "old pwd",
				"mphone", "13800000000", "tphone", "027-1234567", "qq", "10001", "contact", "张三", "address", "武汉",
				"company", "江城旅行社", "referees", "", "type", "2", "code", "");
		assertTrue(uploadOk);
		assertEquals(name, uploadReply.getString("username"));
		String userid = uploadReply.getString("userid");

		Answer taken = check(name);
		assertEquals(0, taken.status);
		assertEquals("用户名已存在", taken.info);

		LoginItem me = ((LoginItems) login("old pwd").data).item;
		assertEquals(userid, me.userid);
		assertEquals("2", me.usertype);
		HttpURLConnection licence = (HttpURLConnection) new URL(me.licencepic).openConnection();
		assertEquals(200, licence.getResponseCode());

		Answer info = new Answer();
		new DoGetUserInfoScenes().doScene(info, userid);
		UserInfoItem profile = ((UserInfoItems) info.await().data).infoItem;
		assertEquals("江城旅行社", profile.company);
		assertEquals("027-1234567", profile.tphone);
		assertTrue(Math.abs(Long.parseLong(profile.registertime) - System.currentTimeMillis() / 1000) < 60);

		Answer wrongOld = new Answer();
		new DoUpdatePasswordScenes().doScene(wrongOld, userid, "guess", "new/pwd", me.tockus);
		assertEquals("原密码错误", wrongOld.await().info);
		Answer changed = new Answer();
		new DoUpdatePasswordScenes().doScene(changed, userid, "old pwd", "new/pwd", me.tockus);
		assertEquals(1, changed.await().status);
		assertTrue(changed.onMain);

		Answer old = login("old pwd");
		assertEquals(0, old.status);
		assertEquals("用户名或密码错误", old.info);
		assertEquals(1, login("new/pwd").status);
	}
}
