/*
 * Lists stored items whose title or keywords contain a search term, and opens the detail player
 * for a tapped row. onCreate reads the term from the intent and queries the local "list" table. It
 * copies the rows into maps for a SimpleAdapter, then closes the cursor and database and attaches
 * the click handler. Thumbnails load through imgTaskBaseList as rows are bound. Leaving by the
 * back button or the back key shows a loading dialog, opens SearchActivity and closes this screen.
 */
package com.galdemex.qzxyvplayer.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galdemex.qzxyvplayer.R;
import com.galdemex.qzxyvplayer.data.DBHelper;
import com.galdemex.qzxyvplayer.data.ResourceData;
import com.galdemex.qzxyvplayer.detailplay.DetailPlayActivity;
import com.galdemex.qzxyvplayer.taskbase.imgTaskBaseList;
import com.galdemex.qzxyvplayer.utils.LoadingProcess;
import com.galdemex.qzxyvplayer.utils.MyToast;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchReaultActivity extends Activity {
	ResourceData mResourceData = new ResourceData(); 
	private String searchContent;
	private DBHelper mDBHelper;
	private ListView listView;

	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_reault);
		// The key "searchContnt" is written by SearchActivity. A missing value or a blank term
		// falls back to a fixed default term.
		Bundle bundle = getIntent().getExtras();
		if (bundle.getString("searchContnt") == null
				|| bundle.getString("searchContnt").trim().length() == 0)
			searchContent = "清泽视野";
		else
			searchContent = bundle.getString("searchContnt");
		listView = (ListView) findViewById(R.id.listView_content);
		mDBHelper = new DBHelper(this, mResourceData.getDatabasename());
		// Both LIKE arguments wrap the term in %, so it matches anywhere in either column; a term
		// of "ab" matches "xaby". Rows come newest id first, and any % or _ typed in the term
		// still acts as a LIKE wildcard.
		Cursor cursor = mDBHelper.getReadableDatabase().query("list",
				null, "title like ? or keywords like ?", new String[] {
						"%" + searchContent + "%", "%" + searchContent + "%" },
				null, null, "id desc", null);
		getchannellist(SearchReaultActivity.this, cursor, listView);
		// Closing here is possible because getchannellist has already copied every row's values
		// into maps.
		cursor.close();
		mDBHelper.close();
		listViewChange();

		ImageButton back_search = (ImageButton) findViewById(R.id.back_search);
		back_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoadingProcess.showRoundProcessDialog(SearchReaultActivity.this, R.layout.loading_process_dialog_anim);
				Intent it = new Intent(SearchReaultActivity.this,
						SearchActivity.class);
				startActivity(it);
				finish();
			}
		});
	}

	/**
	 * These hold the size given to each thumbnail. They are set in getchannellist before the
	 * binder that reads them runs.
	 */
	private double list_screenWidth;
	private double list_screenHeigth;

	private void getchannellist(Context context, Cursor cursor, ListView listView) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// widthPixels / 3 is integer division before widening to double, and the height uses the
		// 0.618 ratio. On a 1000-pixel-wide screen the width is 333 and the height 205.794, which
		// becomes 205 when applied.
		list_screenWidth = dm.widthPixels / 3;
		list_screenHeigth = 0.618 * list_screenWidth;
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

		if (cursor.moveToFirst()) {
			// The cursor already sits on row 0, so getCount() passes with moveToNext() visit each
			// row once. The maps keep the column values under the keys that the adapter and the
			// click handler read.
			for (int i = 0; i < cursor.getCount(); i++) {       		
				HashMap<String, Object> map = new HashMap<String, Object>();
	    		map.put("listname", cursor.getString(cursor.getColumnIndex("title"))); 
	    		map.put("listid", cursor.getInt(cursor.getColumnIndex("id"))); 
	    		map.put("channelid", cursor.getInt(cursor.getColumnIndex("catid")));
	    		map.put("listimg", cursor.getString(cursor.getColumnIndex("thumb")));  
	    		map.put("description", cursor.getString(cursor.getColumnIndex("description")));
	    		listItem.add(map);
				cursor.moveToNext();
			}    
	    }
		SimpleAdapter listItemAdapter = new SimpleAdapter(context, listItem,
				R.layout.channel_list_listview_item, new String[] { "listname", "listimg", "description" }, 
				new int[] { R.id.ItemText, R.id.ItemImage, R.id.detail_introduce });
		listItemAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// ImageViews are bound here: the thumb string starts an imgTaskBaseList load into
				// the view, and the view is resized. Returning true stops SimpleAdapter's own
				// binding. Text views return false and get their text the default way.
				if (view instanceof ImageView) {
					ImageView i = (ImageView) view;
					imgTaskBaseList itb = new imgTaskBaseList(i);
					itb.execute(data.toString());

					ViewGroup.LayoutParams para;
					para = i.getLayoutParams();
					para.width = (int) list_screenWidth;
					para.height = (int) list_screenHeigth;
					i.setLayoutParams(para);

					return true;
				}
				return false;
			}
		});
		listView.setAdapter(listItemAdapter);
		listItemAdapter.notifyDataSetChanged();
	}

	private void listViewChange() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// With no network only a toast is shown and the screen stays open.
				if (ResourceData.isNetworkConnected(getApplicationContext())) {
					LoadingProcess.showRoundProcessDialog(SearchReaultActivity.this, R.layout.loading_process_dialog_anim);
					@SuppressWarnings("unchecked")
					HashMap<String, Object> hash = (HashMap<String, Object>) arg0.getItemAtPosition(arg2);
					Intent intent = new Intent(SearchReaultActivity.this, DetailPlayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("name", hash.get("listname").toString());
					bundle.putInt("id", (Integer) hash.get("listid"));
					bundle.putInt("channelid", Integer.parseInt(hash.get("channelid").toString()));
					bundle.putString("image", hash.get("listimg").toString());
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				} else {
					MyToast.toast(SearchReaultActivity.this, "网络未连接，请检查网络");
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			LoadingProcess.showRoundProcessDialog(SearchReaultActivity.this, R.layout.loading_process_dialog_anim);
			Intent it = new Intent(SearchReaultActivity.this, SearchActivity.class);
			startActivity(it);
			finish();
			result = true;
		}
		return result;
	}
}
