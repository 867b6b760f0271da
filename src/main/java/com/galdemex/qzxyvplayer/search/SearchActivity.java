/*
 * Shows a search screen whose hot-keyword list is downloaded once, as JSON, while onCreate runs. A
 * tapped keyword, or the trimmed text of the field when its button is pressed, goes to
 * ChangeActivity, which hands it to SearchReaultActivity and closes this screen. The back button
 * and the back key both open MainActivity and close this screen.
 */
package com.galdemex.qzxyvplayer.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.galdemex.qzxyvplayer.MainActivity;
import com.galdemex.qzxyvplayer.R;
import com.galdemex.qzxyvplayer.data.ResourceData;
import com.galdemex.qzxyvplayer.taskbase.TaskBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		initListView();
		initButton();
		initEditText();
	}

	public void initListView() {
		final ListView listView_search_hot = (ListView) findViewById(R.id.listView_search_hot);
		final SearchAdapter searchHotAdapter = new SearchAdapter(this,
				getListKeywordDatas());
		listView_search_hot.setAdapter(searchHotAdapter);
		listView_search_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position indexes the list that the adapter shows, so the tapped keyword is
				// searched.
				String searchContent = ((KeywordData) searchHotAdapter.getItem(arg2))
						.getKeyword();
				ChangeActivity(searchContent);
			}
		});
	}

	private void initEditText() {
		final EditText editText = (EditText) findViewById(R.id.edit_search);
		// Pressing this button submits the field's text, and trimming means a blank entry arrives
		// as an empty string.
		ImageButton search_ewm_click = (ImageButton) findViewById(R.id.imv_dim);

		search_ewm_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String searchContent = editText.getText().toString().trim();
				ChangeActivity(searchContent);
			}
		});
	}

	public void initButton() {
		// 返回
		ImageButton imbBack = (ImageButton) findViewById(R.id.imb_back);
		imbBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(SearchActivity.this, MainActivity.class);
				startActivityForResult(it, 1);
				finish();
			}
		});
	}

	/**
	 * Only a back key press going down is consumed and returns true; every other key returns false
	 * without reaching the base handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent it = new Intent();
			it.setClass(SearchActivity.this, MainActivity.class);
			startActivityForResult(it, 1);
			finish();
		} else {
			result = false;
		}
		return result;
	}

	
	/**
	 * TaskBase is run with the keywords path and "keyword", and get() waits for its result before
	 * parsing. Each element of the "keyword" array gives one entry in order, and then one fixed
	 * keyword is appended. On any exception the entries parsed so far are returned without the
	 * appended one; for example, if the third element lacks "keyword", two entries come back.
	 */
	private List<KeywordData> getListKeywordDatas() {
		List<KeywordData> keywordDatas = new ArrayList<KeywordData>();
		TaskBase tb = new TaskBase();
		tb.execute(ResourceData.KeywordsPath, "keyword");

		try {
			JSONObject jsonObject = new JSONObject(tb.get());
			JSONArray jsonArray = jsonObject.getJSONArray("keyword");
			for (int i = 0; i < jsonArray.length(); i++) {
				String keyword = ((JSONObject) jsonArray.get(i))
						.getString("keyword");
				keywordDatas.add(new KeywordData(keyword));
			}
			keywordDatas.add(new KeywordData("屌丝"));
			return keywordDatas;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return keywordDatas;
	}

	public void ChangeActivity(String searchContnt) {
		Intent it = new Intent();
		it.setClass(SearchActivity.this, SearchReaultActivity.class);
		Bundle bundle = new Bundle();
		// SearchReaultActivity reads the term under this same key, so the spelling in both places
		// must stay in step.
		bundle.putString("searchContnt", searchContnt);
		it.putExtras(bundle);
		startActivityForResult(it, 1);
		finish();
	}
}
