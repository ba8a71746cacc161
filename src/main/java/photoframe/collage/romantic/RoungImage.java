/*
 * ImageView whose final size depends only on its measured width: after normal measuring it sets
 * width plus 70 by width minus 100, so a 300-pixel width gives 370x200.
 */
package photoframe.collage.romantic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoungImage extends ImageView {

	public RoungImage(Context context) {
		super(context);
	}
	
	public RoungImage(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}
	
	public RoungImage(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w=getMeasuredWidth();
		setMeasuredDimension(w+70,w-100);
	}
	
}
