/*
 * Backs a frame list with one row per drawable id: each row is inflated new, shows the id at its
 * position as its RoungImage's background, and takes a highlight background when that position
 * equals Util.mSelectedItem.
 */
package photoframe.collage.romantic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import photoframe.collage.romantic.R;
import photoframe.collage.romantic.RoungImage;
import photoframe.collage.romantic.Util;

public class ListAdapter extends ArrayAdapter<Integer> {
	Context ctx;
	private Integer[] mImageIds;
	public ListAdapter(Context context, Integer[] mImageIds) {
		super(context, R.layout.list_row, mImageIds);
		ctx = context;this.mImageIds=mImageIds;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) ctx
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is never reused, so a row never carries over the highlight of another
		// position.
		View row = inflater.inflate(R.layout.list_row, parent, false);
		RoungImage frame = (RoungImage) row.findViewById(R.id.frameImage);
		// The chosen frame's row is framed by the highlight around its padding.
		if(Util.mSelectedItem == position){
			row.setBackgroundResource(R.drawable.effectsback2);
		}
		frame.setBackgroundResource(mImageIds[position]);
		return row;
	}

}
