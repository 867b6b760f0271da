/*
 * Shows the items of one channel, chosen by the channel id, name and count extras. Items are read
 * from the local "list" table, newest id first, and bound into both a list and a grid, which the
 * buttons switch between. Three buttons switch between list and grid or open the sort dialog, each
 * marking itself with its _c drawable and the other two with _n. Tapping an item opens the detail
 * player with that item's extras and finishes this screen, but only when a network is connected.
 * Home and back both show a loading dialog, start MainActivity and finish this screen.
 */
package com.galdemex.qzxyvplayer.channel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdemex.qzxyvplayer.MainActivity;
import com.galdemex.qzxyvplayer.R;
import com.galdemex.qzxyvplayer.channel.getdata.ChannelData;
import com.galdemex.qzxyvplayer.data.DBHelper;
import com.galdemex.qzxyvplayer.data.ResourceData;
import com.galdemex.qzxyvplayer.detailplay.DetailPlayActivity;
import com.galdemex.qzxyvplayer.search.SearchActivity;
import com.galdemex.qzxyvplayer.utils.LoadingProcess;
import com.galdemex.qzxyvplayer.utils.MyToast;

import java.util.HashMap;

public class ChannelListActivity extends Activity {
	private ListView listView;// 内容列表ListView
	private GridView gridView;// 内容列表GridView
	private int channelid;//频道id
	public ImageButton change_style_list;
	public ImageButton change_style_grid;
	public ImageButton change_style_sort;
	public ListSortDialog listsortDialog;
	private DBHelper mDBHelper;
	ResourceData mResourceData = new ResourceData();
	/**
	 * Label sets handed to the sort dialog: five ordering choices and five time ranges.
	 */
	private String[] txt_hotpoint = { "最新上传", "评分最高", "人气最高", "分享最多", "评论最多" };
	private String[] txt_time = { "全部", "最近三天", "一周之内", "一月之内", "一年之内" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is caught and shown as a toast; the item click wiring and the
		// search button below still run after the catch.
		try {
			super.onCreate(savedInstanceState);
			// 隐藏标题栏
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_channel_list);

			TextView channel_title = (TextView) findViewById(R.id.video_title);
			channel_title
					.setText(getIntent().getStringExtra("tv_channelname"));

			TextView show_content = (TextView) findViewById(R.id.show_content);

			// With name Movies and count 120 the text reads 共收录Movies120部; a missing count extra
			// shows 0.
			show_content.setText("共收录" + getIntent().getStringExtra("tv_channelname")
					+ Integer.toString(getIntent().getIntExtra("tv_channelcount", 0)) + "部");

			ImageButton home = (ImageButton) findViewById(R.id.home);
			home.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same exit path as the back key: loading dialog, a fresh MainActivity, then
					// finish.
					LoadingProcess.showRoundProcessDialog(
							ChannelListActivity.this,
							R.layout.loading_process_dialog_anim);
					Intent it = new Intent(ChannelListActivity.this,
							MainActivity.class);
					startActivity(it);
					finish();
				}
			});
            //获取channelid
			channelid = getIntent().getIntExtra("channelid", 0);
            //获取listview和gridview
			listView = (ListView) findViewById(R.id.listView_content);
			gridView = (GridView) findViewById(R.id.gridview_content);
			//获取数据源
			mDBHelper = new DBHelper(this, mResourceData.getDatabasename());
			// The query filters by channelid, which defaults to 0 when the extra is missing, and
			// orders rows by id descending.
			SQLiteDatabase db = mDBHelper.getReadableDatabase();
			//查询list表中catid=channelid的数据
			Cursor cursor = db.query("list", null, "catid=?",
					new String[] { Integer.toString(channelid) }, null, null,
					"id desc", null);
			// 设置listview
			ChannelData.getchannellist(this, cursor, listView);
			// 设置gridview
			ChannelData.getchannelgrid(this, cursor, gridView);
			// The cursor is closed only after both ChannelData calls have used it.
			cursor.close();
			// 初始化控件
			// list图标
			change_style_list = (ImageButton) findViewById(R.id.change_style_list);
			// Marks the list style as the active one at start.
			change_style_list.setBackgroundResource(R.drawable.list_list_c);
			// grid图标
			change_style_grid = (ImageButton) findViewById(R.id.change_style_grid);
			change_style_grid.setBackgroundResource(R.drawable.list_grid_n);
			// sort图标
			change_style_sort = (ImageButton) findViewById(R.id.change_style_sort);
			change_style_sort.setBackgroundResource(R.drawable.list_sort_n);
			// list点击事件
			change_style_list.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Showing the list hides the grid, and only the list button gets its _c
					// drawable.
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					change_style_sort
							.setBackgroundResource(R.drawable.list_sort_n);// 图标为灰色的
					change_style_grid
							.setBackgroundResource(R.drawable.list_grid_n);
					change_style_list
							.setBackgroundResource(R.drawable.list_list_c);
				}
			});
			// grid点击事件
			change_style_grid.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						// Mirror of the list button: the grid becomes visible, the list is hidden,
						// and only the grid button shows _c.
						change_style_sort.setBackgroundResource(R.drawable.list_sort_n);// 图标为灰色的
					change_style_grid
							.setBackgroundResource(R.drawable.list_grid_c);
					change_style_list.setBackgroundResource(R.drawable.list_list_n);// 图标为灰色的
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
				}
			});
			// 实例化排序界面
			listsortDialog = new ListSortDialog(ChannelListActivity.this,
					txt_hotpoint, txt_time, listView, gridView, channelid,mDBHelper);
			// sort点击事件
			change_style_sort.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The sort button marks itself active but leaves list and grid visibility
					// unchanged; the dialog already holds both views, the channel id and the
					// helper.
					change_style_sort.setBackgroundResource(R.drawable.list_sort_c);
				    change_style_grid.setBackgroundResource(R.drawable.list_grid_n);
				    change_style_list.setBackgroundResource(R.drawable.list_list_n);
				   listsortDialog.show();
				}
			});

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
		//设置listview跳转
		changeActivity();
		//搜索跳转
		ImageButton imgSearch = (ImageButton) findViewById(R.id.search_btn);
		imgSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Search opens only with a network connection, and this screen finishes after
				// launching it.
				if (ResourceData.isNetworkConnected(getApplicationContext())) {
					Intent it = new Intent(ChannelListActivity.this,
							SearchActivity.class);
					startActivityForResult(it, 1);
					finish();
				} else {
					MyToast.toast(ChannelListActivity.this, "网络未连接，请检查网络");
				}
			}
		});
	}
	/**
     * 设置listview、gridview点击事件
     */
	public void changeActivity(){
		// 点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row map must hold listname, listid as an Integer, since it is cast rather
				// than parsed, channelid in any form whose text parses as an int, and listimg.
				if (ResourceData.isNetworkConnected(getApplicationContext())) {
					LoadingProcess.showRoundProcessDialog(
							ChannelListActivity.this,
							R.layout.loading_process_dialog_anim);
					@SuppressWarnings("unchecked")
					HashMap<String, Object> hash = (HashMap<String, Object>) parent
							.getItemAtPosition(position);
					Intent intent = new Intent(ChannelListActivity.this,
							DetailPlayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("name", hash.get("listname").toString());
					bundle.putInt("id", (Integer) hash.get("listid"));
					bundle.putInt("channelid",Integer.parseInt(hash.get("channelid").toString()));
					bundle.putString("image", hash.get("listimg").toString());
					intent.putExtras(bundle);
					startActivity(intent);
					
					// This screen finishes once the detail screen is started.
					finish();
					
				} else {
					MyToast.toast(ChannelListActivity.this, "网络未连接，请检查网络");

				}
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same handling as the list view, so both styles open the same detail screen for a
				// row.
				if (ResourceData.isNetworkConnected(getApplicationContext())) {
					LoadingProcess.showRoundProcessDialog(
							ChannelListActivity.this,
							R.layout.loading_process_dialog_anim);
					@SuppressWarnings("unchecked")
					HashMap<String, Object> hash = (HashMap<String, Object>) parent
							.getItemAtPosition(position);
					Intent intent = new Intent(ChannelListActivity.this,
							DetailPlayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("name", hash.get("listname").toString());
					bundle.putInt("id", (Integer) hash.get("listid"));
					bundle.putInt("channelid", Integer.parseInt(hash.get("channelid").toString()));
					bundle.putString("image", hash.get("listimg").toString());
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				} else {
					MyToast.toast(ChannelListActivity.this, "网络未连接，请检查网络");
				}
			}
		});

	
	}
	/**
	 * 重写返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The loading dialog is shown before MainActivity is started and this screen finishes.
			LoadingProcess.showRoundProcessDialog(ChannelListActivity.this,
					R.layout.loading_process_dialog_anim);
			Intent it = new Intent(ChannelListActivity.this, MainActivity.class);
			startActivity(it);
			finish();
		} else {
			// Only the back key is consumed; every other key returns false for default handling.
			result=false;
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// The sort dialog reads through the same helper, so it is closed only here.
		mDBHelper.close();
		super.onDestroy();
	}
}
