/*
 * Checks what the welcome screen does at startup. With the network up, it fills the channel, list,
 * gallery and vzhuanti tables and starts MainActivity. A later refresh that fails keeps those
 * rows. Offline, it shows a toast and starts MainActivity without creating the database file. With
 * the server down at first launch, the tables stay empty.
 */
package com.galdemex.qzxyvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.galdemex.qzxyvplayer.data.ResourceData;
import com.galdemex.qzxyvplayer.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The launcher refreshes the local tables online and opens the main screen. */
public class LaunchTest extends AppTestBase {

	/**
	 * Counts rows with DatabaseUtils.queryNumEntries, so a table with no rows gives 0.
	 */
	static long rows(String table) {
		return DatabaseUtils.queryNumEntries(database(), table);
	}

	@Test
	public void onlineRefreshFillsTablesThenOpensMain() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = started();
		assertEquals(MainActivity.class.getName(), target(next));
		// The progress bar must already stand at 100 when MainActivity has been started.
		assertEquals(100, ((ProgressBar) welcome.findViewById(R.id.progressBar1)).getProgress());
		assertTrue(welcome.isFinishing());
		assertEquals(5, rows("channel"));
		assertEquals(13, rows("list"));
		assertEquals(3, rows("gallery"));
		assertEquals(2, rows("vzhuanti"));

		// a later refresh that fails keeps the tables it had
		StubServer.stop();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals(MainActivity.class.getName(), target(started()));
		assertEquals(5, rows("channel"));
		assertEquals(13, rows("list"));
		assertEquals(3, rows("gallery"));
		assertEquals(2, rows("vzhuanti"));
	}

	@Test
	public void offlineToastsAndOpensMainAtOnce() throws Exception {
		offline();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals("网络未连接，请检查网络", toast());
		assertEquals(MainActivity.class.getName(), target(started()));
		// The database file name comes from ResourceData; offline the file must not exist at all.
		assertFalse(RuntimeEnvironment.getApplication()
				.getDatabasePath(new ResourceData().getDatabasename()).exists());
	}

	@Test
	public void refreshWithServerDownLeavesTablesEmptyAndStillOpensMain() throws Exception {
		StubServer.stop();
		MainActivity main = launch();
		assertEquals(0, rows("channel"));
		assertEquals(0, rows("list"));
		// The channel menu follows the empty channel table and shows no rows.
		assertEquals(0, ((ListView) main.findViewById(R.id.lv_channel)).getCount());
	}
}
