/*
 * Builds the home screen as a ListView whose content is made up entirely of header views. The
 * first header is an endlessly looping image gallery read from the "gallery" table, followed by
 * one five-item grid per menu channel read from the "channel" and "list" tables. The gallery's
 * parallel arrays (captions, Uris, ids, channel ids, thumbs) share one index, which is the gallery
 * position modulo their length. Between onStart and onStop, a single-thread scheduler asks every 3
 * seconds for the next gallery item, and a main-thread Handler applies it. Every navigation click
 * starts another activity and finishes this one.
 */
package com.galdemex.qzxyvplayer.home;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galdemex.qzxyvplayer.MainActivity;
import com.galdemex.qzxyvplayer.R;
import com.galdemex.qzxyvplayer.channel.ChannelListActivity;
import com.galdemex.qzxyvplayer.channel.VdyXytsActivity;
import com.galdemex.qzxyvplayer.data.DBHelper;
import com.galdemex.qzxyvplayer.data.ResourceData;
import com.galdemex.qzxyvplayer.detailplay.DetailPlayActivity;
import com.galdemex.qzxyvplayer.search.SearchActivity;
import com.galdemex.qzxyvplayer.taskbase.imgTaskBase;
import com.galdemex.qzxyvplayer.taskbase.imgTaskBaseList;
import com.galdemex.qzxyvplayer.utils.LoadingProcess;
import com.galdemex.qzxyvplayer.utils.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeActivity extends ActivityGroup {
	private LinearLayout mLinerLayout;
	private ListView listView;
	FlowIndicator mGallery;
	GalleryAdapter mGalleryAdapter;
	/**
	 * Index of the dot that is currently highlighted. It starts at 0 to match the first dot, which
	 * getGalleryView draws highlighted.
	 */
	private int positon = 0;

	// 当Handler被创建会关联到创建它的当前线程的消息队列，该类用于往消息队列发送消息
	// 消息队列中的消息由当前线程内部进行处理
	@SuppressLint("HandlerLeak")
	final Handler autoGalleryHandler = new Handler() {
		// The Handler is created with the activity on the main thread, so messages sent from the
		// scheduler thread are handled here, where the gallery may be changed. A message with what
		// 1 carries the target position under "pos".
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 当广告栏需要更新处理时
			switch (msg.what) {
			case 1:
				// 设置当前要显示图片的位置
				mGallery.setSelection(msg.getData().getInt("pos"));
				break;
			}
		}
	};
	private DBHelper mDBHelper;
	private SQLiteDatabase mDatabase;
	/**
	 * Starts empty, so the adapter, the dots and the selection listener all see zero images when
	 * the gallery table has no rows.
	 */
	public Uri[] imgUri = new Uri[0];
	public String path[];
	public String[] imagetext;
	public ViewpagerTask timeTask;
	public int[] id;
	public int[] relativeid;
	private String image[];
	private ViewGroup tabcontent;
	private ScheduledExecutorService scheduledExecutorService;
	ResourceData mResourceData = new ResourceData();

	@Override
	@SuppressLint("CutPasteId")
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_home);
			tabcontent = (ViewGroup) MainActivity.slidingMenuView
					.findViewById(R.id.main_body);
			ImageView menu = (ImageView) findViewById(R.id.menu);
			menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the shared sliding menu: from screen 1 it returns to screen 0, and
					// from any other screen it goes to screen 1.
					if (MainActivity.slidingMenuView.getCurrentScreen() == 1)
						MainActivity.slidingMenuView.snapToScreen(0);
					else
						MainActivity.slidingMenuView.snapToScreen(1);
				}
			});
			mDBHelper = new DBHelper(this,
					mResourceData.getDatabasename());
			// The gallery and every channel grid query this database, so it is closed only after
			// all headers are built.
			mDatabase = mDBHelper.getReadableDatabase();
			listView = (ListView) findViewById(android.R.id.list); // 加载列表
			// getGalleryView needs listView and mDatabase to be set first. Its header is added
			// before the channel grids, so the gallery sits at the top of the list.
			getGalleryView(); // 图集
			// 添加到列表中
			// One header grid is built for each channel row with isMenu = 1.
			Cursor datacol = mDatabase.query("channel", null, "isMenu=?",
					new String[] { Integer.toString(1) }, null, null,
					null, null);
			if (datacol.moveToFirst()) {
				for (int i = 0; i < datacol.getCount(); i++) {
					View v = LayoutInflater.from(this).inflate(
							R.layout.home_gridview, null);
					setGridView(
							v,
							datacol.getString(datacol
									.getColumnIndex("catname")),
							datacol.getInt(datacol.getColumnIndex("catid")),
							datacol.getInt(datacol.getColumnIndex("items")),
							datacol.getString(datacol.getColumnIndex("image")));
					listView.addHeaderView(v);
					datacol.moveToNext();
				}
			}
			datacol.close();
			mDBHelper.close();
			tabcontent.clearFocus();
			// All headers are added before setAdapter, which older Android versions require. The
			// adapter itself has no items, so the list shows only the headers.
			listView.setAdapter(new ArrayAdapter(HomeActivity.this,
					android.R.layout.simple_list_item_1));
		} catch (Exception e) {
			// Any failure while building the screen is shown as a toast of its message. The search
			// button below is still wired up, because it sits outside the try.
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
		ImageView imgSearch = (ImageView) this.findViewById(R.id.img_search);
		imgSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Search opens only when there is a network connection, and this activity finishes
				// after launching it.
				if (ResourceData.isNetworkConnected(getApplicationContext())) {
					Intent it = new Intent(HomeActivity.this,
							SearchActivity.class);
					startActivityForResult(it, 1);
					HomeActivity.this.finish();
				} else {
					MyToast.toast(HomeActivity.this, "网络未连接，请检查网络");
				}
			}
		});
	}

	/**
	 * 精彩推荐
	 */
	private void setGridView(View v, String catname, int catid, int items,
			String image) {

		GridView gridView = (GridView) v.findViewById(R.id.grid_home);
		// The channel's id, name and item count are stored as a tag on both the "more" row and its
		// button, so each click handler reads them back from the clicked view.
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("channelid", catid);
		hash.put("channelname", catname);
		hash.put("channelcount", items);
		// 更多
		mLinerLayout = (LinearLayout) v.findViewById(R.id.skip_list);
		mLinerLayout.setId(catid);
		mLinerLayout.setTag(hash);
		ImageButton skip_button = (ImageButton) v
				.findViewById(R.id.skip_button);
		skip_button.setId(catid);
		skip_button.setTag(hash);
		mLinerLayout.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				LoadingProcess.showRoundProcessDialog(HomeActivity.this,
						R.layout.loading_process_dialog_anim);
				HashMap<String, Object> hash = (HashMap) v.getTag();
				int channelid = Integer
						.parseInt(hash.get("channelid").toString());
				int channelcount = Integer.parseInt(hash.get("channelcount")
						.toString());
				String channelname = hash.get("channelname").toString();
				// Channels 9 and 11 open VdyXytsActivity; every other channel opens
				// ChannelListActivity.
				showActivity(channelid == 9 || channelid == 11 ? VdyXytsActivity.class
						: ChannelListActivity.class, channelid,
						channelcount, channelname);
			}
		});
		skip_button.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				LoadingProcess.showRoundProcessDialog(HomeActivity.this,
						R.layout.loading_process_dialog_anim);
				HashMap<String, Object> hash = (HashMap) v.getTag();
				int channelid = Integer
						.parseInt(hash.get("channelid").toString());
				int channelcount = Integer.parseInt(hash.get("channelcount")
						.toString());
				String channelname = hash.get("channelname").toString();
				showActivity(channelid == 9 || channelid == 11 ? VdyXytsActivity.class
						: ChannelListActivity.class, channelid,
						channelcount, channelname);
			}
		});
		// 精彩推荐标题
		TextView txv = (TextView) v.findViewById(R.id.channeltext);
		ImageView imv = (ImageView) v.findViewById(R.id.channelimg);
		txv.setText(catname);
		imgTaskBaseList itbl = new imgTaskBaseList(imv);
		itbl.execute(image);
		// 图片
		gridView.setNumColumns(5);
		ArrayList<HashMap<String, Object>> mArrayList = new ArrayList<HashMap<String, Object>>();
		// Fetches at most five rows for this channel with posids = 1, newest id first, so the grid
		// fills a single row of five columns.
		Cursor datacol = mDatabase.query("list", null, "catid=? and posids=?",
				new String[] { Integer.toString(catid),
						Integer.toString(1) }, null, null,
				"id desc", "5");
		if (datacol.moveToFirst()) {
			for (int i = 0; i < datacol.getCount(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemText",
						datacol.getString(datacol.getColumnIndex("title")));
				map.put("id", datacol.getInt(datacol.getColumnIndex("id")));
				map.put("ItemImage",
						datacol.getString(datacol.getColumnIndex("thumb")));
				map.put("channelid",
						datacol.getInt(datacol.getColumnIndex("catid")));
				mArrayList.add(map);
				datacol.moveToNext();
			}
		}
		datacol.close();
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, mArrayList,
				R.layout.home_gridview_item, new String[] { "ItemText",
						"ItemImage" }, new int[] { R.id.ItemText,
						R.id.ItemImage });
		mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				boolean isCheck = false;
				// Only the image view is bound here, and it returns true so SimpleAdapter skips
				// its own binding. For the text view it returns false, and SimpleAdapter sets the
				// title itself.
				if (view instanceof ImageView) {
					isCheck = true;
					ImageView i = (ImageView) view;
					imgTaskBaseList itb = new imgTaskBaseList(i);
					itb.execute(data.toString());
					// 设置图片高度宽度
					ViewGroup.LayoutParams para;
					para = i.getLayoutParams();
					para.width = 155;
					// Height is 0.618 of the fixed 155-pixel width: 155 × 0.618 = 95.79, which is
					// truncated to 95.
					para.height = (int) (para.width * 0.618);
					i.setLayoutParams(para);
					i.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				return isCheck;
			}
		});
		gridView.setAdapter(mSimpleAdapter);
		gridView.setId(catid);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 查看网络是否连接,没有提示，连接，访问
				if (ResourceData.isNetworkConnected(getApplicationContext())) {
					LoadingProcess.showRoundProcessDialog(HomeActivity.this,
							R.layout.loading_process_dialog_anim);
					// The item is one of the HashMaps built above, so its keys match those put
					// into mArrayList.
					HashMap<String, Object> hash = (HashMap<String, Object>) arg0
							.getItemAtPosition(arg2);
					Intent it = new Intent();
					it.setClass(HomeActivity.this, DetailPlayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("name", hash.get("ItemText").toString());
					bundle.putInt("id", (Integer) hash.get("id"));
					bundle.putInt("channelid",
							Integer.parseInt(hash.get("channelid").toString()));
					bundle.putString("image", hash.get("ItemImage").toString());
					it.putExtras(bundle);
					startActivityForResult(it, 1);
					HomeActivity.this.finish();
				} else {
					MyToast.toast(HomeActivity.this, "网络未连接，请检查网络");
				}
			}
		});
	}

	/**
	 * 功能描述：加载图集
	 */
	private void getGalleryView() {
		// LayoutInflater不是继承自View，它表现为一个工具类，用来将layout文件夹下定义的xml文件初始化为一个View结构
		View v = LayoutInflater.from(this).inflate(
				R.layout.home_gallery_image, null);
		mGallery = (FlowIndicator) v.findViewById(R.id.image_wall_gallery);
		mGallery.setImageActivity(this);
		listView.setDivider(null); // 去除系统自带的分割线

		Cursor datacol = mDatabase.query("gallery", null, null, null, null,
				null, "id desc", null);
		if (datacol.moveToFirst()) {
			// All five arrays are sized from the same cursor count, which is why the click handler
			// can index each of them with one modulo of id.length.
			imagetext = new String[datacol.getCount()];
			imgUri = new Uri[datacol.getCount()];
			id = new int[datacol.getCount()];
			relativeid = new int[datacol.getCount()];
			image = new String[datacol.getCount()];
			for (int i = 0; i < datacol.getCount(); i++) {
				imagetext[i] = datacol.getString(datacol
						.getColumnIndex("title"));
				id[i] = datacol.getInt(datacol.getColumnIndex("id"));
				relativeid[i] = datacol.getInt(datacol.getColumnIndex("catid")); // 关联栏目id
				image[i] = datacol.getString(datacol.getColumnIndex("thumb"));
				try {
					imgTaskBase itb = new imgTaskBase();
					itb.execute(datacol.getString(datacol
							.getColumnIndex("thumb")));
					// The task's get() result becomes this image's Uri. If it throws, the slot
					// keeps Java's default of null.
					imgUri[i] = itb.get();
				} catch (InterruptedException e1) {
					Toast.makeText(getApplicationContext(), e1.getMessage(),
							Toast.LENGTH_SHORT).show();
					e1.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
				datacol.moveToNext();
			}
		}
		datacol.close();
		// With no rows, imgUri stays zero-length and imagetext stays null, which the adapter
		// treats as an empty gallery with blank captions.
		mGalleryAdapter = new GalleryAdapter(HomeActivity.this, imgUri,imagetext);
		mGallery.setAdapter(mGalleryAdapter);
		// 图集选中项改变时移动导航页标
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// An empty gallery has no dots to move.
				if (imgUri.length > 0)
					changePointView(arg2 % imgUri.length);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// 点击图集跳转详情
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 查看网络是否连接,没有提示，连接，访问
				if (ResourceData.isNetworkConnected(getApplicationContext())) {
					LoadingProcess.showRoundProcessDialog(HomeActivity.this,
							R.layout.loading_process_dialog_anim);
					Intent it = new Intent();
					it.setClass(HomeActivity.this, DetailPlayActivity.class);
					Bundle bundle = new Bundle();
					// arg2 is the endless gallery position. For example, with 4 rows, position 10
					// opens row 2.
					bundle.putString("name",
							imagetext[arg2 % id.length]);
					bundle.putInt("id", id[arg2 % id.length]);
					bundle.putInt("channelid", relativeid[arg2 % id.length]);
					bundle.putString("image", image[arg2 % id.length]);
					it.putExtras(bundle);
					startActivityForResult(it, 1);
					HomeActivity.this.finish();
				} else {
					MyToast.toast(HomeActivity.this, "网络未连接，请检查网络");
				}
			}
		});

		// 创建图集导航页标
		LinearLayout pointLinear = (LinearLayout) v
				.findViewById(R.id.gallery_point_linear);
		// Creates one dot per image, with the first highlighted to match positon's initial 0.
		// changePointView later finds these dots by child index.
		for (int j = 0; j < imgUri.length; j++) {
			ImageView pointView = new ImageView(HomeActivity.this);
			if (j == 0) {
				pointView.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				pointView.setBackgroundResource(R.drawable.feature_point);
			}

			pointLinear.addView(pointView);
		}
		listView.addHeaderView(v); // 添加到列表
	}

	// 图集滚动时改变图标
	public void changePointView(int cur) {
		LinearLayout pointLinear = (LinearLayout) this
				.findViewById(R.id.gallery_point_linear);
		// Moves the highlight from the previous dot to cur, and records cur only when both dots
		// exist, so an out-of-range index changes nothing.
		ImageView tempView = (ImageView) pointLinear.getChildAt(positon);
		ImageView curView = (ImageView) pointLinear.getChildAt(cur);
		if (tempView != null && curView != null) {
			tempView.setBackgroundResource(R.drawable.feature_point);
			curView.setBackgroundResource(R.drawable.feature_point_cur);
			positon = cur;
		}
	}

	protected void onStart() {
		super.onStart();
		// A fresh task and executor are created on each start because onStop shuts the previous
		// executor down. The first switch comes 3 seconds after start, then one every 3 seconds.
		timeTask = new ViewpagerTask();
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// 每隔3秒钟切换一張图片
		scheduledExecutorService.scheduleAtFixedRate(timeTask, 3, 3,
				TimeUnit.SECONDS);
	}

	protected void onStop() {
		super.onStop();
		// Stops scheduling further gallery moves while the activity is not visible.
		scheduledExecutorService.shutdown();
	}

	// ListView的View点击项跳转方法
	public void showActivity(Class<?> cls, int channelid,
			int tv_channelcount, String tv_channelname) {
		// Passes the channel name, id and item count to the target activity, then finishes this
		// one.
		Intent mIntent = new Intent(HomeActivity.this, cls);
		Bundle bundle = new Bundle();
		bundle.putString("tv_channelname", tv_channelname);
		bundle.putInt("channelid", channelid);
		bundle.putInt("tv_channelcount", tv_channelcount);
		mIntent.putExtras(bundle);
		startActivityForResult(mIntent, 1);
		HomeActivity.this.finish();
	}

	public class ViewpagerTask implements Runnable {
		/**
		 * Checked on each tick; while it is true, every tick sends one move request.
		 */
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			if (this.timeCondition) {
				try {
					// 获取当前位置
					int gallerypisition = mGallery
							.getSelectedItemPosition() + 1;
					// Requests the item after the current selection. Because the gallery count is
					// Integer.MAX_VALUE, no wrap is needed here; the adapter's modulo maps the
					// position back to an image.
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("pos", gallerypisition); // 图集下一个要显示的位置
					msg.setData(data);
					msg.what = 1;
					// The Handler applies the selection change on the main thread rather than on
					// this scheduler thread.
					autoGalleryHandler.sendMessage(msg); // 需传递更新图片
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
