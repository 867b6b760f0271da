/*
 * Tests the search flow. It covers the search screen opened from the home page's icon, its hot
 * keyword list, the result screen reached from a typed term or from the main menu's box, and the
 * back paths out of both screens. The search() and results() helpers chain screens with follow(),
 * so each returns the activity that the previous click started; results() types the term into
 * edit_search before pressing imv_dim.
 */
package com.galdemex.qzxyvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galdemex.qzxyvplayer.detailplay.DetailPlayActivity;
import com.galdemex.qzxyvplayer.search.KeywordData;
import com.galdemex.qzxyvplayer.search.SearchActivity;
import com.galdemex.qzxyvplayer.search.SearchReaultActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The search screen and its results. */
public class SearchTest extends AppTestBase {

	static SearchActivity search() throws Exception {
		MainActivity main = launch();
		main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.img_search).performClick();
		return follow();
	}

	static SearchReaultActivity results(SearchActivity search, String term) throws Exception {
		((EditText) search.findViewById(R.id.edit_search)).setText(term);
		search.findViewById(R.id.imv_dim).performClick();
		return follow();
	}

	@Test
	public void searchListsHotKeywordsAndOpensTheirResults() throws Exception {
		SearchActivity search = search();
		ListView hot = (ListView) search.findViewById(R.id.listView_search_hot);
		assertEquals(5, hot.getCount());
		// Item 4 is the fifth and last of the five hot keywords.
		assertEquals("屌丝", ((KeywordData) hot.getAdapter().getItem(4)).getKeyword());
		// a recycled row shows its own keyword
		View first = hot.getAdapter().getView(0, null, hot);
		assertEquals("远山行动", DetailTest.text(hot.getAdapter().getView(1, first, hot), R.id.ItemText));
		// a tap searches the keyword shown, without asking the server again
		StubServer.stop();
		tap(hot, 1);
		Intent results = started();
		assertEquals(SearchReaultActivity.class.getName(), target(results));
		assertEquals("远山行动", results.getStringExtra("searchContnt"));

		search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search.findViewById(R.id.imb_back).performClick();
		assertEquals(MainActivity.class.getName(), target(started()));
	}

	@Test
	public void mainMenuSearchBoxOpensResults() throws Exception {
		MainActivity main = launch();
		((EditText) main.findViewById(R.id.edit_search)).setText(" 美食 ");
		main.findViewById(R.id.imgbtn_search).performClick();
		assertEquals("美食", started().getStringExtra("searchContnt"));
	}

	@Test
	public void resultsAreItemsWhoseTitleOrKeywordsHoldTheTermNewestFirst() throws Exception {
		SearchReaultActivity results = results(search(), "综艺");
		ListView rows = (ListView) results.findViewById(R.id.listView_content);
		// Two items match 综艺 and the newest comes first, so 102 precedes 101, and row 1 is item
		// 101 in channel 1.
		assertEquals(Arrays.asList(102, 101), ChannelListTest.ids(rows));
		tap(rows, 1);
		Intent detail = started();
		assertEquals(DetailPlayActivity.class.getName(), target(detail));
		assertEquals(101, detail.getIntExtra("id", 0));
		assertEquals(1, detail.getIntExtra("channelid", 0));

		// Both the back key and the back_search button are expected to start SearchActivity.
		results.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(SearchActivity.class.getName(), target(started()));
		results.findViewById(R.id.back_search).performClick();
		assertEquals(SearchActivity.class.getName(), target(started()));

		offline();
		// Offline, tapping a result shows the toast and starts nothing.
		tap(rows, 0);
		assertEquals("网络未连接，请检查网络", toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void blankTermSearchesTheDefaultTerm() throws Exception {
		// A term of only spaces falls back to a default term, whose only match is item 101.
		SearchReaultActivity results = results(search(), "   ");
		ListView rows = (ListView) results.findViewById(R.id.listView_content);
		assertEquals(Arrays.asList(101), ChannelListTest.ids(rows));
	}
}
