/*
 * Lets the user place a photo behind a decorative frame, then save, share or set the combined
 * picture as wallpaper. onCreate picks the frame (a custom bitmap from Util or one of
 * Util.mThumbIds), wires a sliding frame gallery and the action buttons, and puts
 * StartScreen.BITMAP into a draggable Surface through Dragview. Replacing the photo goes through
 * performPhoto, which starts a picker or camera activity; onActivityResult decodes the result at
 * reduced size, rotates it by its EXIF orientation, stores it back in StartScreen.BITMAP and calls
 * Dragview again. Save, share and wallpaper each first render mainFrame into for_save with
 * bm_forSave, so their output matches the screen. The static isGalleryShown flag tracks the
 * gallery and is cleared by each action before it runs.
 */
package photoframe.collage.romantic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import photoframe.collage.romantic.adapter.GalleryAdapter;
import photoframe.collage.romantic.gestures.Surface;

public class Edit extends Activity {

	Bitmap thumbnail;
	View view;
	Button wall, shareOn, frameButton, save, changePicButton,sharebtn;
	/**
	 * dir holds temp.jpg for camera captures; onCreate sets it to Temp under external storage when
	 * that is mounted, otherwise to the app's private Temp directory.
	 */
	File dir,filename;
	/**
	 * Request codes that onActivityResult uses to tell a camera capture (100) from a gallery pick
	 * (SELECT_PICTURE, 1).
	 */
	private static final int REQ_IMAGE = 100;
	/**
	 * Static, so it is shared by every instance; onCreate resets it to false because a fresh
	 * layout starts with the gallery in its initial state.
	 */
	public static boolean isGalleryShown;
	public static Gallery gallery;
	Surface surface;
	ImageView frontlay;
	String file, filenam;
	/**
	 * Latest rendering of mainFrame, overwritten by each bm_forSave call; the save, share and
	 * wallpaper paths read it right after refreshing it.
	 */
	Bitmap for_save;
	Bitmap bitmap;
	Bitmap from_uri;
	FrameLayout mainFrame;
	FrameLayout lay2, imageBack;
	int width, height;
	float scale = 0.0f;
	float gogglesize = 0.0f;
	Display metrics;
	String selectedImagePath;
	int SELECT_PICTURE = 1;

	InterstitialAd mInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom frame locks the orientation to its shape: wider than tall gives landscape,
		// anything else, including a square, gives portrait.
		if (Util.isCustom) {
			if (Util.BITMAP.getWidth() > Util.BITMAP.getHeight())
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} 

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit);

		mInterstitialAd = new InterstitialAd(Edit.this);
		mInterstitialAd.setAdUnitId(Util.testID);

		// Closing the ad both queues the next one and runs the save, so a save tapped while an ad
		// was loaded completes only after the ad is dismissed.
		mInterstitialAd.setAdListener(new AdListener() {
			@SuppressLint("NewApi")
			@Override
			public void onAdClosed() {
				// Load the next interstitial.
				requestNewInterstitial();
				savePhoto();
			}

		});
		// Loaded at start so an ad may already be ready when Save is first tapped.
		requestNewInterstitial();


		Util.megabytesFree();
		Prefs.getInstance().loadPrefs(getApplicationContext());
		isGalleryShown = false;

		gallery = (Gallery) findViewById(R.id.gallery1);
		imageBack = (FrameLayout) findViewById(R.id.layout);
		frontlay = (ImageView) findViewById(R.id.imageView2);
		if (Util.isCustom) {

			BitmapDrawable bd = new BitmapDrawable(getResources(), Util.BITMAP);
			frontlay.setBackgroundDrawable(bd);

		} else {
			frontlay.setBackgroundResource(Util.mThumbIds[Util.mSelectedItem]);
		}

		final GalleryAdapter ad = new GalleryAdapter(this, Util.mThumbIds);
		gallery.setAdapter(ad);
		// Opens the gallery on the frame chosen earlier, since Util.mSelectedItem outlives this
		// activity.
		gallery.setSelection(Util.mSelectedItem);
		gallery.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Storing the position keeps the choice for later screens; notifyDataSetChanged
				// refreshes the gallery items before the new frame drawable replaces the front
				// layer.
				Util.mSelectedItem = position;
				ad.notifyDataSetChanged();
				Drawable fr_image = getResources().getDrawable(Util.mThumbIds[position]);
				frontlay.setBackgroundDrawable(fr_image);
			}
		});
		//Buttons
		frameButton = (Button) findViewById(R.id.changeframe);
		save = (Button) findViewById(R.id.savepic);
		wall = (Button) findViewById(R.id.setwallpaper);
		changePicButton = (Button) findViewById(R.id.chanepic);
		shareOn = (Button) findViewById(R.id.sharepic);
		mainFrame = (FrameLayout) findViewById(R.id.main);

		// Fall back to the app's private directory when external storage is not mounted, so
		// takePhoto always has somewhere to write temp.jpg.
		if (isSdCard()) {

			File sdcard = Environment.getExternalStorageDirectory();


			dir = new File(sdcard.getAbsolutePath() + "/Temp");
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} else {

			ContextWrapper cw = new ContextWrapper(Edit.this);
			dir = cw.getDir("Temp", Context.MODE_PRIVATE);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}

		frameButton.setTypeface(Util.getFont3(this));

		save.setTypeface(Util.getFont3(this));
		wall.setTypeface(Util.getFont3(this));

		shareOn.setTypeface(Util.getFont3(this));
		changePicButton.setTypeface(Util.getFont3(this));
		// Shows the photo chosen before this activity opened.
		Dragview(StartScreen.BITMAP);
		if (Util.isCustom) {

			// With a custom image as the frame, the frame picker is hidden.
			frameButton.setVisibility(View.GONE);
		}
		frameButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Toggles the frame gallery, sliding it out when shown and in when hidden, and
				// keeps isGalleryShown in step with its visibility.
				if (isGalleryShown) {
					Animation slideOut = AnimationUtils.makeOutAnimation(Edit.this, true); // animation
					// on
					// navigation
					gallery.startAnimation(slideOut);
					gallery.setVisibility(View.GONE);
					isGalleryShown = false;
				} else {
					Animation slideIn = AnimationUtils.makeInAnimation(Edit.this, false);
					gallery.startAnimation(slideIn);
					gallery.setVisibility(View.VISIBLE);
					isGalleryShown = true;
				}
			}

		});
		save.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				if (isGalleryShown) {
					gallery.setVisibility(View.GONE);
					isGalleryShown = false;
				}
				// With no ad ready the photo is saved at once; otherwise savePhoto runs from
				// onAdClosed.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					savePhoto();
				}
			}

		});
		wall.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (isGalleryShown) {
					gallery.setVisibility(View.GONE);
					isGalleryShown = false;
				}
				set_wallpaper();
			}

		});
		shareOn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (isGalleryShown) {
					gallery.setVisibility(View.GONE);
					isGalleryShown = false;
				}
				share_editedImage();
			}

		});

	}

	// Ad Request
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();
		mInterstitialAd.loadAd(adRequest);
	}


	/**
	 * Reads the file path from the DATA column of the first row, or null with no cursor or no row.
	 */
	public String getPath(Uri uri) {
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor == null) return null;
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		if (!cursor.moveToFirst()) return null;
		return cursor.getString(column_index);
	}

	/**
	 * Reapplies the custom-frame orientation lock before the base class handles the change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (Util.isCustom) {
			if (Util.BITMAP.getWidth() > Util.BITMAP.getHeight())
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} 
		super.onConfigurationChanged(newConfig);
	}

	public static boolean isSdCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				Uri selectedImageUri = data.getData();
				Util.megabytesFree();
				// The path is used only for reading EXIF; if it is null the ExifInterface
				// constructor fails and the catch leaves the orientation normal.
				selectedImagePath = getPath(selectedImageUri);
				System.out.println("Image Path : " + selectedImagePath);

				try {
					InputStream in = null;
					try {
						in = getContentResolver().openInputStream(selectedImageUri);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The decoder rounds the sample size down to a power of two, so 3 acts as 2: a
					// 3000x2000 image decodes to 1500x1000.
					options.inSampleSize = 3;
					// If the stream could not be opened or the image cannot be decoded,
					// selectedBitmap is null and the outer catch swallows the resulting failure,
					// leaving the current photo in place.
					Bitmap selectedBitmap = BitmapFactory.decodeStream(in, null, options);
					if (in != null) in.close();
					// Starts as normal so an unreadable EXIF block means no rotation;
					// orientations not listed below, such as mirrored ones, also keep rotate at 0.
					int orientation = ExifInterface.ORIENTATION_NORMAL;
					int rotate = 0;
					try {
						ExifInterface exif = new ExifInterface(selectedImagePath);
						orientation = exif
								.getAttributeInt(
										ExifInterface.TAG_ORIENTATION,
										ExifInterface.ORIENTATION_NORMAL);
					} catch (Exception e) {
						e.printStackTrace();
					}
					switch (orientation) {
					case ExifInterface.ORIENTATION_NORMAL:
						rotate = 0;
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotate = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotate = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotate = 270;
						break;
					}
					Matrix mat = new Matrix();
					// Rotating by the EXIF angle makes the photo appear upright: a 1500x1000
					// decode tagged ROTATE_90 becomes 1000x1500.
					mat.postRotate(rotate);
					StartScreen.BITMAP = Bitmap.createBitmap(
							selectedBitmap, 0, 0, selectedBitmap.getWidth(),
							selectedBitmap.getHeight(), mat, true);
					Dragview(StartScreen.BITMAP);
					System.gc();
				} catch (Exception e) {
				}


			}
			// Finds temp.jpg in dir. If it is absent, tempFile stays the directory itself, which
			// decodes to null, and the photo is kept.
			if (requestCode == REQ_IMAGE && resultCode == RESULT_OK) {

				File tempFile = dir;
				File[] imgFiles = dir.listFiles();
				for (File file : imgFiles) {
					if (file.getName().equals("temp.jpg")) {
						tempFile = file;
						break;
					}
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 3;
				Bitmap selectedBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
				// An absent or undecodable capture leaves the current photo unchanged.
				if (selectedBitmap == null) return;
				int orientation = ExifInterface.ORIENTATION_NORMAL;
				int rotate = 0;
				try {
					ExifInterface exif = new ExifInterface(tempFile.getAbsolutePath());
					orientation = exif
							.getAttributeInt(
									ExifInterface.TAG_ORIENTATION,
									ExifInterface.ORIENTATION_NORMAL);
				} catch (Exception e) {
					e.printStackTrace();
				}
				switch (orientation) {
				case ExifInterface.ORIENTATION_NORMAL:
					rotate = 0;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				}
				Matrix mat = new Matrix();
				mat.postRotate(rotate);
				StartScreen.BITMAP = Bitmap.createBitmap(
						selectedBitmap, 0, 0, selectedBitmap.getWidth(),
						selectedBitmap.getHeight(), mat, true);
				// Deleting temp.jpg means a later camera result without a new capture finds no
				// file and stops at the null check.
				tempFile.delete();
				Dragview(StartScreen.BITMAP);
				System.gc();

			}
		}
	}



	/**
	 * Hides the gallery first, as the other actions do, then offers the photo source dialog.
	 */
	public void changePic(View v) {
		if (isGalleryShown) {
			gallery.setVisibility(View.GONE);
			isGalleryShown = false;
		}
		performPhoto();

	}

	private void performPhoto() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.option_dlg);
		Button select = (Button) dialog.findViewById(R.id.select);
		Button take = (Button) dialog.findViewById(R.id.take);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);

		cancel.setTypeface(Util.getFont3(this));
		select.setTypeface(Util.getFont3(this));
		take.setTypeface(Util.getFont3(this));

		select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each choice starts its activity and then dismisses the dialog; the result comes
				// back through onActivityResult.
				selectPhoto();
				dialog.dismiss();
			}
		});
		take.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	private void selectPhoto() {
		Intent in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(in, SELECT_PICTURE);
	}

	private void takePhoto() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Same directory and name that the REQ_IMAGE branch of onActivityResult searches for.
		File file = new File(dir, "temp.jpg");

		// From Android 7 on, file URIs passed in intents are rejected, so the camera gets a
		// FileProvider content URI under the package name plus ".provider"; older versions take a
		// plain file URI.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(),
					getPackageName() + ".provider", file));
		} else {
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		}

		startActivityForResult(cameraIntent, REQ_IMAGE);
	}

	public void Dragview(Bitmap res) {
		// R.id.layout is the same container held in imageBack, the layer under the frame image.
		lay2 = (FrameLayout) findViewById(R.id.layout);
		// view and surface refer to the same Surface. Removing the old views first keeps exactly one
		// photo layer.
		view = surface = new Surface(this, res);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		view.setLayoutParams(params);
		lay2.removeAllViews();
		lay2.addView(view);
	}


	//convert to bitmap 

	public void bm_forSave(View v) {
		// RGB_565 has no alpha channel and uses two bytes per pixel, so a 1080x1920 frame takes
		// about 4 MB and the capture is fully opaque.
		for_save = Bitmap.createBitmap(v.getWidth(),
				v.getHeight(), Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(for_save);
		// Drawing the view tree, rather than the photo alone, bakes the current drag position and
		// the frame overlay into the result.
		v.draw(canvas);
	}

	// Savephoto into SDCard 
	@SuppressLint("NewApi")
	private void savePhoto() {
		bm_forSave(mainFrame);
		// Saves go to DCIM/Romantic Frames under external storage, created on first use.
		File file = new File (Environment.getExternalStorageDirectory() + File.separator + "DCIM", "Romantic Frames");
		file.mkdirs();
		int num = 0;
		String fileName = "image_" + num + ".jpg";

		File imageFile = new File(file, fileName);
		// Picks the first unused index: with image_0 and image_1 present, the new file is
		// image_2.jpg.
		while (imageFile.exists()) {
			num++;
			fileName = "image_" + num + ".jpg";
			imageFile = new File(file, fileName);
		}

		try {


			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// JPEG at quality 80 is compressed into memory first, then written to the file in one
			// call.
			for_save.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

			FileOutputStream output = new FileOutputStream(imageFile);

			output.write(bytes.toByteArray());
			output.flush();
			output.close();
			// Scanning the new file lets gallery apps list it without waiting for a full media
			// scan.
			MediaScannerConnection.scanFile(this,
					new String[] { imageFile.getAbsolutePath() }, null,
					null);

			Toast.makeText(getApplicationContext(),getResources().getString(R.string.savedsucc), Toast.LENGTH_SHORT).show();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();
		}

	}
	// set wallpaper
	public void set_wallpaper() {
		bm_forSave(mainFrame);
		try {
			Matrix matrix = new Matrix();
			// A -360 degree turn is a full rotation, so the wallpaper bitmap keeps the capture's
			// size and orientation.
			matrix.postRotate(-360);
			Bitmap rotatedBitmap = Bitmap.createBitmap(for_save, 0, 0,
					for_save.getWidth(), for_save.getHeight(), matrix,
					true);
			WallpaperManager myWallpaperManager = WallpaperManager
					.getInstance(this);

			myWallpaperManager.setBitmap(rotatedBitmap);
			Toast.makeText(getApplicationContext(), "Wallpaper set successfully",
					Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "Sorry! An error occurred.",
					Toast.LENGTH_SHORT).show();
		}

	}

	//On share the final image 
	public void share_editedImage() {
		bm_forSave(mainFrame);


		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		// One fixed file name, so each share overwrites the previous image.
		File file = new File(extStorageDirectory, "Romantc_Frames.PNG");


		try {

			FileOutputStream out = new FileOutputStream(file);

			// PNG is lossless, so the quality value of 100 has no effect.
			for_save.compress(Bitmap.CompressFormat.PNG, 100, out);

			out.flush();
			out.close();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		// The share intent is sent even if writing the file failed, because the catches above only
		// print the error.
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/png");


		share.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });


		share.putExtra(Intent.EXTRA_SUBJECT, "Romantc Photo Frames");
		share.putExtra(
				Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=photoframe.collage.romantic");
		// Same FileProvider rule as takePhoto: receiving apps from Android 7 on need a content
		// URI.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(),
					getPackageName() + ".provider", file));
		} else {
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		}


		startActivity(Intent.createChooser(share, "Share Image Via :"));



	}

	/**
	 * Back first closes an open frame gallery; only a second press leaves the activity.
	 */
	public void onBackPressed() {
		if (isGalleryShown) {
			Animation slideOut = AnimationUtils.makeOutAnimation(Edit.this,
					true);
			gallery.startAnimation(slideOut);
			gallery.setVisibility(View.GONE);
			isGalleryShown = false;
		} else {
			super.onBackPressed();
		}
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}
}
