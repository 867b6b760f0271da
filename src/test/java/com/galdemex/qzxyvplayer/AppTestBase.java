package com.galdemex.qzxyvplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sdksandbox.flags.FeatureFlags;
import com.galdemex.qzxyvplayer.data.DBHelper;
import com.galdemex.qzxyvplayer.data.ResourceData;
import com.galdemex.qzxyvplayer.welcome.WelcomeActivity;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The host's part of running the app under Robolectric, shared by AppStart and the tests: each
 * test starts with the server replacement up and ends with it stopped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** The SDK-sandbox check off (LocalActivityManager needs it), the server up. */
	@Before
	public void host() {
		ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS",
				Proxy.newProxyInstance(FeatureFlags.class.getClassLoader(),
						new Class<?>[] { FeatureFlags.class }, (p, m, a) -> false));
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the AsyncTasks started so far, then runs their results on the main thread. */
	public static void settle() throws Exception {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute().get();
		idle();
	}

	/** Idles the main looper until an activity has been started, and returns its intent. */
	public static Intent started() throws Exception {
		Intent next = null;
		for (int i = 0; i < 500 && next == null; i++) {
			idle();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) Thread.sleep(20);
		}
		return next;
	}

	/** The class name of the activity that the intent starts. */
	public static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** Starts the activity that the app started last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow() throws Exception {
		Intent next = started();
		Class<T> cls = (Class<T>) Class.forName(target(next));
		T activity = Robolectric.buildActivity(cls, next).setup().get();
		settle();
		return activity;
	}

	/** Launches WelcomeActivity and follows it to MainActivity. */
	public static MainActivity launch() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		return follow();
	}

	public static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The app's local database, opened as the app opens it. */
	public static SQLiteDatabase database() {
		return new DBHelper(RuntimeEnvironment.getApplication(), new ResourceData().getDatabasename())
				.getWritableDatabase();
	}

	/** How many databases are open in the app. */
	public static int openDatabases() {
		return ReflectionHelpers.<List<?>>callStaticMethod(SQLiteDatabase.class, "getActiveDatabases").size();
	}

	/** The text of the latest toast, MyToast's own view included. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		View text = toast.getView() == null ? null : toast.getView().findViewById(R.id.text);
		return text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** The first view of that class under the given view. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, Class<T> cls) {
		if (cls.isInstance(view)) return (T) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), cls);
			if (found != null) return found;
		}
		return null;
	}

	/** The row of an adapter view as the app bound it. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> row(AdapterView<?> view, int position) {
		return (Map<String, Object>) view.getAdapter().getItem(position);
	}

	/** Taps a row of an adapter view. */
	public static void tap(AdapterView<?> view, int position) {
		view.performItemClick(view.getAdapter().getView(position, null, view), position,
				view.getAdapter().getItemId(position));
	}
}
