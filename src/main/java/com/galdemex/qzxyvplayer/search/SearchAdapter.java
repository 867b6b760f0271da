package com.galdemex.qzxyvplayer.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdemex.qzxyvplayer.R;

import java.util.List;

/**
 * Shows one keyword per row in the hot-search list.
 */
public class SearchAdapter extends BaseAdapter {
	private List<KeywordData> KeywordDatas;
	private Context context;

	public SearchAdapter(Context context, List<KeywordData> KeywordDatas) {
		this.context = context;
		this.KeywordDatas = KeywordDatas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem still needs a non-null list.
		return KeywordDatas == null ? 0 : KeywordDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return KeywordDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeywordData kewData = (KeywordData) getItem(position);
		// A row is inflated once; a recycled row gets the text of its new position.
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.search_listview_item, null);
		}

		TextView searchtag = (TextView) convertView
				.findViewById(R.id.ItemText);
		// A missing keyword or one of exactly one space shows fixed placeholder text instead.
		if (kewData.getKeyword() == null
				|| kewData.getKeyword().equals(" ")) {
			searchtag.setText("小编好有爱");
		} else {
			searchtag.setText(kewData.getKeyword());
		}
		return convertView;
	}
}
