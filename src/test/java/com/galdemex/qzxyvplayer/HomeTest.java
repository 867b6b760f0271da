/*
 * Drives the home page embedded in the main screen's body. It checks the list's headers: the
 * gallery comes first, then one grid per channel. It checks that taps on grid items, the more
 * buttons and the search icon start the expected screens. It checks that the gallery moves one
 * picture per timer tick except while a finger is down. The two static helpers reach the hosted
 * HomeActivity through the main screen's LocalActivityManager and build header views straight from
 * the list adapter, so they only work while the home page is the current embedded activity.
 */
package com.galdemex.qzxyvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdemex.qzxyvplayer.channel.ChannelListActivity;
import com.galdemex.qzxyvplayer.channel.VdyXytsActivity;
import com.galdemex.qzxyvplayer.detailplay.DetailPlayActivity;
import com.galdemex.qzxyvplayer.home.FlowIndicator;
import com.galdemex.qzxyvplayer.home.HomeActivity;
import com.galdemex.qzxyvplayer.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home page in the main screen's body. */
public class HomeTest extends AppTestBase {

	/**
	 * Casts whatever activity the main screen currently embeds, so this throws ClassCastException
	 * when another page, such as the vzt page, is current.
	 */
	static HomeActivity home(MainActivity main) {
		return (HomeActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Asks the adapter for a fresh view at the position rather than reading a laid-out child; the
	 * assertions expect 0 to be the gallery header and 1 to 3 the channel grids.
	 */
	static View header(HomeActivity home, int position) {
		ListView list = (ListView) home.findViewById(android.R.id.list);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void homeShowsGalleryAndOneGridPerMenuChannel() throws Exception {
		MainActivity main = launch();
		// Clicks vzt and then jx, so the HomeActivity checked below is the one that is current
		// after that switch, not only the one shown at launch.
		main.findViewById(R.id.vzt).performClick();
		main.findViewById(R.id.jx).performClick();
		HomeActivity home = home(main);
		ListView list = (ListView) home.findViewById(android.R.id.list);
		// Four headers are expected: the gallery at position 0 and three channel grids after it.
		assertEquals(4, list.getHeaderViewsCount());
		FlowIndicator gallery = find(header(home, 0), FlowIndicator.class);
		View picture = gallery.getAdapter().getView(0, null, gallery);
		assertEquals("远山行动", ((TextView) picture.findViewById(R.id.gallery_text)).getText().toString());
		assertNotNull(((ImageView) picture.findViewById(R.id.gallery_image)).getDrawable());
		// Three indicator points, one per gallery row; LaunchTest expects the launch refresh to
		// load three gallery rows.
		assertEquals(3, ((LinearLayout) header(home, 0).findViewById(R.id.gallery_point_linear)).getChildCount());

		View variety = header(home, 1);
		assertEquals("综艺", ((TextView) variety.findViewById(R.id.channeltext)).getText().toString());
		GridView grid = find(variety, GridView.class);
		assertEquals(1, grid.getCount());
		assertEquals(101, row(grid, 0).get("id"));
		tap(grid, 0);
		Intent detail = started();
		assertEquals(DetailPlayActivity.class.getName(), target(detail));
		assertEquals(101, detail.getIntExtra("id", 0));
		assertEquals(1, detail.getIntExtra("channelid", 0));

		find(variety, ImageButton.class).performClick();
		Intent more = started();
		assertEquals(ChannelListActivity.class.getName(), target(more));
		// The more button passes the channel's item count, 3 for 综艺, which is the same count
		// MainScreenTest expects the channel menu to show for that row.
		assertEquals(3, more.getIntExtra("tv_channelcount", 0));
		// The grid in header 3 opens VdyXytsActivity rather than ChannelListActivity, so the
		// target screen depends on the channel.
		find(header(home, 3), ImageButton.class).performClick();
		assertEquals(VdyXytsActivity.class.getName(), target(started()));

		home.findViewById(R.id.img_search).performClick();
		assertEquals(SearchActivity.class.getName(), target(started()));

		// with an empty gallery table the gallery is empty and the grids are still built
		database().delete("gallery", null, null);
		// A new MainActivity re-reads the emptied gallery table, and the home page it embeds must
		// still be built with four headers.
		home = home(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertEquals(4, ((ListView) home.findViewById(android.R.id.list)).getHeaderViewsCount());
		assertEquals(0, find(header(home, 0), FlowIndicator.class).getCount());
	}

	@Test
	public void galleryMovesOnAndHoldsStillWhileTouched() throws Exception {
		MainActivity main = launch();
		HomeActivity home = home(main);
		FlowIndicator gallery = find(header(home, 0), FlowIndicator.class);
		// the ticks below stand in for the 3-second schedule, which stops with the page
		main.getLocalActivityManager().dispatchStop();
		idle();
		// Read after idle() so that work already posted is done; each later check is relative to
		// this start position.
		int start = gallery.getSelectedItemPosition();
		home.timeTask.run();
		idle();
		assertEquals(start + 1, gallery.getSelectedItemPosition());
		long now = SystemClock.uptimeMillis();
		// A down event at (5,5) marks the gallery as touched, so the next tick must leave the
		// selection at start + 1.
		gallery.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		home.timeTask.run();
		idle();
		assertEquals(start + 1, gallery.getSelectedItemPosition());
		// Lifting the finger lets the next tick advance again, to start + 2.
		gallery.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		home.timeTask.run();
		idle();
		assertEquals(start + 2, gallery.getSelectedItemPosition());

		// Position 4 lies beyond the three gallery rows yet still yields a detail intent, for 星际少年
		// in channel 2.
		tap(gallery, 4);
		Intent detail = started();
		assertEquals(DetailPlayActivity.class.getName(), target(detail));
		assertEquals("星际少年", detail.getStringExtra("name"));
		assertEquals(2, detail.getIntExtra("channelid", 0));
	}
}
