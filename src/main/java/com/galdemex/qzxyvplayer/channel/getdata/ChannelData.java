/*
 * Reads a channel's rows from a cursor and shows them through a SimpleAdapter, either as a
 * ListView (title, thumbnail, description) or as a GridView (title, thumbnail). Both methods build
 * one map per row and let SimpleAdapter set the text views. A custom ViewBinder handles the image
 * views: it passes the thumb value to an imgTaskBaseList and gives the image a fixed box sized
 * from the screen width. The cursor is only read and never closed, and it ends up past its last
 * row.
 */
package com.galdemex.qzxyvplayer.channel.getdata;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;

import com.galdemex.qzxyvplayer.R;
import com.galdemex.qzxyvplayer.taskbase.imgTaskBaseList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 获取并展示频道下的内容
 */
public class ChannelData {

	public static void getchannellist(Context context, Cursor channelcurser,
			ListView channellistView) {
		// The division by 3 is integer division done before widening to double, so a 1080 px
		// screen gives a width of 360 and a height of 360 * 0.618 = 222.48, which is cast to 222
		// when applied.
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// 获取频道页list图片的宽高
		final double list_screenWidth = screenWidth / 3;
		final double list_screenHeigth = list_screenWidth * 0.618;
		List<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

		// An empty cursor makes moveToFirst return false, so the adapter gets an empty list and no
		// rows appear; otherwise the loop reads exactly getCount rows, advancing at the end of
		// each pass.
		if (channelcurser.moveToFirst()) {
			for (int i = 0; i < channelcurser.getCount(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("listname", channelcurser.getString(channelcurser
						.getColumnIndex("title")));
				// listid and channelid go into each map but are bound to no view; they stay
				// reachable through the adapter's items.
				map.put("listid",
						channelcurser.getInt(channelcurser.getColumnIndex("id")));
				map.put("channelid",
						channelcurser.getInt(channelcurser.getColumnIndex("catid")));
				map.put("listimg", channelcurser.getString(channelcurser
						.getColumnIndex("thumb")));
				map.put("description", channelcurser.getString(channelcurser
						.getColumnIndex("description")));
				listItem.add(map);
				channelcurser.moveToNext();
			}
		}
		// The from keys and to ids pair up by position: listname fills ItemText, listimg goes to
		// ItemImage and description goes to detail_introduce. Reordering one array without the
		// other mismatches them.
		SimpleAdapter listItemAdapter = new SimpleAdapter(context, listItem,

		R.layout.channel_list_listview_item,

		new String[] { "listname", "listimg", "description" },
		/*
		 * 动态数组与ImageItem对应的子项
		 */

		new int[] { R.id.ItemText, R.id.ItemImage, R.id.detail_introduce }
		/*
		 * ImageItem的XML文件里面的一个ImageView,两个TextView ID
		 */

		);
		listItemAdapter.setViewBinder(new ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// Returning true marks the image as handled here, so SimpleAdapter skips its own
				// image binding; returning false for text views lets it set their text from the
				// map.
				if (view instanceof ImageView) {
					ImageView imageView = (ImageView) view;
					imgTaskBaseList mimgTaskBase = new imgTaskBaseList(imageView);
					mimgTaskBase.execute(data.toString());
					ViewGroup.LayoutParams param = imageView.getLayoutParams();
					param.width = (int) list_screenWidth;
					param.height = (int) list_screenHeigth;
					imageView.setLayoutParams(param);
				} else {
					return false;
				}
				return true;
			}
		});
		channellistView.setAdapter(listItemAdapter);// 由数据库读取的数据源
		listItemAdapter.notifyDataSetChanged();

	}

	public static void getchannelgrid(Context context, Cursor channelcurser,
			GridView channelgridView) {
		// Grid images are half the screen wide, so on 1080 px they are 540 wide and 540 * 0.618 =
		// 333.72, cast to 333, high.
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// 获取频道页grid图片的宽高
		final double grid_screenWidth = screenWidth / 2;
		final double grid_screenHeigth = grid_screenWidth * 0.618;
		List<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		if (channelcurser.moveToFirst()) {
			for (int i = 0; i < channelcurser.getCount(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("listname", channelcurser.getString(channelcurser
						.getColumnIndex("title")));
				map.put("listid",
						channelcurser.getInt(channelcurser.getColumnIndex("id")));
				map.put("channelid",
						channelcurser.getInt(channelcurser.getColumnIndex("catid")));
				map.put("listimg", channelcurser.getString(channelcurser
						.getColumnIndex("thumb")));
				listItem.add(map);
				channelcurser.moveToNext();
			}

		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(context, listItem,

		R.layout.channel_list_gridview_item,

		new String[] { "listname", "listimg" },
		/*
		 * 动态数组与ListItem对应的子项
		 */

		new int[] { R.id.ItemText, R.id.ItemImage }
		/*
		 * ListItem的XML文件里面的一个ImageView,一个TextView ID
		 */

		);
		listItemAdapter.setViewBinder(new ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if (view instanceof ImageView) {
					ImageView imageView = (ImageView) view;
					imgTaskBaseList mimgTaskBase = new imgTaskBaseList(imageView);
					mimgTaskBase.execute(data.toString());
					ViewGroup.LayoutParams param = imageView.getLayoutParams();
					param.width = (int) grid_screenWidth;
					param.height = (int) grid_screenHeigth;
					imageView.setLayoutParams(param);
					// FIT_XY stretches the image to fill the fixed box exactly; the list binder
					// above leaves the scale type to the layout.
					imageView.setScaleType(ScaleType.FIT_XY);
				} else {
					return false;
				}
				return true;
			}
		});
		channelgridView.setAdapter(listItemAdapter);// 由数据库读取的数据源
		listItemAdapter.notifyDataSetChanged();

	}
}
