package com.galdemex.qzxyvplayer;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
