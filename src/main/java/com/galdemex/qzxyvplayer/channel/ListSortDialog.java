/*
 * Drop-down sort dialog for one channel's video list, pinned to the top of the screen at full
 * display width, with one grid of sort options and one grid of time spans. A tap in the first grid
 * re-reads the channel's rows from the list table ordered by update time, grade or views. A tap in
 * the second grid keeps only rows whose updatetime is after a yyyyMMdd cutoff that getTime builds
 * from today's date. Each result cursor is handed to ChannelData to refill the caller's list and
 * grid, and then the dialog closes.
 */
package com.galdemex.qzxyvplayer.channel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galdemex.qzxyvplayer.R;
import com.galdemex.qzxyvplayer.channel.getdata.ChannelData;
import com.galdemex.qzxyvplayer.data.DBHelper;
import com.galdemex.qzxyvplayer.utils.MyToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The dialog receives taps from both grids itself; onItemClick tells them apart by the id of the
 * AdapterView that was tapped.
 */
@SuppressLint("ShowToast")
public class ListSortDialog extends Dialog implements
		android.widget.AdapterView.OnItemClickListener {
	private GridView grid_hotpoint, grid_time;
	private String[] txt_hotpoint;
	private String[] txt_time;
	private Context context;
	private ListView listView;
	private GridView gridView;
	/**
	 * Category id matched against the catid column in every query the dialog runs.
	 */
	private int channelid;
	/**
	 * Helper supplied by the caller; the dialog opens readable databases from it but never closes
	 * it.
	 */
	private DBHelper mDBHelper;

	/**
	 * Day span chosen in the time grid; a position outside 0 to 4 leaves the previous value in
	 * place.
	 */
	protected int changeTime;

	public ListSortDialog(Context context, String[] txt_hotpoint,
			String[] txt_time, ListView listView, GridView gridView,
			int channelid, DBHelper mDBHelper) {
		super(context, R.style.dialog_fullscreen);
		// The layout must be set before InitView runs, or its findViewById calls would find no
		// grids.
		this.setContentView(R.layout.list_sort_dialog);
		this.context = context;
		this.txt_hotpoint = txt_hotpoint;
		this.txt_time = txt_time;
		this.listView = listView;
		this.gridView = gridView;
		this.channelid = channelid;
		this.mDBHelper = mDBHelper;
		setProperty();
		InitView();
		this.setCanceledOnTouchOutside(true);// 点击dialog外可取消dialog
	}

	public void InitView() {
		grid_hotpoint = (GridView) findViewById(R.id.grid_hotpoint);
		// Grid positions equal the label array indices, so the label order must match the case
		// numbers in onItemClick.
		SimpleAdapter adapterHot = getHotPointAdapter(txt_hotpoint);
		grid_hotpoint.setAdapter(adapterHot);
		grid_hotpoint.setOnItemClickListener(this);

		grid_time = (GridView) findViewById(R.id.grid_time);
		SimpleAdapter adapterTime = getTimeAdapter(txt_time);
		grid_time.setAdapter(adapterTime);
		grid_time.setOnItemClickListener(this);
	}

	public SimpleAdapter getHotPointAdapter(String[] txt_hotpoint) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < txt_hotpoint.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Each label becomes a one-entry map under itemText, which the adapter binds to the
			// ItemText view of each cell.
			map.put("itemText", txt_hotpoint[i]);
			data.add(map);
		}
		SimpleAdapter simperAdapter = new SimpleAdapter(context, // 访问整体环境参数，（必须）
				data, // 要绑定的内容，必须是一个具有Map的列表（必须）
				R.layout.list_sort_dialog_item, // 列表项布局（必须）
				new String[] { "itemText" }, // 键 列表映射（必须）
				new int[] { R.id.ItemText });
		return simperAdapter;
	}

	public SimpleAdapter getTimeAdapter(String[] txt_time) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < txt_time.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemText", txt_time[i]);
			data.add(map);
		}
		SimpleAdapter simperAdapter = new SimpleAdapter(context, // 访问整体环境参数，（必须）
				data, // 要绑定的内容，必须是一个具有Map的列表（必须）
				R.layout.list_sort_dialog_item, // 列表项布局（必须）
				new String[] { "itemText" }, // 键 列表映射（必须）
				new int[] { R.id.ItemText });
		return simperAdapter;
	}

	/**
	 * 设置dialog
	 */
	private void setProperty() {
		// 屏幕宽度
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The window takes the full display width and is pinned to the top with a fixed offset.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		Window win = getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = width;// 宽度
		lp.gravity = Gravity.TOP;// 上对齐
		lp.y = 103;// 距离顶部的偏移
		win.setAttributes(lp);
	}

	@SuppressLint({ "ShowToast", "SimpleDateFormat" })
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Every hot-point branch returns after dismissing, so only the time branch reaches the
		// dismiss at the end.
		switch (arg0.getId()) {
		case R.id.grid_hotpoint:
			switch (arg2) {
			case 0:
				// All three sorts read the same rows of this category and differ only in the ORDER
				// BY column; the same cursor is handed to both the list and the grid filler before
				// it is closed.
				Cursor cursor = mDBHelper.getReadableDatabase().query(
						"list",
						null,
						"catid=?",
						new String[] { Integer.toString(channelid) },
						null,
						null,
						"updatetime desc",// 创建时间倒序
						null);
				ChannelData.getchannellist(context, cursor, listView);
				ChannelData.getchannelgrid(context, cursor, gridView);
				cursor.close();
				dismiss();
				return;
			case 1:
				Cursor cursor1 = mDBHelper.getReadableDatabase().query("list",
						null, "catid=?",
						new String[] { Integer.toString(channelid) }, null,
						null,
						"grade desc",// 评分最高
						null);
				ChannelData.getchannellist(context, cursor1, listView);
				ChannelData.getchannelgrid(context, cursor1, gridView);
				cursor1.close();
				dismiss();
				return;
			case 2:
				Cursor cursor2 = mDBHelper.getReadableDatabase().query("list",
						null, "catid=?",
						new String[] { Integer.toString(channelid) }, null,
						null,
						"views desc",// 人气最高
						null);
				ChannelData.getchannellist(context, cursor2, listView);
				ChannelData.getchannelgrid(context, cursor2, gridView);
				cursor2.close();
				dismiss();
				return;
			default:
				// Positions 3 and 4 have no query; the dialog only shows a notice and closes.
				MyToast.toast(context, "敬请期待");
				dismiss();
				return;
			}
		case R.id.grid_time:
			switch (arg2) {
			case 0:
				// These values select a branch of getTime: 0 for no limit, 3 and 7 for days back,
				// 30 for one month back, 1 for one year back.
				changeTime = 0;
				break;
			case 1:
				changeTime = 3;
				break;
			case 2:
				changeTime = 7;
				break;
			case 3:
				changeTime = 30;
				break;
			case 4:
				changeTime = 1;
				break;
			}
			// Keeps rows whose updatetime is after the cutoff from getTime, newest id first.
			Cursor cursor = mDBHelper.getReadableDatabase()
					.query("list",
							null,
							"catid=? and updatetime>?",
							new String[] { Integer.toString(channelid),
									Integer.toString(getTime(changeTime)) },
							null, null, "id desc", null);
			ChannelData.getchannellist(context, cursor, listView);
			ChannelData.getchannelgrid(context, cursor, gridView);
			cursor.close();
			break;
		}
		dismiss();
	}

	@SuppressLint("SimpleDateFormat")
	public static int getTime(int change) {
		Date dateNow = new Date();
		int year = dateNow.getYear();
		int month = dateNow.getMonth();
		int day = dateNow.getDate();
		if (change == 1) {
			// Same month and day one year earlier; the lenient Date turns 29 February into 1 March
			// of that year.
			year = year - change;
		} else if (change == 3) {
			// day 为 0 或负数时 Date 会从上月最后一天往前数，上月的天数由 Date 算出
			day = day - change;
		} else if (change == 7) {
			day = day - change;
		} else if (change == 30) {
			// month 从 0 开始，一月时回到上一年十二月
			if (month < 1) {
				month = 11;
				year = year - 1;
			} else {
				// The day is kept, so the 31st, one month after a month with 30 days, rolls
				// forward to the 1st of the current month.
				month = month - 1;
			}
		} else if (change == 0) {
			// Date(0, 0, 0) is day zero of January 1900, which rolls back to the last day of the
			// year before, so every later updatetime passes.
			year = 0;
			month = 0;
			day = 0;
		}
		Date date = new Date(year, month, day);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String strTime = df.format(date);
		return Integer.parseInt(strTime);
	}
}
