/*
 * Supplies a Gallery with item views for a fixed array of image Uris and optional captions. It
 * repeats them endlessly by reducing every position modulo the image count. Each item view is
 * inflated once and then reused. Its image is stretched to the screen width, with a height of
 * about 0.618 of that width.
 */
package com.galdemex.qzxyvplayer.home;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdemex.qzxyvplayer.R;

/*
 * 图集适配器
 */
public class GalleryAdapter extends BaseAdapter {

	public Uri[] imgUri;
	private String[] imagetext; //图说
	private Context context;
	private double screenWidth;
	private double screenHeigth;

	public GalleryAdapter(Context context,  Uri[] imgUri,String[] imagetext) {
		this.imgUri = imgUri;
		this.imagetext=imagetext;
		this.context = context;
		
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Height is the width times (sqrt(5)-1)/2, about 0.618. For example, a screen 1080 pixels
		// wide gives 667.4, which getView truncates to 667.
		screenHeigth = screenWidth * ((Math.sqrt(5) - 1) / 2);
	}

	@Override
	public int getCount() {
		// The count is Integer.MAX_VALUE so the gallery scrolls as if endless; every lookup below
		// wraps the position with % imgUri.length. Without images the gallery is empty.
		return imgUri.length == 0 ? 0 : Integer.MAX_VALUE; //最大值
	}

	@Override
	public Object getItem(int position) {
		// Wraps the endless position onto a real image index: with 3 images, position 7 maps to
		// index 1.
		return position % imgUri.length;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_gallery_item, null);
			Gallery.LayoutParams params = new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			convertView.setLayoutParams(params);
		}
		
		TextView textView = (TextView) convertView.findViewById(R.id.gallery_text);
		if(imagetext==null||imagetext.length==0){
			textView.setText("");
		}else{
			// A caption array shorter than the image array is cycled on its own length, and a null
			// caption leaves the text as it was. Otherwise captions are indexed the same way as
			// images.
			if(imagetext.length<imgUri.length){
				if(imagetext[position % imagetext.length]!=null){
					textView.setText(imagetext[position % imagetext.length]);
				}
			}else{
				textView.setText(imagetext[position % imgUri.length]);
			}
			
		}
		
		
		ImageView imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
		imageView.setImageURI(imgUri[position % imgUri.length]);

		ViewGroup.LayoutParams para = imageView.getLayoutParams();
		para.width = (int) screenWidth;
		para.height = (int) screenHeigth;
		imageView.setLayoutParams(para);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return convertView;
	}
}
