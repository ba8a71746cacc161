/*
 * Draws one bitmap the user drags with one finger and pinch-scales and rotates with two: onTouch
 * updates position, scale and angle from a TouchManager and invalidates, and onDraw rebuilds the
 * matrix from them. scale, angle and bitmap are static, so every Surface instance shares them.
 */
package photoframe.collage.romantic.gestures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import photoframe.collage.romantic.Edit;
import photoframe.collage.romantic.math.Vector2D;

public class Surface extends View implements View.OnTouchListener 
{	
	private int width;
	private int height;
	private static float scale = 1;
	private static float angle;
	private Matrix transform = new Matrix();
	private Vector2D position = new Vector2D();
	private TouchManager touchManager = new TouchManager(2);
	private static Bitmap bitmap;
	private boolean isInitialized = false;
	private Vector2D currentPointA = null;
	private Vector2D currentPointB = null;
	private Vector2D previousPointA = null;
	private Vector2D previousPointB = null;
	Context ctx;
	public void setBitmap(Bitmap b){
		bitmap = b;
		width = b.getWidth();
		height = b.getHeight();
		this.invalidate();
		
	}
		
	public Surface(Context context, Bitmap bmp) 
	{
		super(context);	
		ctx=context;
		bitmap = bmp;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		this.setOnTouchListener(this);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);

		// Before layout the view's size is zero, so the bitmap is centered at the first draw
		// instead.
		if (!isInitialized)
		{
			position.set(this.getWidth()/2, this.getHeight()/2);
			isInitialized = true;
		}

		Paint paint = new Paint();
		// Centering the bitmap on the origin first makes rotation and scaling pivot on its middle;
		// e.g. a 200x100 bitmap at scale 2, angle 0, position (300,400) maps its top-left corner
		// to (100,300).
		transform.reset();
		transform.postTranslate(-width / 2.0f, -height / 2.0f);
		transform.postRotate(getDegreesFromRadians(angle));
		transform.postScale(scale, scale);
		transform.postTranslate(position.getX(), position.getY());
		canvas.drawBitmap(bitmap, transform, paint);
	}
	
	@SuppressWarnings("deprecation")
	public boolean onTouch(View v, MotionEvent event) 
	{
		currentPointA = null;
		currentPointB = null;
		previousPointA = null;
		previousPointB = null;
		
		// Any touch on the surface first hides Edit's gallery if it is showing.
		if(Edit.isGalleryShown){
			Animation out = AnimationUtils.makeOutAnimation(ctx, true);
			Edit.gallery.startAnimation(out);
			Edit.gallery.setVisibility(View.GONE);
			Edit.isGalleryShown = false ;
		}		
		try 
		{
			touchManager.update(event);

			if (touchManager.getPressCount() == 1)
			{				
				currentPointA = touchManager.getPoint(0);				
				previousPointA = touchManager.getPreviousPoint(0);							
				position.add(touchManager.moveDelta(0));				
			}
			else if (touchManager.getPressCount() == 2)
			{
				currentPointA = touchManager.getPoint(0);
				previousPointA = touchManager.getPreviousPoint(0);				
				currentPointB = touchManager.getPoint(1);
				previousPointB = touchManager.getPreviousPoint(1);

				Vector2D currentVector = touchManager.getVector(0, 1);
				Vector2D previousVector = touchManager.getPreviousVector(0, 1);

				float currentDistance = currentVector.getLength();
				float prevDistance = previousVector.getLength();

				if (prevDistance != 0)
				{
					
					// Inside the range the pinch ratio applies (scale 1, fingers 100 to 150 apart,
					// gives 1.5); once scale passes a bound, the next pinch snaps it to 2.9 or
					// 0.11.
					if(scale>0.1f &&  scale<3.0f)
						scale *= currentDistance / prevDistance;				
					else{
						if(scale>3.0f)
							scale = 2.9f;
						else if(scale<0.1f){
							scale = 0.11f;
						}
					}
				}
					

				// getSignedAngleBetween(current, previous) gives previous direction minus current,
				// so subtracting it adds the fingers' turn: from (1,0) to (0,1) angle grows by
				// pi/2.
				angle -= Vector2D.getSignedAngleBetween(currentVector, previousVector);
			}

			invalidate();
		}
		catch (Throwable e) 
		{
		
		}
		
		return true;
	}
	
	public void show(String msg) {
		Toast.makeText(getContext(), msg, 2000).show();
	}
	
	private static float getDegreesFromRadians(float angle) 
	{
		return (float)(angle * 180.0 / Math.PI);
	}
}
