/*
 * Exercises the main screen's sliding menu and the pages it embeds. It covers the channel rows in
 * the left menu, opening and closing the menu by key and by icon, the exit confirmation on back,
 * and the V专题 banner page through to the detail screen its banners open.
 * MainActivity.slidingMenuView is static, so the checks read its screen and scroll straight after
 * each key or click. Screen 1 is the body and 0 is the open menu. The V专题 test reuses helpers from
 * DetailTest and ChannelListTest to inspect the detail page it starts.
 */
package com.galdemex.qzxyvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdemex.qzxyvplayer.channel.ChannelListActivity;
import com.galdemex.qzxyvplayer.channel.VZTActivity;
import com.galdemex.qzxyvplayer.channel.VdyXytsActivity;
import com.galdemex.qzxyvplayer.detailplay.DetailPlayActivity;
import com.galdemex.qzxyvplayer.utils.ExitDialog;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The channel menu, the exit dialog and V专题 in the main screen's body. */
public class MainScreenTest extends AppTestBase {

	/**
	 * Sends a key-down straight to onKeyDown and returns whether the activity consumed it; only
	 * the first menu test checks that result.
	 */
	static boolean key(MainActivity main, int keyCode) {
		return main.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void channelMenuListsChannelsAndOpensTheirLists() throws Exception {
		MainActivity main = launch();
		ListView channels = (ListView) main.findViewById(R.id.lv_channel);
		// Five rows, matching the five rows LaunchTest expects in the channel table.
		assertEquals(5, channels.getCount());
		View row = channels.getAdapter().getView(0, null, channels);
		assertEquals("综艺", ((TextView) row.findViewById(R.id.tv_channelname)).getText().toString());
		assertEquals("3", ((TextView) row.findViewById(R.id.tv_channelcount)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_channelcount).getVisibility());
		// 音乐 has isMenu 0: its count is hidden and 0 is passed on
		row = channels.getAdapter().getView(2, null, channels);
		assertEquals(View.GONE, row.findViewById(R.id.tv_channelcount).getVisibility());
		tap(channels, 2);
		Intent list = started();
		assertEquals(ChannelListActivity.class.getName(), target(list));
		// The default of -1 ensures that an explicit 0 was put in the extra; a missing key would
		// not pass.
		assertEquals(0, list.getIntExtra("tv_channelcount", -1));
		// Opening a channel list finishes the main screen, which is why a new MainActivity is
		// built for the next tap.
		assertTrue(main.isFinishing());

		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Row 3 is 电影, channel id 9 with a count of 2, and it opens VdyXytsActivity instead of
		// ChannelListActivity.
		tap((ListView) main.findViewById(R.id.lv_channel), 3);
		Intent movies = started();
		assertEquals(VdyXytsActivity.class.getName(), target(movies));
		assertEquals(9, movies.getIntExtra("channelid", 0));
		assertEquals("电影", movies.getStringExtra("tv_channelname"));
		assertEquals(2, movies.getIntExtra("tv_channelcount", 0));
	}

	@Test
	public void menuKeyAndMenuIconOpenAndCloseTheMenu() throws Exception {
		MainActivity main = launch();
		assertEquals(1, MainActivity.slidingMenuView.getCurrentScreen());
		assertTrue(key(main, KeyEvent.KEYCODE_MENU));
		assertEquals(0, MainActivity.slidingMenuView.getCurrentScreen());
		// A scroll of 0 means the menu is shown from the left edge.
		assertEquals(0, MainActivity.slidingMenuView.getScrollX());
		key(main, KeyEvent.KEYCODE_MENU);
		assertEquals(1, MainActivity.slidingMenuView.getCurrentScreen());
		// The menu icon belongs to the embedded page, not to the main layout, so it is looked up
		// through the current local activity.
		View menuIcon = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.menu);
		menuIcon.performClick();
		assertEquals(0, MainActivity.slidingMenuView.getCurrentScreen());
		// back on the open menu closes it
		key(main, KeyEvent.KEYCODE_BACK);
		assertEquals(1, MainActivity.slidingMenuView.getCurrentScreen());
		// Closing scrolls the body back to a positive offset; the vzt test expects that offset to
		// equal the left menu's width.
		assertTrue(MainActivity.slidingMenuView.getScrollX() > 0);
	}

	@Test
	public void backOnTheMainScreenAsksBeforeExit() throws Exception {
		MainActivity main = launch();
		key(main, KeyEvent.KEYCODE_BACK);
		Dialog exit = ShadowDialog.getLatestDialog();
		// Back with the menu closed shows an ExitDialog instead of finishing.
		assertTrue(exit instanceof ExitDialog && exit.isShowing());
		// Cancel dismisses the dialog and leaves the activity running; the second back builds a
		// new dialog, which is read again from ShadowDialog.
		exit.findViewById(R.id.exit_consel).performClick();
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());
		key(main, KeyEvent.KEYCODE_BACK);
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_ok).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void vztShowsOneBannerPerRowAndOpensItsDetail() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.vzt).performClick();
		VZTActivity vzt = (VZTActivity) main.getLocalActivityManager().getCurrentActivity();
		// The vzt page's window decor is the first child of main_body, so the body holds the
		// embedded page's own view tree.
		assertSame(vzt.getWindow().getDecorView(),
				((android.view.ViewGroup) main.findViewById(R.id.main_body)).getChildAt(0));
		assertEquals(1, MainActivity.slidingMenuView.getCurrentScreen());
		// The body screen is scrolled by exactly the left menu's width, which hides the menu.
		assertEquals(main.findViewById(R.id.main_left_menu).getWidth(), MainActivity.slidingMenuView.getScrollX());
		ListView banners = (ListView) vzt.findViewById(R.id.list);
		assertEquals(2, banners.getCount());
		// Both banner rows have an image Uri by the time the page is set up, one per vzhuanti row.
		assertTrue(vzt.imgUri[0] != null && vzt.imgUri[1] != null);
		tap(banners, 1);
		Intent detail = started();
		assertEquals(DetailPlayActivity.class.getName(), target(detail));
		assertEquals("老街记忆", detail.getStringExtra("name"));
		assertEquals(2, detail.getIntExtra("id", 0));
		// the banner's row of catid 0 fills the detail page's three tabs
		DetailPlayActivity page = Robolectric.buildActivity(DetailPlayActivity.class, detail).setup().get();
		settle();
		assertEquals(Arrays.asList(2, 1), ChannelListTest.ids((GridView) DetailTest.page(page, 0).findViewById(R.id.gridview)));
		assertEquals("980", DetailTest.text(DetailTest.page(page, 1), R.id.detail_msg_playnumber));
		assertTrue(DetailTest.text(DetailTest.page(page, 1), R.id.detail_msg_information).contains("老街坊讲起老街往事"));
		assertEquals(1, ((ListView) DetailTest.page(page, 2).findViewById(R.id.lv_comment)).getCount());

		offline();
		// Offline, a banner tap only shows the toast; a null getNextStartedActivity proves that
		// nothing was started.
		tap(banners, 0);
		assertEquals("网络未连接，请检查网络", toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// with an empty vzhuanti table there are no banners
		database().delete("vzhuanti", null, null);
		// Rebuilt after the delete so that the vzt page reads the emptied table.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.vzt).performClick();
		assertEquals(0, ((ListView) main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.list)).getCount());
	}
}
