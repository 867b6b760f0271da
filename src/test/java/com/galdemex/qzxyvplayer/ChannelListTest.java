/*
 * Drives the channel screens the way a user reaches them: launch to the main activity, tap a menu
 * row, then follow the activity that was started, with the stub server supplying the data. Rows
 * are compared by their listid values, so each assertion fixes both which items appear and their
 * order. The sort test first reorders the list by hot points. It then rewrites updatetime in the
 * local list table and checks every time filter in both the list and the grid. getTime is checked
 * against java.time arithmetic, so the expected values track the current date.
 */
package com.galdemex.qzxyvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdemex.qzxyvplayer.channel.ChannelListActivity;
import com.galdemex.qzxyvplayer.channel.ListSortDialog;
import com.galdemex.qzxyvplayer.channel.VdyXytsActivity;
import com.galdemex.qzxyvplayer.data.DBHelper;
import com.galdemex.qzxyvplayer.data.ResourceData;
import com.galdemex.qzxyvplayer.detailplay.DetailPlayActivity;
import com.galdemex.qzxyvplayer.search.SearchActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A channel's list, its sort dialog and the movie channels' list. */
public class ChannelListTest extends AppTestBase {

	/** Opens the channel at that menu position as the user does. */
	@SuppressWarnings("unchecked")
	static <T extends android.app.Activity> T open(int menuPosition) throws Exception {
		// launch waits for WelcomeActivity to start MainActivity and returns it once its
		// background tasks have settled.
		MainActivity main = launch();
		// tap hands the row's view and id to performItemClick, so the activity's item listener
		// runs as it would on a real click.
		tap((ListView) main.findViewById(R.id.lv_channel), menuPosition);
		// The cast is unchecked, so the caller's expected type must match the activity that the
		// menu row starts; otherwise a ClassCastException appears at the caller's assignment.
		return (T) follow();
	}

	static List<Object> ids(android.widget.AdapterView<?> view) {
		List<Object> ids = new ArrayList<Object>();
		// Reads the listid key of each bound row map, in display order.
		for (int i = 0; i < view.getCount(); i++) ids.add(row(view, i).get("listid"));
		return ids;
	}

	@Test
	public void listShowsTheChannelsItemsAsListOrGrid() throws Exception {
		ChannelListActivity list = open(0);
		assertEquals("综艺", ((TextView) list.findViewById(R.id.video_title)).getText().toString());
		assertEquals("共收录综艺3部", ((TextView) list.findViewById(R.id.show_content)).getText().toString());
		ListView rows = (ListView) list.findViewById(R.id.listView_content);
		GridView grid = (GridView) list.findViewById(R.id.gridview_content);
		// Before any sorting the list is in descending id order.
		assertEquals(Arrays.asList(103, 102, 101), ids(rows));
		// Switching to grid hides the list and shows all three items in the grid; switching back
		// shows the list again.
		list.change_style_grid.performClick();
		assertEquals(View.GONE, rows.getVisibility());
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(3, grid.getCount());
		list.change_style_list.performClick();
		assertEquals(View.VISIBLE, rows.getVisibility());

		// Row 1 is id 102 in that order, so the detail intent must carry 102 and the matching
		// name.
		tap(rows, 1);
		Intent detail = started();
		assertEquals(DetailPlayActivity.class.getName(), target(detail));
		assertEquals(102, detail.getIntExtra("id", 0));
		assertEquals("欢乐大挑战", detail.getStringExtra("name"));
	}

	@Test
	public void homeBackAndSearchLeaveTheList() throws Exception {
		ChannelListActivity list = open(1);
		list.findViewById(R.id.home).performClick();
		assertEquals(MainActivity.class.getName(), target(started()));
		// onKeyDown must report the back key as handled and start MainActivity.
		assertTrue(list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(MainActivity.class.getName(), target(started()));
		list.findViewById(R.id.search_btn).performClick();
		assertEquals(SearchActivity.class.getName(), target(started()));
		// With no active network, the search button shows the network toast, and a row tap starts
		// nothing.
		offline();
		list.findViewById(R.id.search_btn).performClick();
		assertEquals("网络未连接，请检查网络", toast());
		tap((ListView) list.findViewById(R.id.listView_content), 0);
		// getNextStartedActivity consumes the intents already checked, so null here means the tap
		// after going offline started nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void sortDialogReordersAndFiltersByTime() throws Exception {
		ChannelListActivity list = open(0);
		ListView rows = (ListView) list.findViewById(R.id.listView_content);
		// The sort button keeps its dialog in listsortDialog, which the test reads directly.
		list.change_style_sort.performClick();
		Dialog sort = list.listsortDialog;
		assertTrue(sort.isShowing());
		GridView hot = (GridView) sort.findViewById(R.id.grid_hotpoint);
		// Each of the first three hot-point positions gives its own order of the three ids.
		// Position 3 only shows a toast and keeps the previous order.
		tap(hot, 0);
		assertEquals(Arrays.asList(101, 102, 103), ids(rows));
		tap(hot, 1);
		assertEquals(Arrays.asList(102, 103, 101), ids(rows));
		tap(hot, 2);
		assertEquals(Arrays.asList(103, 101, 102), ids(rows));
		tap(hot, 3);
		assertEquals("敬请期待", toast());
		assertEquals(Arrays.asList(103, 101, 102), ids(rows));

		// 101 updated today, 102 twenty days ago, 103 in 2023
		DateTimeFormatter day = DateTimeFormatter.BASIC_ISO_DATE;
		ContentValues cv = new ContentValues();
		// Opens the same database file the app reads, so these updates are what the next filter
		// query sees.
		android.database.sqlite.SQLiteDatabase db = new DBHelper(list, new ResourceData().getDatabasename())
				.getWritableDatabase();
		cv.put("updatetime", LocalDate.now().format(day));
		// Only 101 and 102 are rewritten; 103 keeps the value already stored.
		db.update("list", cv, "id=101", null);
		cv.put("updatetime", LocalDate.now().minusDays(20).format(day));
		db.update("list", cv, "id=102", null);
		GridView time = (GridView) sort.findViewById(R.id.grid_time);
		// Position 0 keeps all three items, positions 1 and 2 keep only 101 (updated today), and
		// positions 3 and 4 reach far enough back to include 102. Each filter lists its rows in
		// descending id order, so the hot-point order chosen above is lost.
		int[][] expected = { { 103, 102, 101 }, { 101 }, { 101 }, { 102, 101 }, { 102, 101 } };
		for (int position = 0; position < 5; position++) {
			tap(time, position);
			List<Object> want = new ArrayList<Object>();
			for (int id : expected[position]) want.add(id);
			assertEquals(want, ids(rows));
			// The grid is refiltered along with the list.
			assertEquals(want, ids((GridView) list.findViewById(R.id.gridview_content)));
		}
	}

	/** getTime counts back from today: a year, three days, a week, a month, or to 1899 for all. */
	@Test
	public void getTimeCountsBackFromTodayAcrossMonthAndYear() {
		LocalDate today = LocalDate.now();
		int day = today.getDayOfMonth();
		// Going to the first of the month and adding day - 1 days copies the rollover. For
		// example, on day 31, with a 28-day month before it, one month back lands on day 3 of the
		// current month, where LocalDate.minusMonths alone would clamp to day 28.
		LocalDate first = today.withDayOfMonth(1);
		// a day that the earlier month lacks rolls forward, as Date does
		assertEquals(date(first.minusYears(1).plusDays(day - 1)), ListSortDialog.getTime(1));
		assertEquals(date(first.minusMonths(1).plusDays(day - 1)), ListSortDialog.getTime(30));
		// An argument of 0 gives a fixed value that does not depend on today.
		assertEquals(18991231, ListSortDialog.getTime(0));
		// early in a month three days and a week reach into the one before, whatever its length
		for (int n : new int[] { 3, 7 })
			assertEquals(date(today.minusDays(n)), ListSortDialog.getTime(n));
	}

	static int date(LocalDate date) {
		// Produces the yyyyMMdd integer form that getTime returns.
		return Integer.parseInt(date.format(DateTimeFormatter.BASIC_ISO_DATE));
	}

	@Test
	public void movieChannelListShowsPortraitPosters() throws Exception {
		// Menu position 3 opens VdyXytsActivity, whose list starts in descending id order and
		// whose search button only shows a toast.
		VdyXytsActivity movies = open(3);
		assertEquals("电影", ((TextView) movies.findViewById(R.id.video_title)).getText().toString());
		ListView rows = (ListView) movies.findViewById(R.id.listView_content);
		assertEquals(Arrays.asList(902, 901), ids(rows));
		ViewGroup.LayoutParams poster = rows.getAdapter().getView(0, null, rows)
				.findViewById(R.id.ItemImage).getLayoutParams();
		// A poster taller than it is wide confirms the portrait row layout.
		assertTrue(poster.height > poster.width);
		movies.change_style_grid.performClick();
		assertEquals(View.VISIBLE, movies.findViewById(R.id.gridview_content).getVisibility());
		movies.findViewById(R.id.search_btn).performClick();
		assertEquals("敬请期待", toast());
		tap(rows, 1);
		Intent detail = started();
		assertEquals(901, detail.getIntExtra("id", 0));
		// The movie detail intent also carries the channel id, 9 here.
		assertEquals(9, detail.getIntExtra("channelid", 0));
	}
}
