/*
 * Exercises the network layer against the server that StandIn.start() runs before each test.
 * UrlFactory builds the addresses, and a scene reports to a StandIn.Answer whether it is run on
 * ThreadPoolUtils or through doScene. await() blocks until that answer has a status and data. The
 * tests check how values are encoded in URLs, the statuses a failed request gives, the parsing of
 * the column list into the home grid's beans, and that register, login and password change keep
 * the secrets out of targetUrl.
 */
package com.galnovik.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnovik.bookcitypage.DoGetNewsColumnOnscene;
import com.galnovik.login_register.CheckUsernameScene;
import com.galnovik.login_register.DoLoginScenes;
import com.galnovik.login_register.DoRegisterScenes;
import com.galnovik.login_register.LoginItem;
import com.galnovik.login_register.LoginItems;
import com.galnovik.more.DoUpdatePasswordScenes;
import com.galnovik.server.StandIn;
import com.galnovik.server.StandIn.Answer;
import com.galnovik.signaltraveltheworld.GetNewBookCityGridInfo;
import com.galnovik.signaltraveltheworld.NewBookCityGridInfo;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

	@Before
	public void server() {
		// Runs before every test so that the host the URLs below point at answers each scene.
		StandIn.start();
	}

	@Test
	public void urlsCarryTheHostOfTheSettingAndEncodedValues() {
		// Each segment is appended in order and each value is URL-encoded, so the space becomes +
		// and the slash becomes %2F. A last key with no value still ends the address with a slash.
		assertEquals("http://127.0.0.1:8780/api.php/data/GetOrderDetail/order_id/%E8%AE%A2+1%2F2/code/",
				UrlFactory.GetNewsUrl("data", "GetOrderDetail", "order_id", "订 1/2", "code"));
		// The magazine form puts its arguments in a query string instead, pairing them as
		// key=value and joining the pairs with &.
		assertEquals("http://127.0.0.1:8780/Api/027Api.aspx?id=1&pageindex=0&areaid=%E6%B9%96%E5%8C%97",
				UrlFactory.GetUrlMagazine("id", "1", "pageindex", "0", "areaid", "湖北"));
	}

	@Test
	public void anUnreachableServerOrAMissingEndpointGivesOnFailed() {
		Answer closed = new Answer();
		CheckUsernameScene scene = new CheckUsernameScene();
		scene.SetCallBack(closed);
		// Nothing is expected to listen on port 1 of the loopback, so the connection fails and the
		// answer carries -2. onMain shows that the callback came on the main thread.
		scene.targetUrl = "http://127.0.0.1:1/api.php/Data/CheckUsername/username/x";
		ThreadPoolUtils.execute(scene);
		assertEquals(-2, closed.await().status);
		assertTrue(closed.onMain);

		Answer missing = new Answer();
		// The same scene object is reused with a new callback and a new address, so a scene can
		// run again after it has answered.
		scene.SetCallBack(missing);
		scene.targetUrl = UrlFactory.GetNewsUrl("Data", "NoSuchAction");
		ThreadPoolUtils.execute(scene);
		// An action the server does not know gives its HTTP status, 404, rather than the -2 of a
		// connection that failed.
		assertEquals(404, missing.await().status);
	}

	@Test
	public void theColumnListParsesIntoTheBeansOfTheHomeGrid() throws Exception {
		Answer a = new Answer();
		new DoGetNewsColumnOnscene().doScene(a);
		GetNewBookCityGridInfo grid = (GetNewBookCityGridInfo) a.await().data;
		assertEquals(6, grid.getGridInfo.size());
		NewBookCityGridInfo first = grid.getGridInfo.get(0);
		assertEquals("国内游", first.colname);
		assertEquals("1", grid.getGridInfo.get(2).info_type);
		assertEquals("3", grid.getGridInfo.get(4).info_type);
		// The ads are kept in the static BaseJsonItem.ad as entries split by ';', each with fields
		// split by ','. Here there are three entries, and the second field of the second entry is
		// 201.
		String[] ads = BaseJsonItem.ad.split(";");
		assertEquals(3, ads.length);
		assertEquals("201", ads[1].split(",")[1]);
		assertEquals("北京", grid.getCitys().get(1).getName());
		assertEquals("汉阳区", grid.getCitys().get(0).getCityarea().get(2).getName());
		assertEquals(5, grid.getAreas().size());
		assertEquals("武汉", grid.getHotcity().get(1).getName());
		assertEquals("湖北省", grid.getBookPros().get(0).getName());
		// The image URL of each column must be served as a PNG.
		HttpURLConnection image = (HttpURLConnection) new URL(first.image).openConnection();
		assertEquals("image/png", image.getContentType());
	}

	/** Registering, logging in and changing the password send the password in the body, not the address. */
	@Test
	public void passwordsAndTheRegisterFormGoInTheBodyNotInTheAddress() {
		// nanoTime makes the user name new on each run, so the registration never meets an
		// existing name.
		String name = "body" + System.nanoTime();
		DoRegisterScenes register = new DoRegisterScenes();
		Answer made = new Answer();
		register.doScene(made, name, "first-secret", "13900000000", "", "", "", "");
		assertEquals(1, made.await().status);
		DoLoginScenes login = new DoLoginScenes();
		Answer in = new Answer();
		login.doScene(in, name, "first-secret");
		LoginItem me = ((LoginItems) in.await().data).item;
		DoUpdatePasswordScenes update = new DoUpdatePasswordScenes();
		Answer changed = new Answer();
		// The password change needs the userid and the token that the login answer returned.
		update.doScene(changed, me.userid, "first-secret", "second-secret", me.tockus);
		assertEquals(1, changed.await().status);
		// targetUrl holds the address each scene last sent to, and neither password nor the phone
		// number may appear in it. The failure message is the URL itself.
		for (NetSceneBase<?> scene : new NetSceneBase<?>[] { register, login, update }) {
			assertFalse(scene.targetUrl, scene.targetUrl.contains("secret") || scene.targetUrl.contains("139"));
		}
	}
}
