/*
 * Lists the videos of one channel, reading the channel id, name and count from the launching
 * intent. onCreate queries the list table for that category with the newest id first and fills
 * both a list and a grid from the same cursor. It then wires buttons that switch between the two
 * views or open a ListSortDialog that shares those views and the database helper, so a sort
 * refills what is on screen. Tapping an item in either view opens DetailPlayActivity and finishes
 * this one; home and back return to MainActivity the same way. The helper stays open for the
 * dialog until onDestroy.
 */
package com.galdemex.qzxyvplayer.channel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdemex.qzxyvplayer.MainActivity;
import com.galdemex.qzxyvplayer.R;
import com.galdemex.qzxyvplayer.channel.getdata.VdyXytsData;
import com.galdemex.qzxyvplayer.data.DBHelper;
import com.galdemex.qzxyvplayer.data.ResourceData;
import com.galdemex.qzxyvplayer.detailplay.DetailPlayActivity;
import com.galdemex.qzxyvplayer.utils.LoadingProcess;
import com.galdemex.qzxyvplayer.utils.MyToast;

import java.util.HashMap;

public class VdyXytsActivity extends Activity {
	private ListView listView;
	private GridView gridView;
	private DBHelper mDBHelper;
	SQLiteDatabase mDatabase;
	private int channelid;
	ResourceData mResourceData = new ResourceData();
	/**
	 * Label order matters: ListSortDialog maps each grid position to a sort or time span by its
	 * index.
	 */
	private String[] txt_hotpoint = { "最新上传", "评分最高", "人气最高", "分享最多", "评论最多" };
	private String[] txt_time = { "全部", "最近三天", "一周之内", "一月之内", "一年之内" };
	public ListSortDialog listsortDialog;
	public ListSortDialog listSortDialog;
	public ImageButton change_style_grid, change_style_list, change_style_sort;
	protected int countTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is shown as a toast; the item listeners and the search button
		// are still wired after the catch.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_channel_list);
			TextView channel_title = (TextView) this.findViewById(R.id.video_title);
			channel_title.setText(getIntent().getStringExtra("tv_channelname"));
			TextView show_content = (TextView) this.findViewById(R.id.show_content);
			// With name X and count 12 the text reads 共收录X12部; a missing count shows 0.
			show_content.setText("共收录"
					+ getIntent().getStringExtra("tv_channelname")
					+ Integer.toString(getIntent().getIntExtra(
							"tv_channelcount", 0)) + "部");
			ImageButton home = (ImageButton) this.findViewById(R.id.home);
			home.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Home shows the loading animation, starts MainActivity and finishes this
					// screen, the same steps the back key takes.
					LoadingProcess.showRoundProcessDialog(VdyXytsActivity.this,
							R.layout.loading_process_dialog_anim);
					Intent it = new Intent(VdyXytsActivity.this,
							MainActivity.class);
					startActivity(it);
					VdyXytsActivity.this.finish();
				}
			});
			// Defaults to 0 when the extra is absent, and the query then matches catid 0.
			channelid = getIntent().getIntExtra("channelid", 0);
			listView = (ListView) this.findViewById(R.id.listView_content);
			gridView = (GridView) this.findViewById(R.id.gridview_content);
			mDBHelper = new DBHelper(this, mResourceData.getDatabasename());
			Cursor cursor = mDBHelper.getReadableDatabase().query("list", null,
					"catid=?", new String[] { Integer.toString(channelid) },
					null, null, "id desc", null);

			// Both fillers read the same cursor, so it is closed only after the grid has been
			// filled.
			VdyXytsData.getchannellist(this, cursor, listView);
			VdyXytsData.getchannelgrid(this, cursor, gridView);
			cursor.close();
			change_style_list = (ImageButton) this
					.findViewById(R.id.change_style_list);
			// The list view is the starting state, so its button starts highlighted.
			change_style_list.setBackgroundResource(R.drawable.list_list_c);
			change_style_grid = (ImageButton) this
					.findViewById(R.id.change_style_grid);
			change_style_grid.setBackgroundResource(R.drawable.list_grid_n);
			change_style_sort = (ImageButton) this
					.findViewById(R.id.change_style_sort);
			change_style_sort.setBackgroundResource(R.drawable.list_sort_n);
			// Each style button sets all three backgrounds so that exactly one shows as selected.
			change_style_list.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					change_style_sort.setBackgroundResource(R.drawable.list_sort_n);
					change_style_grid.setBackgroundResource(R.drawable.list_grid_n);
					change_style_list.setBackgroundResource(R.drawable.list_list_c);
				}
			});
			change_style_grid.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					change_style_sort.setBackgroundResource(R.drawable.list_sort_n);
					change_style_grid.setBackgroundResource(R.drawable.list_grid_c);
					change_style_list.setBackgroundResource(R.drawable.list_list_n);
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
				}
			});
			// Built once here and shown again on each sort tap; it holds mDBHelper and both views,
			// so its results replace the current content.
			listsortDialog = new ListSortDialog(this, txt_hotpoint, txt_time,
					listView, gridView, channelid, mDBHelper);
			change_style_sort.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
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
		changeActivity();
		ImageButton imgSearch=(ImageButton)findViewById(R.id.search_btn);
		imgSearch.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				MyToast.toast(VdyXytsActivity.this, "敬请期待");
				
			}
			
		});
	}

	

	public void changeActivity() {
		// Both listeners do the same thing. The tapped item is a map built by the data fillers and
		// must hold listname, listid as an Integer, channelid whose text is a decimal number, and
		// listimg, or the cast and parse throw.
		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				LoadingProcess.showRoundProcessDialog(VdyXytsActivity.this,
						R.layout.loading_process_dialog_anim);
				@SuppressWarnings("unchecked")
				HashMap<String, Object> hash = (HashMap<String, Object>) adapter
						.getItemAtPosition(position);
				Intent intent = new Intent(VdyXytsActivity.this,
						DetailPlayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", hash.get("listname").toString());
				bundle.putInt("id", (Integer) hash.get("listid"));
				bundle.putInt("channelid", Integer.parseInt(hash.get("channelid").toString()));
				bundle.putString("image", hash.get("listimg").toString());
				intent.putExtras(bundle);
				startActivity(intent);
				// This activity is finished after launching, so leaving the detail screen does not
				// return here.
				VdyXytsActivity.this.finish();
			}
		});
		gridView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				LoadingProcess.showRoundProcessDialog(VdyXytsActivity.this,
						R.layout.loading_process_dialog_anim);
				@SuppressWarnings("unchecked")
				HashMap<String, Object> hash = (HashMap<String, Object>) adapter
						.getItemAtPosition(position);
				Intent intent = new Intent(VdyXytsActivity.this,
						DetailPlayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", hash.get("listname").toString());
				bundle.putInt("id", (Integer) hash.get("listid"));
				bundle.putInt("channelid", Integer.parseInt(hash.get("channelid").toString()));
				bundle.putString("image", hash.get("listimg").toString());
				intent.putExtras(bundle);
				startActivity(intent);
				VdyXytsActivity.this.finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press so that launching MainActivity replaces the
		// default behaviour; other keys report not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			LoadingProcess.showRoundProcessDialog(this,
					R.layout.loading_process_dialog_anim);
			Intent it = new Intent(VdyXytsActivity.this, MainActivity.class);
			startActivity(it);
			this.finish();
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// The sort dialog reads through the same helper, so it is closed only here.
		mDBHelper.close();
		super.onDestroy();
	}
}
