/*
 * Drives the whole start-up path under Robolectric with native graphics, against a local
 * StandInServer. It registers the push service binding, builds the launcher screen, advances the
 * main looper past the splash delay, builds the screen the splash started, and waits for data from
 * the server before reporting. Every step depends on the one before: the next screen's class comes
 * from the intent the splash started, and the report reads views that fill in only after the
 * looper runs posted work. The server is stopped in the finally block whatever happens.
 */
package com.veldatec.newracing.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatec.newracing.GCMIntentService;
import com.veldatec.newracing.R;
import com.zalredex.android.platform.activity.BzFirstActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * 안드로이드 대신 앱을 띄운다: 런처 인텐트의 화면을 대역 서버와 함께 열고, 스플래시의 2초가 지난 뒤
 * 첫 화면이 가진 것을 출력하고 target/first-screen.png 로 저장한다.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start();
		try {
			// 안드로이드가 하듯 화면이 바인드하는 푸시 서비스를 만들어 둔다
			Intent push = new Intent(RuntimeEnvironment.getApplication(), GCMIntentService.class);
			// Pairs the service's component with the binder from a created GCMIntentService, so a
			// bindService call from the screen gets that binder back.
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(push.getComponent(),
					Robolectric.buildService(GCMIntentService.class, push).create().get().onBind(push));

			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The class is taken from the launcher intent's component, so the manifest decides
			// which screen starts.
			Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			// Advances the main looper by 2 seconds of virtual time, so the splash's delayed work
			// runs and starts the next screen.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			Intent next = shadowOf(splash).getNextStartedActivity();
			// next is null if the splash started nothing, and this line then throws.
			Activity first = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

			// 대역 서버의 사용자 정보가 올 때까지 기다린다
			TextView name = (TextView) first.findViewById(R.id.user_name_text);
			// Polls at most 100 times at 50 ms, about 5 s of real time, idling the looper each
			// round so work posted from the server's replies runs; if the name never changes from
			// "손님", the run goes on and prints it.
			for (int i = 0; i < 100 && "손님".contentEquals(name.getText()); i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}

			Field loadUrl = Class.forName("com.zalredex.android.platform.activity.BzAbstractActivity").getDeclaredField("mLoadURL");
			loadUrl.setAccessible(true);
			System.out.println("screen    : " + first.getClass().getName());
			System.out.println("posted to : " + loadUrl.get(first));
			System.out.println("post data : " + BzFirstActivity.getPostData());
			// The ListView is the container's first child, not the container itself.
			ListView menu = (ListView) ((ViewGroup) first.findViewById(R.id.left_menu_bar_list)).getChildAt(0);
			System.out.println("left menu :");
			for (int i = 0; i < menu.getAdapter().getCount(); i++) {
				Object item = menu.getAdapter().getItem(i);
				// getField finds only public fields, so each item must expose a public mTitle.
				Field title = item.getClass().getField("mTitle");
				System.out.println("  " + i + ". " + title.get(item));
			}
			System.out.println("user name : " + name.getText());

			View root = first.getWindow().getDecorView();
			// Measures and lays out the decor view at exactly 480 by 800, so it fills the bitmap
			// made below.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The path is relative to the working directory, and the target folder must already
			// exist.
			File png = new File("target/first-screen.png");
			FileOutputStream out = new FileOutputStream(png);
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("picture   : " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
