/*
 * Adapts an array of drawable resource ids into gallery rows, setting each id as the background of
 * one image view and drawing a highlight background on a second, overlaid view for the row whose
 * position equals Util.mSelectedItem.
 */
package photoframe.collage.romantic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import photoframe.collage.romantic.R;
import photoframe.collage.romantic.Util;

public class GalleryAdapter extends ArrayAdapter<Integer> {
	Context ctx;
	private Integer[] mImageIds;
	Bitmap bitmap;
	public GalleryAdapter(Context context, Integer[] mImageIds) {
		super(context, R.layout.gallery_row, mImageIds);
		ctx = context;this.mImageIds=mImageIds;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) ctx
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.gallery_row, parent, false);
		ImageView iv_image2 = (ImageView) row.findViewById(R.id.image2);
		ImageView iv_image2Up = (ImageView) row.findViewById(R.id.image2Up);
		// Only the matching row gets the highlight; other rows leave image2Up with its layout
		// default.
		if(Util.mSelectedItem == position){
			iv_image2Up.setBackgroundResource(R.drawable.effectsback2);
		}
		iv_image2.setBackgroundResource(mImageIds[position]);
		return row;		
	}

}
