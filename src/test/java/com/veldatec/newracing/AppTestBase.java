package com.veldatec.newracing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.WebView;

import com.veldatec.newracing.activity.NewRacingFirstActivity;
import com.zalredex.android.platform.activity.BzFirstActivity;
import com.zalredex.android.platform.dataset.DataStorage;
import com.zalredex.android.platform.web.BzWebBridge;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * 앱을 사용자가 여는 그대로 띄우는 테스트의 바탕: 대역 서버를 켜고, 런처 인텐트로 스플래시를 열어
 * 첫 화면까지 간다.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// 포트 5300 을 다른 테스트 JVM 이 쓰고 있으면 빌 때까지 기다린다
		for (int i = 0; server == null; i++) {
			try {
				server = StandInServer.start();
			} catch (java.net.BindException e) {
				// 600 retries with 500 ms waits add up to about five minutes before the bind error
				// is rethrown.
				if (i > 600) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// Nulling the field lets the next class's startServer loop start a new server.
		server = null;
	}

	@Before
	public void resetStorage() throws Exception {
		// 테스트마다 앱을 새로 띄운 것처럼 DataStorage 의 싱글턴을 비운다
		Field storage = DataStorage.class.getDeclaredField("storage");
		// Clearing the storage field makes the next getInstance build a fresh DataStorage, and a
		// new Data replaces any left-menu data an earlier test changed.
		storage.setAccessible(true);
		storage.set(null, null);
		Field data = DataStorage.class.getDeclaredField("mLeftMenuData");
		data.setAccessible(true);
		data.set(null, new DataStorage.Data());
		// 앱이 닫힌 상태에서 시작한다
		Field running = BzFirstActivity.class.getDeclaredField("mIsRunning");
		// mIsRunning is static, so without this reset a value left by an earlier test would carry
		// into this one.
		running.setAccessible(true);
		running.set(null, false);
	}

	/** 좌측 메뉴 화면이 바인드하는 푸시 서비스(GCMIntentService)의 바인더를 Robolectric 에 알려 둔다 */
	@Before
	public void registerPushService() {
		Intent intent = new Intent(context(), GCMIntentService.class);
		// The service is built and bound once here so its binder can be handed to the shadow
		// application; bindService calls for that component then receive this binder.
		IBinder binder = Robolectric.buildService(GCMIntentService.class, intent).create().get().onBind(intent);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** 런처 인텐트로 스플래시를 열고 2초 뒤 그것이 여는 화면을 띄운다 */
	protected static <T extends Activity> ActivityController<T> launch(Intent launchIntent, Class<T> expected) {
		Intent next = splashOpens(launchIntent);
		// Fails at once, naming the actual component, when the splash starts something else,
		// instead of building the wrong activity.
		if (!expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("splash opened " + next.getComponent());
		}
		return Robolectric.buildActivity(expected, next).setup();
	}

	/** 스플래시가 2초 뒤 다음 화면에 넘기는 인텐트 */
	protected static Intent splashOpens(Intent launchIntent) {
		Activity splash = Robolectric.buildActivity(launcherClass(launchIntent), launchIntent).setup().get();
		// Advancing the main looper's clock by two seconds runs the splash's delayed start;
		// getNextStartedActivity returns null if the splash started nothing.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return shadowOf(splash).getNextStartedActivity();
	}

	protected static ActivityController<NewRacingFirstActivity> launchFirst() {
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		return launch(launch, NewRacingFirstActivity.class);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> launcherClass(Intent intent) {
		try {
			// The class is resolved from the launch intent's component, so the test builds
			// whichever splash activity the manifest names as the launcher.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static WebView webView(Activity activity) {
		return (WebView) activity.findViewById(R.id.webview);
	}

	/** 화면이 웹뷰에 "ZalredexHybrid" 로 붙인 브릿지 */
	protected static BzWebBridge bridge(Activity activity) {
		// Returns null when the activity has added no interface under that name.
		return (BzWebBridge) shadowOf(webView(activity)).getJavascriptInterface("ZalredexHybrid");
	}

	protected static String lastLoaded(Activity activity) {
		return shadowOf(webView(activity)).getLastLoadedUrl();
	}

	/** 메인 루퍼를 돌리며 백그라운드 스레드의 결과를 기다린다 (최대 10초) */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before each wait, so a condition that is already true returns
		// at once; otherwise the loop sleeps 20 ms and runs due main-looper tasks, so results
		// posted back by background threads get delivered.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
