/*
 * Does the same cursor-to-adapter work as ChannelData, but for portrait images: the box height is
 * the width divided by 0.618 instead of multiplied by it. The list variant uses the
 * channel_list_listview_item_movie layout with title, thumbnail and description. The grid variant
 * reuses the plain grid item layout with title and thumbnail. In both variants, text views get
 * default SimpleAdapter binding and image views go through a ViewBinder that starts an
 * imgTaskBaseList and sets a fixed box.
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
 * 获取并展示频道下的内容（竖版图片）
 */
public class VdyXytsData {
	public static void getchannellist(Context context, Cursor channelcurser,
			ListView channellistView) {
		// The width is screenWidth / 3, truncated as an int, so on 1080 px it is 360 wide and 360
		// / 0.618 = 582.52 high, which becomes 582 when cast in the binder.
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// 获取频道页list图片的宽高
		final double list_screenWidth = screenWidth / 3;
		final double list_screenHeigth = list_screenWidth * 1 / 0.618;
		List<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

		// With no rows, moveToFirst is false and the list is left empty; otherwise each of the
		// getCount rows becomes one map.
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
				map.put("description", channelcurser.getString(channelcurser
						.getColumnIndex("description")));
				listItem.add(map);
				channelcurser.moveToNext();
			}
		}
		// The three keys map by position onto ItemText, ItemImage and detail_introduce in the
		// movie row layout.
		SimpleAdapter listItemAdapter = new SimpleAdapter(
				context,
				listItem,

				R.layout.channel_list_listview_item_movie,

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
				// Only image views return true; text views fall through to SimpleAdapter's default
				// text binding by returning false.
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
		// The grid width is half the screen, so 1080 px gives 540 wide and 540 / 0.618 = 873.79
		// high, cast to 873; the tall box needs that room per cell.
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// 获取频道页grid图片的宽高
		final double grid_screenWidth = screenWidth / 2;
		final double grid_screenHeigth = grid_screenWidth * 1 / 0.618;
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
		// This is the same grid row layout ChannelData uses; only the box height set in the binder
		// differs.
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
					// FIT_XY stretches the image to the portrait box, so a thumbnail with a
					// different aspect ratio is distorted rather than cropped.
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
