/*
 * Runs the app's launch path under Robolectric with native graphics: StandIn.start comes first so
 * the splash has answers, the intent the splash queues is used to build the home screen, and once
 * that window shows more than eight texts they are printed and the window is drawn to a PNG.
 */
package com.galnovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.home.HomeActivity;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.MainActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the program (mvn -q test -Dtest=Start): the server stand-in, the splash, then the
 * home screen as the splash opens it; prints the texts on screen and draws it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StandIn.start();
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the splash has queued a start. Peek leaves the intent queued, so the get on
		// the next line can still take it.
		StandIn.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		View screen = home.getWindow().getDecorView();
		// Waits for more than eight non-empty visible texts, so the printout and the picture
		// include what arrived after setup.
		StandIn.idleUntil(() -> texts(screen).size() > 8);
		System.out.println("On screen: " + texts(screen));
		draw(home, "target/start.png");
	}

	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A hidden or gone view adds nothing, and the recursion stops here, so none of its
		// children are visited either.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	static void draw(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Each side is clamped to at least 1 because createBitmap rejects a zero width or height,
		// which a window that has not been laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
