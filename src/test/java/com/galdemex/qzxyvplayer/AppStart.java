package com.galdemex.qzxyvplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.android.sdksandbox.flags.FeatureFlags;
import com.galdemex.qzxyvplayer.welcome.WelcomeActivity;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The start of the app under Robolectric, its host here: `mvn -q test -Dtest=AppStart`. Starts the
 * server replacement, launches WelcomeActivity online, follows it to MainActivity and prints what
 * the main screen shows. The tests start the app through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** The host's part: the SDK-sandbox check off (LocalActivityManager needs it), the server up. */
	public static void host() {
		ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS",
				Proxy.newProxyInstance(FeatureFlags.class.getClassLoader(),
						new Class<?>[] { FeatureFlags.class }, (p, m, a) -> false));
		StubServer.start();
	}

	/** Idles the main looper until the activity has started another one, and starts that one. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) throws Exception {
		Intent next = null;
		for (int i = 0; i < 500 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(from).getNextStartedActivity();
			if (next == null) Thread.sleep(20);
		}
		Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Launches WelcomeActivity and follows it to MainActivity. */
	public static MainActivity launch() throws Exception {
		return follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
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

	@Test
	public void start() throws Exception {
		host();
		MainActivity main = launch();
		ListView channels = (ListView) main.findViewById(R.id.lv_channel);
		System.out.println("Menu channels:");
		for (int i = 0; i < channels.getCount(); i++)
			System.out.println("  " + row(channels, i).get("tv_channelname") + " ("
					+ row(channels, i).get("tv_channelcount") + ")");
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) home.findViewById(android.R.id.list);
		System.out.println("Home page (" + home.getClass().getSimpleName() + "):");
		for (int i = 1; i < list.getHeaderViewsCount(); i++) {
			View grid = list.getAdapter().getView(i, null, list);
			GridView items = find(grid, GridView.class);
			StringBuilder titles = new StringBuilder();
			for (int j = 0; j < items.getCount(); j++) titles.append(' ').append(row(items, j).get("ItemText"));
			System.out.println("  " + ((android.widget.TextView) grid.findViewById(R.id.channeltext)).getText()
					+ ":" + titles);
		}
		StubServer.stop();
	}
}
