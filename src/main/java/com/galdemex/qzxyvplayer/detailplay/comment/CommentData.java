/*
 * Holder for one comment's author name and text, read directly by CommentAdapter.
 */
package com.galdemex.qzxyvplayer.detailplay.comment;

public class CommentData {
	public String commentName, commentContent;

	public CommentData(String commentName, String commentContent) {
		this.commentName = commentName;
		this.commentContent = commentContent;
	}
}
