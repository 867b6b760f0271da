package com.galdemex.qzxyvplayer;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start of the app under Robolectric, its host here: `mvn -q test -Dtest=AppStart`. With the
 * server replacement up, launches WelcomeActivity online, follows it to MainActivity and prints
 * what the main screen shows.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity main = launch();
		ListView channels = (ListView) main.findViewById(R.id.lv_channel);
		System.out.println("Menu channels:");
		for (int i = 0; i < channels.getCount(); i++)
			System.out.println("  " + row(channels, i).get("tv_channelname") + " ("
					+ row(channels, i).get("tv_channelcount") + ")");
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) home.findViewById(android.R.id.list);
		System.out.println("Home page:");
		for (int i = 1; i < list.getHeaderViewsCount(); i++) {
			View grid = list.getAdapter().getView(i, null, list);
			GridView items = find(grid, GridView.class);
			StringBuilder titles = new StringBuilder();
			for (int j = 0; j < items.getCount(); j++) titles.append(' ').append(row(items, j).get("ItemText"));
			System.out.println("  " + ((TextView) grid.findViewById(R.id.channeltext)).getText() + ":" + titles);
		}
	}
}
