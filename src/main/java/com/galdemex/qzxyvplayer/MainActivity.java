/*
 * Hosts the app's main screen as an activity group. A sliding menu lists channels read from the
 * local "channel" table, and its body area embeds child activities started through the local
 * activity manager, with the home screen embedded at start. Picking a channel, the settings button
 * or the search button starts a separate activity and finishes this one. The featured and topic
 * entries instead swap the embedded body view and close the menu. The back and menu keys move the
 * sliding menu between its screens, and back on screen 1 opens the exit dialog.
 */
package com.galdemex.qzxyvplayer;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galdemex.qzxyvplayer.channel.ChannelListActivity;
import com.galdemex.qzxyvplayer.channel.VZTActivity;
import com.galdemex.qzxyvplayer.channel.VdyXytsActivity;
import com.galdemex.qzxyvplayer.data.DBHelper;
import com.galdemex.qzxyvplayer.data.ResourceData;
import com.galdemex.qzxyvplayer.function.UpdateManager;
import com.galdemex.qzxyvplayer.home.HomeActivity;
import com.galdemex.qzxyvplayer.search.SearchReaultActivity;
import com.galdemex.qzxyvplayer.setting.SettingActivity;
import com.galdemex.qzxyvplayer.taskbase.imgTaskBaseList;
import com.galdemex.qzxyvplayer.utils.ExitDialog;
import com.galdemex.qzxyvplayer.utils.MyToast;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends ActivityGroup {

	private DBHelper mDBHelper;

	SQLiteDatabase mDatabase;
	private ViewGroup tabcontent;
	/**
	 * Static, so each onCreate reassigns it and every instance of this class shares it; the
	 * close-animation callback and the key handling read it from here.
	 */
	public static SlidingMenuView slidingMenuView;
	ExitDialog exitDialog;

	ResourceData mResourceData = new ResourceData();

	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception from layout setup, the database read or listener wiring is caught and its
		// message shown as a toast; the settings, update and search setup after the catch still
		// runs.
		try {
			super.onCreate(savedInstanceState);
			// 隐藏标题栏
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_main);
			slidingMenuView = (SlidingMenuView) findViewById(R.id.main_menu_view);
			// 获取中间布局的容器
			tabcontent = (ViewGroup) slidingMenuView
					.findViewById(R.id.main_body);
			// 获得本地数据库
			mDBHelper = new DBHelper(this, mResourceData.getDatabasename());
			// 获取listview
			ListView lv_channel = (ListView) findViewById(R.id.lv_channel);
			// Must run after mDBHelper is created, since getchannel queries through the helper and
			// then closes it.
			getchannel(this, lv_channel);
			// listview点击事件跳转
			lv_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@SuppressLint("ShowToast")
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 转换为返回的HashMap
					HashMap<String, Object> hash = (HashMap<String, Object>) parent
							.getItemAtPosition(position);
					// Each row map comes from getchannel, so channelid is always present, while
					// tv_channelcount is null for rows whose isMenu is 0.
					int channelid = Integer
							.parseInt(hash.get("channelid").toString());
					int tv_channelcount = 0;
					// A null count from a non-menu channel is passed on as 0, so the channel
					// screen then receives a count of 0.
					if (hash.get("tv_channelcount") != null) {
						tv_channelcount = Integer.parseInt(hash.get(
								"tv_channelcount").toString());
					}
					String tv_channelname = hash.get("tv_channelname")
							.toString();
					// 电影频道 9 和 11 使用竖版海报列表
					showActivity(channelid == 9 || channelid == 11 ? VdyXytsActivity.class
							: ChannelListActivity.class, channelid,
							tv_channelcount, tv_channelname);

				}
			});
			// 精选跳转
			LinearLayout jx = (LinearLayout) findViewById(R.id.jx);
			jx.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showActivity(HomeActivity.class);
				}
			});
			// V专题跳转
			LinearLayout vzt = (LinearLayout) findViewById(R.id.vzt);
			vzt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showActivity(VZTActivity.class);
				}
			});
			// Embeds the home screen in the body; it relies on tabcontent, found above.
			initView();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

		// 设置按钮事件
		RelativeLayout rlSetting = (RelativeLayout) this
				.findViewById(R.id.rl_setting);
		rlSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//设置独立的Activity
				//关闭MainActivity
				Intent it=new Intent(MainActivity.this,SettingActivity.class);
				startActivity(it);
				// Settings runs as its own activity, and finishing drops this screen instead of
				// leaving it underneath.
				finish();
				
			}
		});
		
		//检测更新
		if (ResourceData.isNetworkConnected(getApplicationContext())) {
			//如果不是最新版本，则提示更新
			UpdateManager couldUpdate = new UpdateManager(this);
			// The update check runs only when a network is connected; otherwise a toast warns the
			// user and startup continues.
			couldUpdate.couldUpdate(this);
		} else {
			MyToast.toast(this, "网络未连接，请检查网络");
		}
		// Wired outside the try, so the search button is set up even if channel setup failed.
		initEditText();
	}
	private void initEditText() {
		final EditText editText = (EditText) this.findViewById(R.id.edit_search);
		final ImageButton imgbtn_search=(ImageButton) this.findViewById(R.id.imgbtn_search);
		imgbtn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//判断网络是否开启
				//开启
				if (ResourceData.isNetworkConnected(getApplicationContext())) {
					// Trimmed so surrounding spaces are dropped; an empty string is still passed
					// on to the search screen.
					String searchContent = editText.getText().toString().trim();
					
					//切换到另外一个activity
					ChangeActivity(searchContent);
				//未连接
				} else {
					MyToast.toast(MainActivity.this, "网络未连接，请检查网络");
				}
				
			}
		});
	}
	/**
	 * 切换到另外一个定义的Activity
	 */
	public void ChangeActivity(String searchContnt){
		// The text travels under the key "searchContnt", spelled this way, so the search screen
		// has to read that same key; this screen then finishes.
		Intent it=new Intent();
		it.setClass(this, SearchReaultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("searchContnt", searchContnt);
		it.putExtras(bundle);
		startActivityForResult(it, 1);
		finish();
		
	}
	
	

	/**
	 * 从数据库获取频道
	 * 
	 * @param activity
	 * @param listView
	 */
	public void getchannel(final Context activity, ListView listView) {
		// 声明HashMap集合
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// 获取数据源
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		// 声明游标
		Cursor cursor = db.query("channel", null, null, null, null, null, null,
				null);
		// moveToFirst returns false on an empty table, leaving the list empty; otherwise the loop
		// reads exactly getCount rows, advancing the cursor once per row.
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("channelid",
						cursor.getInt(cursor.getColumnIndex("catid")));
				map.put("imv_channellogo",
						cursor.getString(cursor.getColumnIndex("image")));
				map.put("tv_channelname",
						cursor.getString(cursor.getColumnIndex("catname")));
				int isMenu = cursor.getInt(cursor.getColumnIndex("isMenu"));
				if (isMenu == 0) {
					// A null count reaches the view binder as null data, which hides the count
					// text.
					map.put("tv_channelcount", null);
				} else {
					map.put("tv_channelcount",
							cursor.getInt(cursor.getColumnIndex("items")));
				}
				listItem.add(map);
				cursor.moveToNext();
			}
		}
		cursor.close();
		// The helper is closed once the rows are copied into maps, so the adapter holds plain maps
		// and no open cursor.
		mDBHelper.close();
		// The three keys map by position onto the three view ids in left_list_item.
		SimpleAdapter listItemAdapter = new SimpleAdapter(activity, listItem,
				R.layout.left_list_item, new String[] { "imv_channellogo",
						"tv_channelname", "tv_channelcount" }, new int[] {
						R.id.imv_channellogo, R.id.tv_channelname,
						R.id.tv_channelcount });
		// 设置列表项的绑定方式
		listItemAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				boolean flag = false;
				// Returning true for the logo tells SimpleAdapter the image is handled here, by an
				// imgTaskBaseList task given the row's image string. For the count text it returns
				// false, so the adapter still sets the text after the visibility is chosen: isMenu
				// 1 with items 42 shows 42, while isMenu 0 hides the view.
				if ((view instanceof ImageView)) {
					ImageView imageView = (ImageView) view;
					imgTaskBaseList itb = new imgTaskBaseList(imageView);
					itb.execute(new String[] { data.toString() });
					flag = true;
				} else if ((view instanceof TextView)) {
					TextView textView = (TextView) view;
					if (data != null) {
						textView.setVisibility(View.VISIBLE);
						flag = false;
					} else {
						textView.setVisibility(View.GONE);
						flag = false;
					}
				} else {
					flag = false;
				}
				return flag;
			}
		});
		listView.setAdapter(listItemAdapter);
		listItemAdapter.notifyDataSetChanged();
	}

	// 初始加载
	private void initView() {
		// 设置默认加载的Activity
		Intent i = new Intent(this, HomeActivity.class);
		// The child activity is keyed by HomeActivity's class name, and its window's decor view
		// replaces whatever the body held.
		View view = getLocalActivityManager()
				.startActivity(HomeActivity.class.getName(), i).getDecorView();
		tabcontent.removeAllViews();
		tabcontent.addView(view);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void showActivity(Class<?> aclass) {
		Intent it = new Intent(this, aclass);
		// Same pattern as initView: the child keyed by its class name is started and its decor
		// view fills the body, replacing the previous one.
		View view = getLocalActivityManager().startActivity(aclass.getName(),
				it).getDecorView();
		tabcontent.removeAllViews();
		tabcontent.addView(view);
		// 返回activity之前给侧滑左移动画
		slidingMenuView.setCloseAnimation(new SlidingMenuView.CloseAnimation() {
			// Calls closeMenu_2 only when minus the scroll offset equals twice the display width
			// minus totalWidth; with width 480 and totalWidth 800 that is 160, so it fires at
			// scrollX -160.
			public void closeMenuAnimation() {
				// 判断是否关闭菜单
				if (-slidingMenuView.getScrollX() == getWindowManager()
						.getDefaultDisplay().getWidth()
						- (slidingMenuView.totalWidth - getWindowManager()
								.getDefaultDisplay().getWidth())) {
					slidingMenuView.closeMenu_2(1);

				}

			}
		});
		// 关闭侧滑
		slidingMenuView.closeMenu_1(1);
	}

	/**
	 * 切换到另外一个定义的Activity
	 * 
	 * @param tv_channelname
	 * @param tv_channelcount
	 * @param channelid
	 * 
	 * @param cls
	 */
	public void showActivity(Class<?> cls, int channelid, int tv_channelcount,
			String tv_channelname) {
		// Unlike the one-argument overload, this starts the channel screen as a full activity with
		// name, id and count as extras, then finishes this group.
		Intent it = new Intent(this, cls);
		Bundle bundle = new Bundle();
		bundle.putString("tv_channelname", tv_channelname);
		bundle.putInt("channelid", channelid);
		bundle.putInt("tv_channelcount", tv_channelcount);
		it.putExtras(bundle);
		startActivityForResult(it, 1);
		finish();
	}

	/**
	 * 重写点击事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back on screen 1 opens the exit dialog; back from any other screen snaps to screen 1
			// first.
			if (slidingMenuView.getCurrentScreen() == 1) {
				ExitDialog exitDialog = new ExitDialog(MainActivity.this, this);

				exitDialog.show();

			} else {
				slidingMenuView.snapToScreen(1);
			}

		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Menu flips from screen 1 to 0, and from any other screen to 1.
			if (slidingMenuView.getCurrentScreen() == 1) {
				slidingMenuView.snapToScreen(0);
			} else {
				slidingMenuView.snapToScreen(1);
			}
		} else {
			// Other keys return false so the default handling runs.
			result = false;
		}
		return result;
	}

}
