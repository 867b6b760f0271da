/*
 * Adapts a list of CommentData to rows of comment_listview_item, filling a name view and a content
 * view per row and reusing recycled row views when the list offers them.
 */
package com.galdemex.qzxyvplayer.detailplay.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdemex.qzxyvplayer.R;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	protected Context context;
	private List<CommentData> CommentDatas;

	/**
	 * Stores the caller's list reference as is, not a copy, so getCount sees later changes to that
	 * list.
	 */
	public CommentAdapter(Context contecxt, List<CommentData> CommentDatas) {
		this.context = contecxt;
		this.CommentDatas = CommentDatas;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the view asks for no items and getItem is not reached
		// through it.
		return CommentDatas == null ? 0 : CommentDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return CommentDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentData mCommentData = (CommentData) getItem(position);

		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comment_listview_item, null);
		}
		// 复用的视图也要重新绑定当前位置的数据
		TextView txtName = (TextView) convertView
				.findViewById(R.id.comment_name);
		TextView txtContent = (TextView) convertView
				.findViewById(R.id.comment);
		// Real text is shown only when both fields are non-null; if either is null, both views get
		// placeholder text, so a row never shows half a comment.
		if (mCommentData.commentName != null
				&& mCommentData.commentContent != null) {
			txtName.setText(mCommentData.commentName);
			txtContent.setText(mCommentData.commentContent);
		} else {
			txtName.setText("HelloKitty");
			txtContent.setText("暂无评论");
		}

		return convertView;
	}
}
