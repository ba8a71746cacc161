/*
 * Lists the files in the Romantic Frames folder under DCIM on external storage, newest first, and
 * shows them as a grid whose cells open FullImageImage. onCreate fills the static myList, sizes
 * the thumbnail array and starts the mUpdate thread. That thread decodes one sampled thumbnail at
 * a time and, after each, posts a notifyDataSetChanged to the main thread through handler. The
 * adapter draws each cell from thumbnails[position], and a click stores the position in the static
 * position1 that FullImageImage reads. myList is shared with FullImageImage, which removes entries
 * from it when it deletes.
 */
package photoframe.collage.romantic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Grid of the files in the app's DCIM folder, newest first. Thumbnails are decoded on a background
 * thread.
 */
public class GalleryImages extends Activity {

    /**
     * Absolute paths of the folder's files, newest first; FullImageImage holds the same list
     * object and removes entries on delete.
     */
    public static List<String> myList;
    /**
     * Cached view lookup kept in each grid cell's tag so that recycled cells skip findViewById.
     */
    class ViewHolder {
        ImageView imageview;
        int id;
    }

    /**
     * Number of files found when the screen was built; it fixes the grid's item count and the
     * length of the thumbnail array.
     */
    private int count;
    int countItems;
    int[] pos;
    public Bitmap[] thumbnails;
    private boolean[] thumbnailsselection;

    private ImageAdapter imageAdapter;
     /**
      * Index into myList of the last tapped cell; it must be set before FullImageImage starts.
      */
     public static int position1;
     Button selectBtn;
     AdView mAdView;
   

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	// If setup fails partway, the decoder thread is never started and the grid stays empty.
    	try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.image_from_gallery);
			mAdView = (AdView) findViewById(R.id.adView); 
			AdRequest adRequest = new AdRequest.Builder()  
			                                   .build();
			mAdView.loadAd(adRequest);
		
			 myList = new ArrayList<String>();
			 TextView t=(TextView)findViewById(R.id.text);
			 t.setTypeface(Util.getTypeFace(this));
					
			 file = new File(Environment.getExternalStorageDirectory()+ 
		                File.separator+"DCIM",
		                "Romantic Frames");
			 // listFiles returns null when the folder does not exist. Using it then throws,
			 // and the catch below ends onCreate.
			 File[] listFile = file.listFiles();
			 // listFiles has no set order: oldest first here, so the reverse below puts the newest first.
			 Arrays.sort(listFile, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
			 for (int i = 0; i < listFile.length; i++) 
				{
					myList.add(listFile[i].getAbsolutePath());
				
				  }
			 // With no files, a message is shown and setup stops, so the grid never gets an
			 // adapter and no thumbnails are decoded.
			 if(myList.size()==0) {Toast.makeText(this, getResources().getString(R.string.noimage), 1000).show(); return;}
			 else
		     Collections.reverse(myList);
	
			 count = myList.size();
	
			 // Slots fill in order as mUpdate decodes.
			 thumbnails = new Bitmap[count];
			
			 final GridView gridView=(GridView) findViewById(R.id.PhoneImageGrid);
		
			 imageAdapter = new ImageAdapter();
			 gridView.setAdapter(imageAdapter);
			
			 // The Handler is created on the main thread, so tasks posted from mUpdate run on the
			 // UI thread, where the adapter may be touched; it must exist before mUpdate starts.
			 handler = new Handler();
			 mUpdate.start(); 
			// A fresh listing matches the folder, so the deletion flag read by
			// FullImageImage.onBackPressed is cleared.
			Util.isdeleted=false;
		}
		catch(Exception e)
		{
			System.out.println();
		}
    }

   
    @Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
	}

	@Override
	protected void onPause() {
		mAdView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
	    // Destroy the AdView.
		mAdView.destroy();
		// Interrupting stops the decoder loop at its next check.
		mUpdate.interrupt();
		super.onDestroy();
	}



	private File file;
    Handler handler; 
    /**
     * Number of thumbnails decoded so far, which is also the index of the next one; only mUpdate
     * changes it.
     */
    int decoded;
	// Decodes the thumbnails one by one in the background and refreshes the grid
	public Thread mUpdate = new Thread() {
        public void run() {
       	
        	// The loop ends only on interruption, which onDestroy sends; once every thumbnail is
        	// decoded, each pass does no work.
        	while (true){
        		if (interrupted())
        			break;
	        	// A picture deleted in FullImageImage shortens myList, so the list's size bounds it too.
	        	if(decoded <= count-1 && decoded < myList.size())
	        	{    			    			        		
	        		// Thumbnails not yet decoded stay null, and setImage clears their cell.
	        		thumbnails[decoded] = decodeSampledBitmapFromUri(myList.get(decoded),200, 200);
	        		decoded = decoded+1;
	        		// Each decoded thumbnail triggers one redraw of the grid on the main thread.
	        		Runnable updateTask =   new Runnable() { 
	        			public void run() {  
	    					imageAdapter.notifyDataSetChanged();  
	            }  }; 
	            handler.post(updateTask);
	        	}
	        }
        }
    };
   
    
   
    /**
     * The thumbnail is set as the cell's background, not its image content; a null bitmap clears
     * it so a recycled cell does not keep another position's picture.
     */
    public  void setImage(Bitmap imt, ImageView v) {
		if (imt != null) {
			Drawable d = new BitmapDrawable(getResources(), imt);
			v.setBackgroundDrawable(d);
		} else {
			v.setBackgroundDrawable(null);
		}

	}
   
    /**
     * Two passes: the first reads only the dimensions, because inJustDecodeBounds returns no
     * pixels, and the second decodes with the sample size those dimensions give.
     */
    public Bitmap decodeSampledBitmapFromUri(String path, int reqWidth, int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(path, options);

	}
  
    /**
     * Scales by the shorter side: for 4000x3000 against 200x200 the height is used, giving
     * round(3000/200) = 15. For 300x250 it gives round(1.25) = 1, and images within 200 on both
     * sides keep 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}
			    
    public class ImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ImageAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Uses count, fixed at load time, rather than myList.size(), so the grid keeps its length
         * until it is rebuilt.
         */
        public int getCount() {
            return count;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) 
        {
            ViewHolder holder;
            if (convertView == null) 
            {
           
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.grid_row, null);
                holder.imageview = (ImageView) convertView.findViewById(R.id.thumbImage);
                convertView.setTag(holder);
            }
            else 
            {
            			
                holder = (ViewHolder) convertView.getTag();
            }
            holder.imageview.setId(position);
            setImage(thumbnails[position],holder.imageview);
            holder.id = position;
          
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @SuppressLint("NewApi")
				public void onClick(View v) 
                {
                	// Records the tapped position for FullImageImage to read as its starting
                	// index.
                	position1=position;    
               	            	
                	// From Jelly Bean on, the viewer opens with custom enter and exit animations;
                	// older versions use the default transition.
                	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
                	{
                		Intent intent = new Intent(GalleryImages.this, FullImageImage.class);
                  		Bundle options = ActivityOptions.makeCustomAnimation(getApplicationContext(),R.anim.anim1, R.anim.anim2).toBundle();
                  		GalleryImages.this.startActivity(intent, options);  
                	}
                	else
                	{
                		Intent intent = new Intent(GalleryImages.this, FullImageImage.class);
                   		GalleryImages.this.startActivity(intent); 
                	}              
                }     
            });
         
            return convertView;
        }
    }
}
