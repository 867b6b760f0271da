/*
 * Holds one keyword string, set in the constructor and only read afterwards.
 */
package com.galdemex.qzxyvplayer.search;

/**
 * 热门关键字
 */
public class KeywordData {
	private String keyword;

	public KeywordData(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}
}
