/*
 * Shows the frame list built from Util.mThumbIds and lets the user open a frame in Edit, or build
 * a custom frame from a gallery pick or a camera shot. A tap stores the row index in
 * Util.mSelectedItem before Edit starts. A custom image is decoded at reduced size, turned upright
 * by its EXIF orientation and stored in Util.CUSTOMFRAME before CustomiseFrames starts. The camera
 * path writes temp.jpg into the Temp directory chosen in onCreate, and onActivityResult later
 * reads and deletes it. Touch and scroll listeners share touchUp, isUp, count and the last-seen
 * scroll position: the header layout slides away when the list moves forward after the finger
 * lifts, and returns at the very top.
 */
package photoframe.collage.romantic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import photoframe.collage.romantic.adapter.ListAdapter;

public class ListOfFrames extends Activity {
	Button customButton;
	ListView listView;
	/**
	 * True while the header layout lay is slid away; it is cleared when the list scrolls back.
	 */
	public boolean isUp;
	GridView grid;
	/**
	 * First visible position and visible row count from the last onScroll call that did not return
	 * early; the next call compares against them to tell the scroll direction.
	 */
	int mLastFirstVisibleItem, mLastVisibleItemCount;
	ListAdapter imageadapter;
	/**
	 * Set to true on ACTION_UP and false on ACTION_DOWN, so the header hides only while the list
	 * keeps moving after the finger lifts, as in a fling.
	 */
	public boolean touchUp;
	LinearLayout lay;
	/**
	 * Counts forward scroll steps; while it is 0, the first forward step only increments it and
	 * never hides the header.
	 */
	int count=0;
	/**
	 * Folder for camera output; set in onCreate and used by takePhoto and by the capture result.
	 */
	File dir;
	Context context;
	String selectedImagePath;
	Animation slideUp,slideDown;
	/**
	 * Request code for the gallery pick; the camera uses 100.
	 */
	int SELECT_PICTURE=1;

	Intent intent;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_list);
		lay=(LinearLayout) findViewById(R.id.lay);

		TextView txtHead=(TextView)findViewById(R.id.text);
		txtHead.setTypeface(Util.getTypeFace(this));
		
		slideDown = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.down);
		slideUp = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.up);
		customButton = (Button) findViewById(R.id.customButton);
		customButton.setTypeface(Util.getFont3(this));
		context = this;

		listView = (ListView) findViewById(R.id.gridview);

		imageadapter = new ListAdapter(context, Util.mThumbIds);



		// Uses a Temp folder on shared storage when it is mounted; otherwise it uses a private app
		// directory from getDir, which creates that directory.
		if (ListOfFrames.isSdCard()) {
			File sdpath = Environment.getExternalStorageDirectory();
			dir = new File(sdpath.getAbsolutePath() + "/Temp");
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} else {
			ContextWrapper cw = new ContextWrapper(ListOfFrames.this);
			dir = cw.getDir("Temp", Context.MODE_PRIVATE);

			if (!dir.exists()) {
				dir.mkdirs();
			}
		}

		

		// Returns false so the list still receives the event and scrolls; the listener only
		// records whether the finger is up.
		listView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					touchUp=true;
				}else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchUp=false;
				}
				return false;
				
			}
		});
		listView.setOnScrollListener(new OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			}
		

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				

				// The first visible row went down, so the content scrolled back: the hidden flag
				// clears, but the header stays hidden until the top is reached.
				if (mLastFirstVisibleItem > firstVisibleItem) {
					if (isUp && touchUp) {
						isUp = false;
					}
				} else if (mLastFirstVisibleItem < firstVisibleItem) {

					// On a forward scroll, the header hides only after the first counted step and
					// only once the finger has lifted.
					if (!isUp && count!=0 && touchUp) {
						lay.startAnimation(slideDown);

						lay.setVisibility(View.GONE);
						Log.e(getClass().toString(), "scrolling down");
						isUp = true;
					}
					count++;

				} else if (mLastVisibleItemCount < visibleItemCount) {

					// The same top row with more rows visible also counts as forward movement.
					if (!isUp && count!=0 && touchUp) {
						lay.startAnimation(slideDown);

						lay.setVisibility(View.GONE);
						Log.e(getClass().toString(), "scrolling down");
						isUp = true;
					}
					count++;
					Log.e(getClass().toString(), "scrolling down");
				} else if (mLastVisibleItemCount > visibleItemCount) {
					// Fewer visible rows is treated like scrolling back.
					if (isUp && touchUp) {
						isUp = false;
					}
				}

				// At the very top, with the first row at offset 0, the header slides back in;
				// returning here leaves the last-seen position unchanged.
				if (firstVisibleItem == 0) {
					View firstVisibleView = listView.getChildAt(0);
					int top = (firstVisibleView == null) ? 0
							: firstVisibleView.getTop();

					if (top == 0) {
						lay.startAnimation(slideUp);
						lay.setVisibility(View.VISIBLE);
						return;
					}
				} else if (totalItemCount - visibleItemCount == firstVisibleItem) {
					// When the last rows are in view and the last child's top is 0, the method
					// also returns without recording the position.
					View lastVisibleView = listView.getChildAt(visibleItemCount - 1);
					int top = (lastVisibleView != null) ? lastVisibleView
							.getTop() : 0;

					if (top == 0) {

						return;
					}
				}
				mLastFirstVisibleItem = firstVisibleItem;
				mLastVisibleItemCount = visibleItemCount;
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				// Shared selection index, read again in onResume to scroll back to this row.
				Util.mSelectedItem = pos;
				imageadapter.notifyDataSetChanged();
				// makeCustomAnimation needs API 16, so older devices start Edit without the custom
				// transition.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					
		            ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.anim1,
		                    R.anim.anim2);

		            Intent intent=new Intent(ListOfFrames.this,Edit.class);
		            startActivity(intent,options.toBundle());
			      
				} else {
					startActivity(new Intent(ListOfFrames.this, Edit.class));	
				}

			}
		});

		
		customButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				performPhoto();

			}
		});

	}

	public static boolean isSdCard() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);

	}
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				// For a gallery result, the content Uri is decoded through the content resolver;
				// the file path from getPath is used only for EXIF.
				Uri selectedImageUri = data.getData();
	
				Util.megabytesFree();
				
				selectedImagePath = getPath(selectedImageUri);
				System.out.println("Image Path : " + selectedImagePath);
				InputStream imageStream = null;

				try {
					imageStream = getContentResolver().openInputStream(selectedImageUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					imageStream =null;
				}
			
				try {
					final BitmapFactory.Options options = new BitmapFactory.Options();
					// Asks the decoder to subsample by 3 to cut memory; Android's decoder may
					// round this to a power of two, so a 3000x2400 photo may come out as
					// 1500x1200.
					options.inSampleSize = 3;
					Bitmap bm = BitmapFactory.decodeStream(imageStream,null, options);
					if (imageStream != null) imageStream.close();
		            int rotationAngle = 0;
		            try {
		                ExifInterface exif = new ExifInterface(selectedImagePath);
		                // A missing orientation tag reads as normal, so the angle stays 0; only
		                // the three rotate values change it.
		                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90;
		                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180;
		                if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270;
		            } catch (Exception e) {
		                e.printStackTrace();
		                rotationAngle = 0;
		            }
			    Matrix matrix = new Matrix();
		        matrix.postRotate(rotationAngle);
		        // With filtering on, the rotated copy is smoothed; for 90 or 270 degrees the width
		        // and height swap, so 1000x800 becomes 800x1000.
		        Util.CUSTOMFRAME = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),bm.getHeight(), matrix, true);
		       
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						ActivityOptions options1 = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.anim1,
			                    R.anim.anim2);

			            Intent intent=new Intent(ListOfFrames.this,CustomiseFrames.class);
			            startActivity(intent,options1.toBundle());
				      
					} else {
						startActivity(new Intent(ListOfFrames.this, CustomiseFrames.class));	
					}
					
					System.gc();
				} catch (Exception e) {
					
				}
			}
		// Camera result: takePhoto asked the camera to write the image to temp.jpg in dir.
		if (requestCode == 100 && resultCode == RESULT_OK) {
				
				// falls back to the folder itself when no captured file is there; it decodes to null
				// and nothing opens
				File f = dir;	
				
				File[] files = dir.listFiles();

				// Stops at the first file named temp.jpg.
				for (File temp : files) {
					if (temp.getName().equals("temp.jpg")) {
						f = temp;

						break;

					}
	}
	final BitmapFactory.Options options = new BitmapFactory.Options();
	options.inSampleSize = 3;
	Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
		// If decoding gave no bitmap, the method returns without opening anything.
		if (bm == null) return;

        int rotationAngle = 0;
        try {
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270;
        } catch (Exception e) {
            e.printStackTrace();
            rotationAngle = 0;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngle);
        // Applies the same EXIF rotation as the gallery path, here to the captured file.
        Util.CUSTOMFRAME = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),bm.getHeight(), matrix, true);

		// Deletes the captured file once its bitmap is in memory, so the next capture writes a
		// fresh temp.jpg.
		f.delete();

	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			
            ActivityOptions options1 = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.anim1,
                    R.anim.anim2);

            Intent intent=new Intent(ListOfFrames.this,CustomiseFrames.class);
            startActivity(intent,options1.toBundle());

					
	   }  else {
				
				startActivity(new Intent(ListOfFrames.this, CustomiseFrames.class));
			}
	  
		System.gc();
	
		}
		}
	}

	/**
	 * Returns the DATA column of the first row, or null with no cursor or no row. managedQuery
	 * ties the cursor to this activity's lifecycle.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor == null) return null;
		// Throws IllegalArgumentException if the provider has no DATA column.
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		if (!cursor.moveToFirst()) return null;

		return cursor.getString(column_index);
	}
	/**
	 * Shows a dialog with no title and a transparent background that offers gallery, camera or
	 * cancel; every button dismisses it.
	 */
	private void performPhoto() {

		final Dialog dialog = new Dialog(ListOfFrames.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.option_dlg);
		Button select = (Button) dialog.findViewById(R.id.select);
		Button take = (Button) dialog.findViewById(R.id.take);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setTypeface(Util.getFont3(this));
		select.setTypeface(Util.getFont3(this));
		take.setTypeface(Util.getFont3(this));
		select.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				selectPhoto();
				dialog.dismiss();
			}
		});
		take.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				takePhoto();
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	private void selectPhoto() {

		// The result comes back to onActivityResult with request code SELECT_PICTURE.
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				SELECT_PICTURE);

	}

	private void takePhoto() {

		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(dir, "temp.jpg");
		
        // EXTRA_OUTPUT makes the camera save the full image to dir/temp.jpg instead of returning a
        // thumbnail; request code 100 routes the result in onActivityResult.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
        Uri.fromFile(file));
        startActivityForResult(intent, 100);
	

	}

	@Override
	protected void onResume() {
		Util.isCustom=false;
		// Re-attaches the adapter and scrolls to the last tapped row; -1 means no row has been
		// chosen yet.
		listView.setAdapter(imageadapter);
		if (Util.mSelectedItem != -1)
			listView.setSelection(Util.mSelectedItem);
		// Applies the same rule as a forward scroll: if the list had scrolled forward and the
		// finger was up while the header is still shown, the header slides away.
		if (!isUp && count!=0 && touchUp) {
			lay.startAnimation(slideDown);

			lay.setVisibility(View.GONE);
			Log.e(getClass().toString(), "scrolling down");
			isUp = true;
		}
		
		imageadapter.notifyDataSetChanged();
		
		super.onResume();
	}
	
}
