/*
 * Supplies a spinner with rows built from one string array, using two renderings of the same
 * layout: the closed spinner shows just the centered text at size 15, while each drop-down entry
 * adds an icon from Util.icons at the same index, larger text, top padding and a semi-transparent
 * background. Both paths inflate a new row on every call and share the font from Util.getFont3.
 */
package photoframe.collage.romantic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import photoframe.collage.romantic.R;
import photoframe.collage.romantic.Util;

public class SpinnerAdapter extends ArrayAdapter<String> {
	Context ctx;
	String[] arr;
	boolean b = false;
	public SpinnerAdapter(Context context ,String[] arr) {
		super(context, R.layout.spinner_text_view,arr);
		this.ctx=context;
		this.arr=arr;
		
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) ctx
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.spinner_text_view, parent, false);
		TextView tv = (TextView) row.findViewById(R.id.spinnerText);
		ImageView iv = (ImageView) row.findViewById(R.id.imageIcon);
		tv.setText(arr[position]);

		tv.setTextSize(15);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tv.setTypeface(Util.getFont3(ctx));
		return row;		
	}
    
    public View getDropDownView(int position, View row, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) ctx
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		row = inflater.inflate(R.layout.spinner_text_view, parent, false);
		TextView tv = (TextView) row.findViewById(R.id.spinnerText);
		tv.setText(arr[position]);
		ImageView iv = (ImageView) row.findViewById(R.id.imageIcon);

		tv.setTextSize(17);
		// Indexes Util.icons by the string's position, so that array needs at least as many
		// entries as arr or the drop-down throws.
		iv.setImageResource(Util.icons[position]);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTypeface(Util.getFont3(ctx));
		row.setPadding(0, 10, 0, 0);

		row.setBackgroundColor(Color.parseColor("#33F0F0F0"));

		return row;
    }

}
