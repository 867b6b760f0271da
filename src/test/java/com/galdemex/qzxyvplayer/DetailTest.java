/*
 * Covers the detail screen reached from a channel list: its three pages, its keyword labels, its
 * fallbacks without a server, its response while the server is slow, and play and share. The pages
 * are read by reflection from the activity's private viewList field: index 0 holds related videos,
 * 1 the details and 2 the comments. Tests that need a fresh activity rebuild it from the earlier
 * intent after changing the server. They then call settle so that background results reach the
 * views before the assertions.
 */
package com.galdemex.qzxyvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdemex.qzxyvplayer.data.ResourceData;
import com.galdemex.qzxyvplayer.detailplay.DetailPlayActivity;
import com.galdemex.qzxyvplayer.detailplay.getdata.MessageData;
import com.galdemex.qzxyvplayer.play.PlayActivity;
import com.galdemex.qzxyvplayer.search.SearchReaultActivity;
import com.galdemex.qzxyvplayer.utils.EndplayDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import io.vov.vitamio.widget.VideoView;
import stubserver.StubServer;

/** The detail page, playing and sharing. */
public class DetailTest extends AppTestBase {

	/** Opens the item at that row of the channel at that menu position. */
	static DetailPlayActivity detail(int menuPosition, int row) throws Exception {
		// Goes through launch, the menu tap and the list tap, so the detail intent is the one the
		// list itself builds.
		android.app.Activity list = ChannelListTest.open(menuPosition);
		tap((ListView) list.findViewById(R.id.listView_content), row);
		return follow();
	}

	/** The page at that index: related videos, details, comments. */
	@SuppressWarnings("unchecked")
	static View page(DetailPlayActivity detail, int index) {
		// Reads the private field by name, so renaming it in DetailPlayActivity breaks every page
		// lookup here.
		return ((List<View>) ReflectionHelpers.getField(detail, "viewList")).get(index);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsRelatedVideosDetailsAndComments() throws Exception {
		// Row 2 of the first channel is id 101, because that list is in descending id order.
		DetailPlayActivity detail = detail(0, 2);
		assertEquals("清泽视野周末秀", text(detail.getWindow().getDecorView(), R.id.video_title));
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// Tapping a tab label moves the pager to that label's page: the comments label to 2 and
		// the details label to 1.
		detail.findViewById(R.id.txt_comment).performClick();
		assertEquals(2, pager.getCurrentItem());
		detail.findViewById(R.id.txt_msg).performClick();
		assertEquals(1, pager.getCurrentItem());

		GridView related = (GridView) page(detail, 0).findViewById(R.id.gridview);
		assertEquals(Arrays.asList(103, 102, 101), ChannelListTest.ids(related));
		View msg = page(detail, 1);
		// The details page shows the play count, the time as split by showTime and the fifth
		// keyword label, all taken from the server reply.
		assertEquals("3200", text(msg, R.id.detail_msg_playnumber));
		assertEquals("2024-06-10", text(msg, R.id.detail_msg_time));
		assertEquals("周末", text(msg, R.id.detail_msg_label5));
		String description = text(msg, R.id.detail_msg_information);
		// The description must keep its text but lose its HTML tags once rendered.
		assertTrue(description.contains("明星做客聊天") && !description.contains("<b>"));
		ListView comments = (ListView) page(detail, 2).findViewById(R.id.lv_comment);
		assertEquals(2, comments.getCount());
		assertEquals("小明", text(comments.getAdapter().getView(0, null, comments), R.id.comment_name));

		// A keyword label starts SearchReaultActivity with the label's text under the searchContnt
		// extra.
		msg.findViewById(R.id.detail_msg_label2).performClick();
		Intent search = started();
		assertEquals(SearchReaultActivity.class.getName(), target(search));
		assertEquals("综艺", search.getStringExtra("searchContnt"));
		tap(related, 0);
		assertEquals(103, started().getIntExtra("id", 0));
		// Back from the detail screen starts MainActivity.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), target(started()));
	}

	/** Five keywords fill five labels, four fill four, fewer fill none. */
	@Test
	public void keywordLabelsAndMovieDetails() throws Exception {
		// Row 1 of the movie channel is id 901; its four keywords fill labels 1 to 4 and leave
		// label 5 without a listener.
		DetailPlayActivity movie = detail(3, 1);
		View msg = page(movie, 1);
		assertEquals("王导", text(msg, R.id.detail_msg_director));
		assertEquals("李强 张丽", text(msg, R.id.detail_msg_performer));
		assertEquals("经典", text(msg, R.id.detail_msg_label4));
		assertFalse(msg.findViewById(R.id.detail_msg_label5).hasOnClickListeners());
		assertTrue(msg.findViewById(R.id.detail_msg_label4).hasOnClickListeners());

		// Built by hand for id 102, whose keywords are too few, so no label gets a listener or the
		// keyword text.
		Intent few = new Intent(movie, DetailPlayActivity.class).putExtra("id", 102)
				.putExtra("channelid", 1).putExtra("name", "欢乐大挑战");
		// Counted before the activity is built, so the later check sees only databases the
		// activity left open.
		int open = openDatabases();
		msg = page(Robolectric.buildActivity(DetailPlayActivity.class, few).setup().get(), 1);
		// the page closes each database that it opens
		assertTrue(openDatabases() <= open);
		assertFalse(msg.findViewById(R.id.detail_msg_label1).hasOnClickListeners());
		assertFalse(text(msg, R.id.detail_msg_label1).equals("综艺"));
	}

	@Test
	public void withoutServerTheDescriptionAndCommentsFallBack() throws Exception {
		DetailPlayActivity detail = detail(0, 0);
		// Row 0 is id 103, for which the server returns no comments, so the comment list is
		// hidden.
		assertEquals(View.GONE, page(detail, 2).findViewById(R.id.lv_comment).getVisibility());
		// With the server stopped, the rebuilt page must fall back to the no-description text and
		// show the no-comment view.
		StubServer.stop();
		detail = Robolectric.buildActivity(DetailPlayActivity.class, detail.getIntent()).setup().get();
		// settle lets the failed requests finish and post their results before the assertions run.
		settle();
		assertEquals("暂无介绍", text(page(detail, 1), R.id.detail_msg_information).trim());
		assertEquals(View.VISIBLE, page(detail, 2).findViewById(R.id.no_comment).getVisibility());
	}

	/** The server holds each request 2 s: the page opens and play and share answer at once. */
	@Test
	public void aSlowServerHoldsNeitherThePageNorItsButtons() throws Exception {
		DetailPlayActivity detail = detail(0, 2);
		StubServer.stop();
		// Binds the port the stub server used, so the app's requests reach this socket instead.
		ServerSocket slow = new ServerSocket(new URI(ResourceData.ServerAddress).getPort(), 50,
				InetAddress.getByName("127.0.0.1"));
		// Accepts each connection, holds it two seconds and closes it without a reply. Closing the
		// server socket makes accept throw, which ends the loop.
		Thread holder = new Thread(() -> {
			try {
				while (true) {
					Socket request = slow.accept();
					Thread.sleep(2000);
					request.close();
				}
			} catch (Exception closed) {
			}
		});
		holder.start();
		// The timing covers creating the activity and pressing play and share, so any of them
		// waiting on a reply would push took past 2000 ms.
		long start = System.currentTimeMillis();
		detail = Robolectric.buildActivity(DetailPlayActivity.class, detail.getIntent()).setup().get();
		detail.findViewById(R.id.play_btn).performClick();
		detail.findViewById(R.id.share_btn).performClick();
		long took = System.currentTimeMillis() - start;
		slow.close();
		// join can wait up to two seconds while a held request finishes its sleep before accept
		// throws.
		holder.join();
		// Runs the tasks' failed results on the main thread only after the time was taken.
		settle();
		assertTrue("took " + took + " ms", took < 2000);
	}

	@Test
	public void showTimeSplitsEightDigitsOnly() {
		// Eight digits are split into year, month and day joined by dashes; any other length comes
		// back unchanged.
		assertEquals("2024-06-10", MessageData.showTime(20240610));
		assertEquals("2024061", MessageData.showTime(2024061));
	}

	@Test
	public void playAsksTheServerForTheAddressAndOffersReplayOrExit() throws Exception {
		DetailPlayActivity detail = detail(0, 2);
		detail.findViewById(R.id.play_btn).performClick();
		// Play fetches the video address from the server and starts PlayActivity with it as the
		// path extra.
		Intent play = started();
		assertEquals(PlayActivity.class.getName(), target(play));
		String path = "http://127.0.0.1:18765/videos/101.mp4";
		assertEquals(path, play.getStringExtra("path"));
		PlayActivity player = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
		VideoView view = (VideoView) player.findViewById(R.id.surface_view);
		ShadowVideoView video = shadowOf(view);
		assertEquals(path, video.getVideoPath());
		// Building the player records its path and started state in the shadow VideoView.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// Firing the completion listener by hand ends playback for the test and must open an
		// EndplayDialog.
		video.getOnCompletionListener().onCompletion(null);
		Dialog end = ShadowDialog.getLatestDialog();
		assertTrue(end instanceof EndplayDialog && end.isShowing());
		// Changing the path first shows that replay restores the original path rather than keeping
		// the current one.
		view.setVideoPath("other");
		end.findViewById(R.id.ibt_replay).performClick();
		assertEquals(path, video.getVideoPath());
		assertFalse(end.isShowing());
		// A second completion opens a new dialog, and its exit button must finish the player.
		video.getOnCompletionListener().onCompletion(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ibt_exitplay).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void shareHandsTitleTextAndAddressToTheShareSheet() throws Exception {
		DetailPlayActivity detail = detail(0, 2);
		detail.findViewById(R.id.share_btn).performClick();
		Intent chooser = started();
		// Share wraps an ACTION_SEND intent in a chooser; the subject is the item's title, and the
		// text ends with the item's page address.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("清泽视野周末秀", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://127.0.0.1:18765/pages/101.html"));
	}
}
