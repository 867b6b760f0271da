/*
 * Supplies one full-width image row for each URI, each sized to a third of the screen width and
 * stretched to fit.
 */
package com.galdemex.qzxyvplayer.channel;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galdemex.qzxyvplayer.R;

public class VZhuanTiAdapter extends BaseAdapter {

	private Context context;
	public Uri[] imgUri;

	private double screenWidth;
	private double screenHeigth;

	public VZhuanTiAdapter(Context context, Uri[] imgUri) {
		this.context = context;
		this.imgUri = imgUri;
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // For a 1080-pixel-wide screen each row is 360 pixels high.
        screenHeigth = screenWidth / 3;
		
	}

	public int getCount() {
		return imgUri.length;
	}

	/**
	 * Returns the position, not the URI; callers that need the image index into imgUri themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its inflated layout, but its image and size are still set on every
		// call.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.vzhuanti_item, null);
			AbsListView.LayoutParams params = 
					new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, 
							AbsListView.LayoutParams.MATCH_PARENT
							);
			convertView.setLayoutParams(params);
		}
		

		ImageView imageView = (ImageView) convertView.findViewById(R.id.vzhuanti_img);
		imageView.setImageURI(imgUri[position]);
		
		
		ViewGroup.LayoutParams para;  
		para = imageView.getLayoutParams();
        // Overrides the image view's layout size from the XML on every bind.
        para.width =(int)screenWidth;
        para.height = (int)screenHeigth;
        imageView.setLayoutParams(para);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		return convertView;
	}

}
