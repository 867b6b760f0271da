/*
 * Shows a list of banner images, one for each row of the vzhuanti table, and opens
 * DetailPlayActivity for the tapped banner. onCreate builds everything through InitView: rows are
 * read into parallel arrays, each image address is resolved through imgTaskBase one row at a time,
 * and the resulting URIs feed VZhuanTiAdapter. The click handler reads the same arrays by list
 * position. The menu button flips the static sliding menu in MainActivity between its two screens.
 */
package com.galdemex.qzxyvplayer.channel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdemex.qzxyvplayer.MainActivity;
import com.galdemex.qzxyvplayer.R;
import com.galdemex.qzxyvplayer.data.DBHelper;
import com.galdemex.qzxyvplayer.data.ResourceData;
import com.galdemex.qzxyvplayer.detailplay.DetailPlayActivity;
import com.galdemex.qzxyvplayer.taskbase.imgTaskBase;

import java.util.concurrent.ExecutionException;

public class VZTActivity extends Activity {

	
	private ListView VztList;
	private VZhuanTiAdapter VZhuanTiAdapter;
	/**
	 * Starts empty so the adapter reports a count of zero when the table has no rows.
	 */
	public Uri[] imgUri = new Uri[0];
	private DBHelper mDBHelper;
	private SQLiteDatabase mDatabase;
	public String[] imagetext;
	public int[] id;
	public String[] path;
	ResourceData mResourceData = new ResourceData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vzhuanti);
		InitView();

		ImageView menu = (ImageView) this.findViewById(R.id.menu);
		menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles between screen 0 and screen 1 of the shared sliding menu.
				if (MainActivity.slidingMenuView.getCurrentScreen() == 1) {
					MainActivity.slidingMenuView.snapToScreen(0);
				} else {
					MainActivity.slidingMenuView.snapToScreen(1);
				}
			}
		});
	}

	private void InitView() {
		// The helper and its database are used only for this read and are closed once the arrays
		// are filled.
		mDBHelper = new DBHelper(this, mResourceData.getDatabasename());
		mDatabase = mDBHelper.getReadableDatabase();
		VztList = (ListView) findViewById(R.id.list);
		Cursor cursor = mDatabase.query("vzhuanti", null, null, null, null,
				null, null, null);
		if (cursor.moveToFirst()) {
			// Four parallel arrays indexed by cursor row. The click handler reads them by list
			// position, so they must stay in step. Without rows imgUri stays empty and the list
			// shows no banners.
			path = new String[cursor.getCount()];
			imgUri = new Uri[cursor.getCount()];
			id = new int[cursor.getCount()];
			imagetext = new String[cursor.getCount()];
			for (int i = 0; i < cursor.getCount(); i++) {
				imagetext[i] = cursor.getString(cursor.getColumnIndex("name"));
				id[i] = cursor.getInt(cursor.getColumnIndex("_id"));
				path[i] = cursor.getString(cursor.getColumnIndex("url"));
				try {
					// get() waits for this task before the loop moves on, so images resolve one
					// after another during onCreate; on interruption or failure this slot stays
					// null and only a toast reports it.
					imgTaskBase itb = new imgTaskBase();
					itb.execute(cursor.getString(cursor.getColumnIndex("imgurl")));
					imgUri[i] = itb.get();

				} catch (InterruptedException e) {
					Toast.makeText(getApplicationContext(), e.getMessage(),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();

				} catch (ExecutionException e) {
					Toast.makeText(getApplicationContext(), e.getMessage(),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				// Advancing here keeps cursor row i aligned with array index i.
				cursor.moveToNext();
			}
		}
		cursor.close();
		mDBHelper.close();
		VZhuanTiAdapter = new VZhuanTiAdapter(this, imgUri);
		VztList.setAdapter(VZhuanTiAdapter);

		VztList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Without a connection nothing is started; a custom toast layout is shown near the
				// bottom instead.
				if (ResourceData.isNetworkConnected(getApplicationContext())) {
					Intent it = new Intent();
					it.setClass(VZTActivity.this, DetailPlayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("name", imagetext[position]);
					bundle.putString("path", path[position]);
					// The qualified name is needed because the listener's id parameter hides the
					// id array field.
					bundle.putInt("id", VZTActivity.this.id[position]);
					// The image URI travels as the intent's data and the other values as extras.
					it.setData(imgUri[position]);
					it.putExtras(bundle);
					startActivityForResult(it, 1);
				} else {
					LayoutInflater inflater = LayoutInflater
							.from(VZTActivity.this);
					View toastView = inflater.inflate(R.layout.my_toast,
							(ViewGroup) findViewById(R.id.toast_layout_root));
					TextView text = (TextView) toastView
							.findViewById(R.id.text);
					text.setText("网络未连接，请检查网络");
					Toast toast = new Toast(VZTActivity.this);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(toastView);
					toast.setGravity(Gravity.BOTTOM, 0, 40);
					toast.show();
				}

			}
		});

	}

}
