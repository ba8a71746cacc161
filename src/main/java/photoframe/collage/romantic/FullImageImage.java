/*
 * Shows one picture from GalleryImages.myList full screen and lets the user step through it,
 * delete it or share it. The gallery sets the static myList and position1 before starting this
 * activity, and onCreate copies them into index and total. next, pre and delete move index and
 * decode the file at that path into the Zoom view. A long horizontal swipe on the image calls the
 * same next and pre that the View-taking handlers use. delete shrinks the shared myList and sets
 * Util.isdeleted, which onBackPressed reads to decide whether the gallery must be started again so
 * it rebuilds its grid.
 */
package photoframe.collage.romantic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Full-screen viewer over GalleryImages.myList. It opens at GalleryImages.position1, and swipes or
 * the arrow buttons move index through the list.
 */
public class FullImageImage extends Activity {

	/**
	 * Minimum horizontal travel between ACTION_DOWN and ACTION_UP, in the event's x coordinates,
	 * for a touch to count as a swipe; a drag of 250 is ignored and one of 320 changes the
	 * picture.
	 */
	static final int MIN_DISTANCE = 300;
	public static boolean isShow;
	private Zoom ime;
	Bitmap main;
	ImageView nextImage, preImage;
	/**
	 * index is the position in myList of the picture on screen; total mirrors myList.size() and is
	 * refreshed after each delete.
	 */
	public  int index, total;
	 LinearLayout buttonsLayout;
	AdView mAdView;
	InterstitialAd mInterstitialAd;
	/**
	 * Holds the delete confirmation dialog so that both its buttons and the interstitial's
	 * onAdClosed can dismiss it; it is null until showDeleteDialog has run.
	 */
	Dialog d;	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_size_image);

		// Banner ad
		mAdView = (AdView) findViewById(R.id.adView); 
		AdRequest adRequest = new AdRequest.Builder()  
		                                   .build();
		mAdView.loadAd(adRequest);

		// Full screen ad...
		mInterstitialAd = new InterstitialAd(this);
		// set the ad unit ID
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Closing the interstitial, which the dialog's No button shows, loads the next ad and then
		// dismisses the delete dialog still open behind it.
		mInterstitialAd.setAdListener(new AdListener() {
			@SuppressLint("NewApi")
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				d.dismiss();
			}
		});
		// Load ads into Interstitial Ads
		requestNewInterstitial();
		Util.megabytesFree();
		// The index and total come from static gallery state set before this activity starts. myList
		// must be non-empty and position1 must be a valid index.
		index = GalleryImages.position1;
		total = GalleryImages.myList.size();
		ime = (Zoom) findViewById(R.id.image);

	   // Swipes are detected on the image itself: x1 is recorded on press and compared with x2 on
	   // release.
	   ime.setOnTouchListener(new View.OnTouchListener() {	

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
					switch (event.getAction()) {
		            case MotionEvent.ACTION_DOWN:	
		            	x1 = event.getX();
		            	
		                break;		            
		            case MotionEvent.ACTION_UP:
		            	
		            	x2 = event.getX();
		                float deltaX = x2 - x1;
		                Util.megabytesFree();
		                
		                // A right-to-left drag advances and a left-to-right drag goes back; e.g.
		                // x1 600 and x2 200 give deltaX -400, whose magnitude passes 300, so next
		                // runs.
		                if (Math.abs(deltaX) > MIN_DISTANCE) {
		                    if(x2>x1) {
		                     pre(ime);
		                            
		                    } 
		                    else{
		                     next(ime);
		                    }	                 	
		              
		            }
		            break;
			}
			// Returning false leaves the event unconsumed, so the view's own onTouchEvent still
			// receives every touch.
			return false;
		}
	});		
		
		buttonsLayout=(LinearLayout)findViewById(R.id.buttonsLayout);
		// The file is decoded at full size with no sampling, unlike the gallery thumbnails.
		main = BitmapFactory.decodeFile(GalleryImages.myList.get(GalleryImages.position1));
	
		ime.setImageBitmap(main);
		nextImage=(ImageView)findViewById(R.id.nextImage);
		preImage=(ImageView)findViewById(R.id.preImage);
		
			// The arrows start hidden at the ends of the list, and a one-picture list hides both.
			if(index==0)
			{
				preImage.setVisibility(View.INVISIBLE);
			}
			if(index==total-1)
			{
				nextImage.setVisibility(View.INVISIBLE);
			}
		
	}
	/**
	 * Creates a new ad interstitial request and loads it
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

		mInterstitialAd.loadAd(adRequest);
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
		super.onDestroy();
	}

	private float x1,x2;
	
	/**
	 * Moves to the following picture if one exists. The back arrow is shown first because after
	 * any forward step a previous picture exists; with total 1 it is hidden again below.
	 */
	public void next(View v) {	
		Util.megabytesFree();
		preImage.setVisibility(View.VISIBLE);
		
			if (index < total - 1) 
			{
				index++;
				Bitmap	bitmap = BitmapFactory.decodeFile(GalleryImages.myList.get(index));					
				Animation an1 = AnimationUtils.makeInAnimation(FullImageImage.this, false);
				ime.startAnimation(an1);		
				ime.setImageBitmap(bitmap);				
			}
			else
			{
				// At the last picture nothing changes; only a one-picture list returns early with
				// both arrows hidden.
				if(total==1)
				{
					preImage.setVisibility(View.INVISIBLE);
					nextImage.setVisibility(View.INVISIBLE);
					return;
				}
			}
			// The next arrow shows only while another image follows. With total 5 it shows at index
			// 3 and hides at index 4.
			if(index <= (total-2)){
				nextImage.setVisibility(View.VISIBLE);			
			}else
			{
				nextImage.setVisibility(View.INVISIBLE);
			}			
	}
	/**
	 * Button entry point: deletion happens only after the user confirms in the dialog.
	 */
	public void delete(View v)
	{		
		showDeleteDialog();
	}
	public void delete()
	{
		// The path is read before the list entry is removed, since the removal would shift a
		// different path into index.
		File	file = new File(GalleryImages.myList.get(index));
		file.delete();	
		
		// Later entries shift down one place, so index now points at the image that followed the
		// deleted one.
		GalleryImages.myList.remove(index);
		// The total must track the list so the bound checks in next() and pre() use the new size.
		total=GalleryImages.myList.size();
	// An empty list leaves nothing to show, so the gallery is brought back to the top of the task
	// and this screen closes.
	if(GalleryImages.myList.size()==0)
		{
			Intent in=new Intent(getApplicationContext(),GalleryImages.class);
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			finish();
		}
	else if(index==GalleryImages.myList.size()-1)
		{
			
			// Here the picture after the deleted one is the new last one; e.g. deleting index 3 of
			// 5 leaves size 4 and index 3, so the forward arrow hides and the back arrow shows
			// only if index is above 0.
			Bitmap	bitmap = BitmapFactory.decodeFile(GalleryImages.myList.get(index));					
			Animation an1 = AnimationUtils.makeInAnimation(FullImageImage.this, false);
			ime.startAnimation(an1);		
			ime.setImageBitmap(bitmap);
			nextImage.setVisibility(View.INVISIBLE);
			preImage.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
			if(GalleryImages.myList.size()==1)
			nextImage.setVisibility(View.INVISIBLE);
		}
		else if(index==GalleryImages.myList.size())
		{
		// The deleted picture was the last one, so index equals the new size and points past the
		// end; e.g. deleting index 4 of 5 leaves size 4, and the view wraps to the first picture.
		index=0;	
			Bitmap	bitmap = BitmapFactory.decodeFile(GalleryImages.myList.get(index));					
			Animation an1 = AnimationUtils.loadAnimation(FullImageImage.this, R.anim.t_to_l);
			ime.startAnimation(an1);				
			ime.setImageBitmap(bitmap);
			nextImage.setVisibility(total > 1 ? View.VISIBLE : View.INVISIBLE);
			preImage.setVisibility(View.INVISIBLE);
		}
		else if(index!=GalleryImages.myList.size()-1)
		{
			
			// A picture still follows index here, so the arrow visibility from before the delete
			// is kept.
			Bitmap	bitmap = BitmapFactory.decodeFile(GalleryImages.myList.get(index));					
			Animation an1 = AnimationUtils.makeInAnimation(FullImageImage.this, false);
			ime.startAnimation(an1);		
			ime.setImageBitmap(bitmap);
			
		}	
		
		// Tells onBackPressed that the gallery's grid no longer matches the folder, so the gallery
		// must be started again rather than simply returned to.
		Util.isdeleted=true;
		Toast.makeText(getApplicationContext(), "Deleted", 200).show();
	}
	public void share(View v)
	{
		share_editedImage();
	}
	/**
	 * Builds a confirmation on the shared instruction_dlg layout and relabels it: the rate view
	 * acts as Yes and the exit view acts as No.
	 */
	private void showDeleteDialog() {
		d = new Dialog(this);

		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		d.setContentView(R.layout.instruction_dlg);
		d.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		d.setCancelable(true);
		d.setCanceledOnTouchOutside(true);

		TextView rateBtn = (TextView) d.findViewById(R.id.rate);
		TextView exitBtn = (TextView) d.findViewById(R.id.exit);
		TextView desc = (TextView) d.findViewById(R.id.desc);
		TextView head = (TextView) d.findViewById(R.id.head);
		rateBtn.setTypeface(Util.getFont3(this));
		desc.setText(getResources().getString(R.string.doyou));
		exitBtn.setText(getResources().getString(R.string.no));
		head.setText(getResources().getString(R.string.delete));
		rateBtn.setText(getResources().getString(R.string.yes));
		head.setTextColor(Color.RED);
		head.setTypeface(Util.getFont3(this));
		exitBtn.setTypeface(Util.getFont3(this));
		rateBtn.setTextColor(Color.RED);
		desc.setTypeface(Util.getFont3(this));
		// Yes deletes first and then dismisses; by then delete may already have called finish
		// because the list became empty.
		rateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				delete();
				d.dismiss();

			}
		});

		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// No shows a loaded interstitial instead of closing at once; the dialog is then
				// dismissed by onAdClosed.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					d.dismiss();
				}
			}
		});
		d.show();
	}

	/**
	 * Mirror of next: it shows the forward arrow, steps back when index is at least 1, and hides
	 * the back arrow on reaching index 0; a one-picture list hides both arrows.
	 */
	public void pre(View v) {
		Util.megabytesFree();
		nextImage.setVisibility(View.VISIBLE);
			
			if (index >= 1) {
				index--;
				
				Bitmap	bitmap = BitmapFactory.decodeFile(GalleryImages.myList.get(index));					
				
				Animation an1 = AnimationUtils.loadAnimation(FullImageImage.this, R.anim.t_to_l);				
				ime.startAnimation(an1);				
				ime.setImageBitmap(bitmap);				
			}
			if(index > 0)
			{
				preImage.setVisibility(View.VISIBLE);
			}
			else
			{
				if(total==1)
				{
					preImage.setVisibility(View.INVISIBLE);
					nextImage.setVisibility(View.INVISIBLE);
				}
				else
				if(index==0){
					
					preImage.setVisibility(View.INVISIBLE);
				}
			
			}		
	}

	/**
	 * Writes the image shown, the one at index that next, pre and delete put in ime, to a fixed file
	 * on external storage and offers it to a share chooser.
	 */
	public void share_editedImage() {

		String file_path = Environment.getExternalStorageDirectory()
				.toString();
		// Each share overwrites the same file in the external storage root, so only the most
		// recent share stays on disk.
		File f = new File(file_path, "Hoarding.PNG");
		FileOutputStream fos;
		try {
			// The PNG is written from the bitmap now in the view, so ime must hold a
			// BitmapDrawable. Write errors are only printed, and the share intent is still sent.
			fos = new FileOutputStream(f);

			((BitmapDrawable) ime.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, fos);

			fos.flush();

			fos.close();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		Intent share_image_intent = new Intent(Intent.ACTION_SEND);
		share_image_intent.setType("image/png");
		share_image_intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		share_image_intent.putExtra(Intent.EXTRA_SUBJECT,
				"Romantc Photo Frames");
		share_image_intent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=photoframe.collage.romantic");
		// Above M, that is API 24 and later, the file is exposed through a FileProvider content
		// URI under the package's .provider authority; earlier versions pass a plain file URI.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
		   {
			Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", f);
			share_image_intent.putExtra(Intent.EXTRA_STREAM,photoURI);
		   
		   }
		   else
		   {
			   share_image_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		}
		startActivity(Intent.createChooser(share_image_intent,
				"Share Image Via : :"));

	}

	@Override
	public void onBackPressed() {
		// After a delete the gallery is started with CLEAR_TOP so that its onCreate rebuilds
		// myList and the grid; otherwise this screen just closes.
		if (Util.isdeleted) {
			Intent in1=new Intent(getApplicationContext(),GalleryImages.class);
			in1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in1);			
			finish();

		} else
			finish();
	}
	
}
