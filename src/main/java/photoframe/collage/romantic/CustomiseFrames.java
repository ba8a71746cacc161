/*
 * Lets the user cut a shaped transparent window into a frame image and passes the result on to the
 * editing screen. In onCreate, the frame from Util.CUSTOMFRAME is stretched once to the screen
 * size. After that, every touch, size change, shape pick or outline toggle calls
 * punchAHoleInABitmap with the current x, y, size, position and isBlur fields. That method redraws
 * the frame into one reusable bitmap, clears the chosen shape out of it and can stroke a white
 * outline around the cut. The result is shown in scratch_view and published as Util.BITMAP, and
 * the next button moves on to Edit, through an interstitial ad when one has loaded.
 */
package photoframe.collage.romantic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import photoframe.collage.romantic.adapter.SpinnerAdapter;

/**
 * Registers itself as the touch listener of scratch_view, so dragging a finger over the image
 * moves the hole.
 */
public class CustomiseFrames extends Activity implements View.OnTouchListener {


    SeekBar sizeBar;
    Button hide;
    LinearLayout controlsTop,controlsBottom ;
    Spinner shapeSpinner;
    FrameLayout screen;
    ImageView option, blur, scratch_view;
    /**
     * x and y hold the hole's anchor in scratch_view coordinates. For circles, polygons and stars
     * it is the centre; for the rectangle-based shapes it is the top-left corner. size is the seek
     * bar progress and is added to radius1.
     */
    float x, size;
    float y;
    /**
     * Base extent added to size for every shape, so at progress 0 the shape still spans 100
     * pixels.
     */
    float radius1 = 100f;
    float g;
    /**
     * Index of the selected spinner entry, mapped in punchAHoleInABitmap: 0 two-curve path, 1
     * hexagon, 2 octagon, 3 circle, 4 rounded rectangle, 5 to 7 stars, 8 rectangle, 9 pie, 10
     * combined cut. Any other value leaves the frame uncut.
     */
    int position;


    /**
     * Single drawing target reused by every punch call, so its contents are overwritten each time.
     * bm2 and Util.BITMAP end up pointing at this same object, except after an OutOfMemoryError,
     * when a fresh bitmap replaces it.
     */
    Bitmap bitmap = null;

    /**
     * bm1 is the screen-sized copy of the frame that every redraw starts from, and bm2 is the last
     * result. Both are static, so every instance of this activity shares them.
     */
    static Bitmap bm1, bm2;
    /**
     * Built by setStar, setPolygon or the position-0 branch and drawn straight afterwards by
     * punchAHoleInABitmap, so it must be rebuilt before each draw that uses it.
     */
    Path path;

    int width;
    int height;
    int yDim;
    int xDim;
    Matrix inverse;
    int r = 0;
    Context ctx;

    /**
     * When true, the hole gets a white outline; the blur button flips it.
     */
    boolean isBlur = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Locks the orientation to the frame's aspect ratio so the frame is stretched over a
        // screen of similar shape. A square frame counts as portrait.
        if (Util.CUSTOMFRAME.getWidth() > Util.CUSTOMFRAME.getHeight()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        setContentView(R.layout.customise_frame);

        // The ad listener continues to Edit once the ad is closed and then preloads the next ad.
        // When an ad is shown, navigation therefore happens here rather than in next.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Util.testID);
        mInterstitialAd.setAdListener(new AdListener() {
            @SuppressLint("NewApi")
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
                Util.isCustom = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Intent intent1 = new Intent(CustomiseFrames.this, Edit.class);
                    Bundle bl = ActivityOptions
                            .makeCustomAnimation(getApplicationContext(),
                                    R.anim.anim1, R.anim.anim2).toBundle();
                    startActivity(intent1, bl);
                } else {
                    startActivity(new Intent(CustomiseFrames.this, Edit.class));
                }
            }
        });
        requestNewInterstitial();

        hide = (Button) findViewById(R.id.hide);

        controlsTop = (LinearLayout) findViewById(R.id.sc1);
        controlsBottom = (LinearLayout) findViewById(R.id.sc2);
        screen = (FrameLayout) findViewById(R.id.screen);
        option = (ImageView) findViewById(R.id.option);

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();


        // These local width and height hide the fields. Integer division puts the first hole at
        // the display centre, e.g. a 1080 by 1920 display gives x 540 and y 960.
        int width = display.getWidth();
        int height = display.getHeight();
        x = width / 2;
        y = height / 2;


        Prefs.getInstance().loadPrefs(getApplicationContext());


        blur = (ImageView) findViewById(R.id.blur);
        scratch_view = (ImageView) findViewById(R.id.scratch_view);


        TextView sizeLabel = (TextView) findViewById(R.id.size);
        TextView shapeLabel = (TextView) findViewById(R.id.shape);

        sizeLabel.setTypeface(Util.getFont3(CustomiseFrames.this));
        shapeLabel.setTypeface(Util.getFont3(CustomiseFrames.this));
        shapeSpinner = (Spinner) findViewById(R.id.intervalSpinner);
        // The spinner entries come from R.array.shape, and their order must match the position
        // branches in punchAHoleInABitmap.
        SpinnerAdapter adapter = new SpinnerAdapter(
                this,
                getResources().getStringArray(R.array.shape));
        shapeSpinner.setAdapter(adapter);
        scratch_view.setOnTouchListener(this);

        bm1 = Util.CUSTOMFRAME;


        Util.megabytesFree();

        // From here on bm1 is exactly the screen size. The bitmap is created at the same size, so
        // the frame can be drawn into it at 0,0 without scaling.
        bm1 = resizeImage(bm1);

        bitmap = Bitmap.createBitmap(bm1.getWidth(), bm1.getHeight(), Bitmap.Config.ARGB_8888);

        // The instructions dialog keeps appearing on each launch until its rate button sets Prefs
        // done.
        if (!Prefs.getInstance().done) {
            showInstructions();
        }
        scratch_view.setImageBitmap(bm1);


        // Flips isBlur and redraws at the current x, y, so the outline appears or vanishes at
        // once. Both branches redraw the same way; only the icon and the flag differ.
        blur.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isBlur) {

                    blur.setImageResource(R.drawable.blur_on);
                    isBlur = false;

                    bm2 = punchAHoleInABitmap(bm1, x, y);
                    scratch_view.setImageBitmap(bm2);

                    Util.BITMAP = bm2;
                } else {
                    blur.setImageResource(R.drawable.blur_off);
                    isBlur = true;

                    bm2 = punchAHoleInABitmap(bm1, x, y);
                    scratch_view.setImageBitmap(bm2);
                    Util.BITMAP = bm2;
                }

            }
        });

        sizeBar = (SeekBar) findViewById(R.id.PRICEseekBarID);
        // size takes whatever progress the bar keeps after being asked for 200, so the starting
        // hole depends on the bar's maximum in the layout.
        sizeBar.setProgress(200);
        size = sizeBar.getProgress();
        // Redraw the hole whenever the size changes
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress step triggers one full redraw of the bitmap.
                size = progress;
                System.out.println();


                bm2 = punchAHoleInABitmap(bm1, x, y);
                scratch_view.setImageBitmap(bm2);
                Util.BITMAP = bm2;


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @SuppressLint("NewApi")
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        shapeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int position, long id) {

                // Writes the outer field explicitly because the parameter of the same name hides
                // it.
                CustomiseFrames.this.position = position;
                bm2 = punchAHoleInABitmap(bm1, x, y);
                scratch_view.setImageBitmap(bm2);
                Util.BITMAP = bm2;

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                System.out.println();

            }
        });

        option.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Util.isShow being true means the controls are hidden and the option button is
                // visible. This listener shows the controls and clears the flag; the hide listener
                // below does the reverse.
                if (Util.isShow) {
                    AlphaAnimation anim = new AlphaAnimation(0f, 1f);
                    anim.setInterpolator(new DecelerateInterpolator());

                    anim.setDuration(200);

                    controlsTop.setAnimation(anim);
                    controlsTop.setVisibility(View.VISIBLE);

                    controlsBottom.setAnimation(anim);
                    controlsBottom.setVisibility(View.VISIBLE);

                    hide.setVisibility(View.VISIBLE);
                    option.setVisibility(View.GONE);

                    Util.isShow = false;
                }

            }
        });

        hide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!Util.isShow) {
                    AlphaAnimation anim = new AlphaAnimation(1f, 0f);
                    anim.setInterpolator(new AccelerateInterpolator());

                    anim.setDuration(200);

                    controlsTop.setAnimation(anim);
                    controlsTop.setVisibility(View.GONE);

                    controlsBottom.setAnimation(anim);
                    controlsBottom.setVisibility(View.GONE);

                    hide.setVisibility(View.GONE);
                    option.setVisibility(View.VISIBLE);

                    Util.isShow = true;
                }

            }
        });


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Requests the same locked orientation again on every configuration change, so the screen
        // keeps matching the frame's shape.
        if (Util.CUSTOMFRAME.getWidth() > Util.CUSTOMFRAME.getHeight()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        super.onConfigurationChanged(newConfig);

    }

    InterstitialAd mInterstitialAd;

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);

    }


    @SuppressLint("NewApi")
    private Bitmap resizeImage(Bitmap background) {
        // Stretches the frame to the full display size without keeping its aspect ratio. For
        // example, a 600 by 800 frame on a 1080 by 1920 display is scaled by 1.8 across and 2.4
        // down. A null input returns null.
        if (background != null) {

            Point ss = new Point();
            getWindowManager().getDefaultDisplay().getSize(ss);
            int width = ss.x;
            int height = ss.y;

            Bitmap resizedBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resizedBitmap);
            canvas.drawBitmap(background, null, new Rect(0, 0, width, height),
                    null);

            return resizedBitmap;
        }
        return null;
    }


    @SuppressLint("NewApi")
    public void next(View v) {
        // If the ad has loaded, it is shown and onAdClosed continues to Edit; otherwise the same
        // navigation runs straight away.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Util.isCustom = true;
            // ActivityOptions.makeCustomAnimation needs Jelly Bean, so older versions start Edit
            // without the custom transition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Intent intent = new Intent(CustomiseFrames.this, Edit.class);
                Bundle bl = ActivityOptions
                        .makeCustomAnimation(getApplicationContext(),
                                R.anim.anim1, R.anim.anim2).toBundle();
                startActivity(intent, bl);
            } else {
                startActivity(new Intent(CustomiseFrames.this, Edit.class));
            }
        }

    }

    /**
     * The parameters x and y hide the fields of the same name, and the round-rectangle branches
     * use these parameters as corner radii.
     */
    private Bitmap punchAHoleInABitmap(Bitmap src, float x, float y) {
        float imageYCoord = y;
        float imageXCoord = x;

        try {
            Util.megabytesFree();
            // The source is drawn first and the shape cleared afterwards, so the area outside the
            // shape keeps the frame and the area inside becomes transparent.
            final Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint();
            canvas.drawBitmap(src, 0, 0, paint);
            paint.setAntiAlias(true);
            // CLEAR makes every pixel the shape covers fully transparent, so whatever lies behind
            // scratch_view shows through the hole.
            paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));

            Paint p = new Paint();

            canvas.drawBitmap(src, 0, 0, p);
            p.setAntiAlias(true);
            p.setStyle(Style.STROKE);
            p.setColor(Color.WHITE);
            p.setStrokeWidth(6.0f);
            p.setStyle(Style.STROKE);
            // SRC_IN keeps the white stroke only where the destination still has alpha. After the
            // clear, the 6 pixel outline therefore shows only on the opaque side of the hole's
            // edge.
            p.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
            // The rectangle-based shapes use the anchor as their top-left corner. With size 200
            // and radius1 100, a touch at 540, 960 gives a 300 pixel square from 540, 960 to 840,
            // 1260.
            RectF rectF = new RectF(imageXCoord, imageYCoord, (imageXCoord + size + radius1), (imageYCoord + size + radius1));


            // Worked example with size 200 and anchor 540, 960: width is (int)(300 + 300 * 1.3) =
            // 690 and height is 300, and the anchor shifts to 240, 860. The path starts at 585,
            // 935 (width / 2 and height / 4 are integer divisions), dips to 585, 1160 and comes
            // back to its start.
            if (position == 0) {
                imageXCoord = imageXCoord - size * 1.5f;
                imageYCoord = imageYCoord - 100f;
                int width = (int) ((int) size + (int) radius1 + ((int) size + (int) radius1) * 1.3);
                int height = (int) size + (int) radius1;

                path = new Path();

                path.moveTo(imageXCoord + width / 2, imageYCoord + height / 4);
                path.cubicTo((imageXCoord + width / 5), imageYCoord, imageXCoord + width / 4, imageYCoord + 4 * height / 5, imageXCoord + width / 2, imageYCoord + height);
                path.cubicTo(imageXCoord + 3 * width / 4, imageYCoord + 4 * height / 5, imageXCoord + 4 * width / 5, imageYCoord, imageXCoord + width / 2, imageYCoord + height / 4);

                canvas.drawPath(path, paint);
                if (isBlur) {
                    canvas.drawPath(path, p);
                }

            } else if (position == 1) {

                // setPolygon stores its result in the path field, which the next line draws. With
                // s = 6 and radius 300, the vertices are 60 degrees apart, the first at 840, 960
                // for an anchor of 540, 960.
                setPolygon(imageXCoord, imageYCoord, radius1 + size, 6);
                canvas.drawPath(path, paint);
                if (isBlur) {
                    canvas.drawPath(path, p);
                }

            } else if (position == 2) {
                setPolygon(imageXCoord, imageYCoord, radius1 + size, 8);
                canvas.drawPath(path, paint);
                if (isBlur) {
                    canvas.drawPath(path, p);
                }


            } else if (position == 3) {
                canvas.drawCircle(imageXCoord, imageYCoord, radius1 + size, paint);
                if (isBlur) {
                    canvas.drawCircle(imageXCoord, imageYCoord, radius1 + size, p);
                }

            } else if (position == 4) {
                canvas.drawRoundRect(rectF, x, y, paint);
                if (isBlur) {
                    canvas.drawRoundRect(rectF, x, y, p);
                }
            } else if (position == 5) {
                // Five points with an inner radius of 0.6 times the outer. A radius of 300 puts
                // the points 300 pixels out and the notches 180 pixels out, ten vertices in all.
                setStar(imageXCoord, imageYCoord, (radius1 + size), (radius1 + size) * 0.6f, 5);
                canvas.drawPath(path, paint);
                if (isBlur) {
                    canvas.drawPath(path, p);
                }

            } else if (position == 6) {
                setStar(imageXCoord, imageYCoord, (radius1 + size), (radius1 + size) * 0.6f, 6);
                canvas.drawPath(path, paint);
                if (isBlur) {
                    canvas.drawPath(path, p);
                }

            } else if (position == 7) {
                setStar(imageXCoord, imageYCoord, radius1 + size, (radius1 + size) * 0.6f, 10);
                canvas.drawPath(path, paint);
                if (isBlur) {
                    canvas.drawPath(path, p);
                }

            } else if (position == 8) {
                canvas.drawRect(rectF, paint);
                if (isBlur) {
                    canvas.drawRect(rectF, p);
                }

            } else if (position == 9) {
                // A 320 degree sweep from angle 0 with useCenter true cuts a pie that leaves a 40
                // degree wedge of the frame.
                canvas.drawArc(rectF, 0, 320, true, paint);
                if (isBlur) {
                    canvas.drawArc(rectF, 0, 320, true, p);
                }

            } else if (position == 10) {
                // Clears a rectangle, a circle and a rounded rectangle together. This branch draws
                // no outline whatever isBlur is.
                canvas.drawRect(rectF, paint);
                canvas.drawCircle(imageXCoord, imageYCoord, radius1 + size, paint);
                canvas.drawRoundRect(rectF, x, y, paint);
            }

        } catch (OutOfMemoryError e) {

            // On OutOfMemoryError, a new bitmap of the source's size replaces the shared one and
            // the same drawing steps run again on it. When shapes are added or changed, this block
            // has to stay in step with the try block.
            Util.megabytesFree();
            bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint();
            canvas.drawBitmap(src, 0, 0, paint);
            paint.setAntiAlias(true);
            paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));

            Paint p = new Paint();

            canvas.drawBitmap(src, 0, 0, p);
            p.setAntiAlias(true);
            p.setStyle(Style.STROKE);
            p.setColor(Color.WHITE);
            p.setStrokeWidth(6.0f);
            p.setStyle(Style.STROKE);
            p.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
            RectF rectF = new RectF(imageXCoord, imageYCoord, (imageXCoord + size + radius1), (imageYCoord + size + radius1));


            if (position == 0) {
                imageXCoord = imageXCoord - size * 1.5f;
                imageYCoord = imageYCoord - 100f;
                int width = (int) ((int) size + (int) radius1 + ((int) size + (int) radius1) * 1.3);
                int height = (int) size + (int) radius1;

                path = new Path();

                path.moveTo(imageXCoord + width / 2, imageYCoord + height / 4);
                path.cubicTo((imageXCoord + width / 5), imageYCoord, imageXCoord + width / 4, imageYCoord + 4 * height / 5, imageXCoord + width / 2, imageYCoord + height);
                path.cubicTo(imageXCoord + 3 * width / 4, imageYCoord + 4 * height / 5, imageXCoord + 4 * width / 5, imageYCoord, imageXCoord + width / 2, imageYCoord + height / 4);

                canvas.drawPath(path, paint);
                if (isBlur) {
                    canvas.drawPath(path, p);
                }

            } else if (position == 1) {

                setPolygon(imageXCoord, imageYCoord, radius1 + size, 6);
                canvas.drawPath(path, paint);
                if (isBlur) {
                    canvas.drawPath(path, p);
                }

            } else if (position == 2) {
                setPolygon(imageXCoord, imageYCoord, radius1 + size, 8);
                canvas.drawPath(path, paint);
                if (isBlur) {
                    canvas.drawPath(path, p);
                }


            } else if (position == 3) {
                canvas.drawCircle(imageXCoord, imageYCoord, radius1 + size, paint);
                if (isBlur) {
                    canvas.drawCircle(imageXCoord, imageYCoord, radius1 + size, p);
                }

            } else if (position == 4) {
                canvas.drawRoundRect(rectF, x, y, paint);
                if (isBlur) {
                    canvas.drawRoundRect(rectF, x, y, p);
                }
            } else if (position == 5) {
                setStar(imageXCoord, imageYCoord, (radius1 + size), (radius1 + size) * 0.6f, 5);
                canvas.drawPath(path, paint);
                if (isBlur) {
                    canvas.drawPath(path, p);
                }

            } else if (position == 6) {
                setStar(imageXCoord, imageYCoord, (radius1 + size), (radius1 + size) * 0.6f, 6);
                canvas.drawPath(path, paint);
                if (isBlur) {
                    canvas.drawPath(path, p);
                }

            } else if (position == 7) {
                setStar(imageXCoord, imageYCoord, radius1 + size, (radius1 + size) * 0.6f, 10);
                canvas.drawPath(path, paint);
                if (isBlur) {
                    canvas.drawPath(path, p);
                }

            } else if (position == 8) {
                canvas.drawRect(rectF, paint);
                if (isBlur) {
                    canvas.drawRect(rectF, p);
                }

            } else if (position == 9) {
                canvas.drawArc(rectF, 0, 320, true, paint);
                if (isBlur) {
                    canvas.drawArc(rectF, 0, 320, true, p);
                }

            } else if (position == 10) {
                canvas.drawRect(rectF, paint);
                canvas.drawCircle(imageXCoord, imageYCoord, radius1 + size, paint);
                canvas.drawRoundRect(rectF, x, y, paint);
            }
        }


        // Returns the shared bitmap, so callers hold the same object that the next call will
        // overwrite.
        return bitmap;


    }

    @SuppressLint("NewApi")
    private Point getScreenSize() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Alternates s outer points, spaced 2π/s apart and starting to the right of the centre, with s
     * inner points halfway between them at inRadius_. That gives 2s vertices, and the result
     * replaces the path field.
     */
    public void setStar(float cx, float cy, float radius, float inRadius_, int s) {
        double angle = Math.PI * 2 / s;
        path = new Path();
        path.reset();
        path.moveTo((float) (cx + Math.cos(0) * radius), (float) (cy + Math.sin(0) * radius));
        path.lineTo((float) (cx + Math.cos(0 + angle / 2) * inRadius_), (float) (cy + Math.sin(0 + angle / 2) * inRadius_));
        // The loop starts at 1 because the outer point at angle 0 and the first notch were added
        // before it. close then joins the last notch back to the first point.
        for (int i = 1; i < s; i++) {
            path.lineTo((float) (cx + Math.cos(angle * i) * radius),
                    (float) (cy + Math.sin(angle * i) * radius));
            path.lineTo((float) (cx + Math.cos(i * angle + angle / 2) * inRadius_), (float) (cy + Math.sin(i * angle + angle / 2) * inRadius_));
        }
        path.close();
    }


    /**
     * Places s vertices on a circle of the given radius, the first directly right of the centre at
     * angle 0, and replaces the path field. For example, s = 8 gives 45 degree steps.
     */
    public void setPolygon(float cx, float cy, float radius, int s) {
        path = new Path();
        double angle = Math.PI * 2 / s;
        path.reset();
        path.moveTo((float) (cx + Math.cos(0) * radius), (float) (cy + Math.sin(0) * radius));
        for (int i = 1; i < s; i++) {
            path.lineTo((float) (cx + Math.cos(angle * i) * radius), (float) (cy + Math.sin(angle * i) * radius));
        }
        path.close();
    }


    @Override
    public void onBackPressed() {
        // Clears the flag shared through Util, so a hidden-controls state is not carried into the
        // next visit.
        Util.isShow = false;
        super.onBackPressed();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // These view coordinates are used directly as bitmap pixel positions, with no mapping for
        // any scaling of the image inside scratch_view.
        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = eventX;
                y = eventY;
                // Down and move cut the hole at the finger. Up only records the final position,
                // which later redraws from the size bar, spinner or blur button reuse.
                bm2 = punchAHoleInABitmap(bm1, x, y);
                scratch_view.setImageBitmap(bm2);
                Util.BITMAP = bm2;

                scratch_view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                x = eventX;
                y = eventY;
                scratch_view.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                x = eventX;
                y = eventY;
                bm2 = punchAHoleInABitmap(bm1, x, y);
                scratch_view.setImageBitmap(bm2);


                Util.BITMAP = bm2;

                scratch_view.invalidate();
                break;
            default:
                break;
        }
        // Returning true consumes the event, so scratch_view keeps receiving the move and up
        // events of the same gesture.
        return true;
    }


    private void showInstructions(){
        // The dialog can be closed by back or by a touch outside it. Like the exit button, those
        // paths close it without saving, so it appears again on the next launch.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.instruction_dlg);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView rateBtn = (TextView) dialog.findViewById(R.id.rate);
        TextView exitBtn = (TextView) dialog.findViewById(R.id.exit);
        TextView desc = (TextView) dialog.findViewById(R.id.desc);
        rateBtn.setTypeface(Util.getFont3(this));

        desc.setText(getResources().getString(R.string.info));
        TextView title = (TextView) dialog.findViewById(R.id.head);
        title.setTypeface(Util.getFont3(this));


        exitBtn.setTypeface(Util.getFont3(this));

        desc.setTypeface(Util.getFont3(this));

        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button saves the done flag, after which onCreate skips the dialog.
                Prefs.getInstance().done = true;
                Prefs.getInstance().savePrefs(getApplicationContext());
                dialog.dismiss();


            }
        });

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();



    }
}
