/*
 * Builds a news-style image from two text fields, a chosen style and an optional background photo,
 * shows it as a preview, and shares it as a JPEG. Edits, style changes and new backgrounds only
 * set flags; a background thread polls them every 100 ms and calls render, which builds the image
 * through GetFinalImage and ImageProcessing and posts the result to the UI thread. Backgrounds
 * come from the gallery or camera through onActivityResult, which resizes them before storing. Ad
 * pacing is shared state: addWatchDog accumulates user activity, while skipAdsForThisNews and the
 * rewarded video decide whether ShowAds shows an interstitial or the video offer.
 */
package com.fenvitec.youthiarealnewscreator;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Registers itself as the rewarded video listener so that onRewardedVideoCompleted can turn on ad
 * skipping.
 */
public class MainActivity extends AppCompatActivity
implements RewardedVideoAdListener
{
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, so this value
     * and REQUEST_IMAGE_CAPTURE must stay different.
     */
    private int REQUEST_LOAD_IMAGE=1;
    String picturePath="";
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Polled and cleared by the render thread; setting it to true schedules one render within
     * about 100 ms. It starts as true, so the first preview is drawn without any user input.
     */
    boolean hasUIChanges=true;
    /**
     * Preview size, read by render on the UI thread before each render; 10 is only the value
     * before the first read.
     */
    int imageViewWidth=10,imageViewHeight=10;
    int addWatchDog=0;
    boolean promtToLikeOnPlayStore = false;
    /**
     * JPEG bytes of the resized background from onActivityResult; BackBitmap is decoded from them.
     */
    byte[] backImageBuffer=null;
    private Bitmap BackBitmap,CapturePhoto_mImageBitmap;
    private String CapturePhoto_mCurrentPhotoPath;
    Bitmap createdBitmap = null;

    int showCounter = 0;
    boolean weCanShowAVideoAdOffer = false;
    /**
     * True for the first news after the first launch and after a completed rewarded video; ShowAds
     * then shows nothing, and ShareB_Click clears it once that news is shared.
     */
    boolean skipAdsForThisNews=false;

    ArrayList<NewsStyleThumbnailSpinnerItem> newsStyleSpinnerArrayList;

    NewsStyleSpinnerAdapter newsStyleSpinnerAdapter;
    /**
     * The two arrays below are indexed by spinner position and sized from the adapter count in
     * onCreate.
     */
    ImageView[] newsStyleThumbnailsRequireingUpdate;
    Bitmap[] newsStyleThumbnailsCachedBitmaps;
    Bitmap finalBitmapCached;
    boolean[] inputsHaveChanged;
    Thread renderThread;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The camera app may outlive this instance; its result is read from the saved path.
        if(savedInstanceState!=null)
            CapturePhoto_mCurrentPhotoPath = savedInstanceState.getString("CapturePhoto_mCurrentPhotoPath");

        // Permits disk and network work on the UI thread, where ShareB_Click writes and shares the
        // image file.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Asks for external storage write access, which saveImage and createImageFile need.
        checkPremission();


        //AdMob init
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
        //-----
        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // Completion of a rewarded video arrives in onRewardedVideoCompleted below.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        //---

        LoadAds();

        final Spinner spinner = findViewById(R.id.styleS);


        //------------------------
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Mehr Nastaliq Web version 1.0 beta.ttf");

        ((EditText)findViewById(R.id.headingET)).setTypeface(myTypeface);
        ((EditText)findViewById(R.id.subHeadingET)).setTypeface(myTypeface);


        //------------------------Add dummy data
        ((EditText)findViewById(R.id.headingET)).setText("\u0627\u0628 \u0627\u0686\u06be\u06cc \u062e\u0628\u0631\u06cc\u06ba \u0633\u0646\u0646\u06d2 \u06a9\u06d2 \u0644\u06cc\u06d2 \n \u06a9\u0627\u0645 \u06a9\u0627 \u0627\u0646\u062a\u0638\u0627\u0631 \u06a9\u0631\u0646\u06d2 \u06a9\u06cc \u0636\u0631\u0648\u0631\u062a \u0646\u06c1\u06cc\u06ba!\u06d4\n" +
                "\u0645\u0646 \u067e\u0633\u0646\u062f \u062e\u0628\u0631 \u0628\u0646\u0627\u0626\u06cc\u06ba\u06d4");
        ((EditText)findViewById(R.id.subHeadingET)).setText("\u067e\u0627\u06a9\u0633\u062a\u0627\u0646\u06cc \u0627\u0646\u062c\u0646\u06cc\u0626\u0631\u0632 \u06a9\u06cc \u0627\u06cc\u06a9 \u0646\u0626\u06cc \u0627\u06cc\u062c\u0627\u062f!!!\u06d4");


        // Background loop that re-renders the preview whenever the inputs change
        renderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    do{
                        // The 100 ms sleep sets the poll rate and is where onDestroy's interrupt
                        // ends the loop; render catches only Exception, so a pending interrupt
                        // makes the next sleep throw at once.
                        Thread.sleep(100);
                        if(hasUIChanges){
                            // Cleared before rendering, so a change made during a render sets the
                            // flag again and causes one more pass.
                            hasUIChanges = false;


                            try{
                                // Exceptions are swallowed so that a failed render does not end
                                // the loop; the thread ends only on InterruptedException, which
                                // onDestroy brings about.
                                render();
                            }catch (Exception ex){}


                        }
                    }while(1==1);

                } catch (InterruptedException e) {
                    // Reached only through onDestroy's interrupt, after which the thread ends.
                    Log.e("","");
                }

            }
        });
        // Started before the arrays below are created; the first render comes after the initial
        // sleep and touches none of them.
        renderThread.start();


        // Add the text change listener
        TextWatcher txtWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is added after the sample text is set, so that text does not count
                // as an edit; it still shows because hasUIChanges starts true.
                hasUIChanges=true;
                for(int i = 0;i!=inputsHaveChanged.length;i++){
                    inputsHaveChanged[i]=true;
                }
                // One point per edit towards the ad threshold described in ShowAds.
                addWatchDog++;
            }
        };

        ((EditText)findViewById(R.id.headingET)).addTextChangedListener(txtWatcher);
        ((EditText)findViewById(R.id.subHeadingET)).addTextChangedListener(txtWatcher);



        ((Spinner)findViewById(R.id.styleS)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hasUIChanges=true;
                for(int i = 0;i!=inputsHaveChanged.length;i++){
                    inputsHaveChanged[i]=true;
                }
                // A style change triggers an ad request as well as a re-render, as the button
                // handlers do.
                LoadAds();
                addWatchDog+=30;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                hasUIChanges=true;
                for(int i = 0;i!=inputsHaveChanged.length;i++){
                    inputsHaveChanged[i]=true;
                }
            }
        });

        //---
        // Initialize array list with items.

        newsStyleSpinnerArrayList = new ArrayList<>();
        // Each label must equal, character for character, one of the strings tested in
        // GetFinalImage, including the trailing space on the third; otherwise GetFinalImage
        // returns null and nothing is drawn for that style.
        newsStyleSpinnerArrayList.add(new NewsStyleThumbnailSpinnerItem(
                "\u062c\u06cc\u0648 -- \u0628\u0631\u06cc\u06a9\u0646\u06af \u0646\u06cc\u0648\u0632",
                R.drawable.geo_news_breaking));

        newsStyleSpinnerArrayList.add(new NewsStyleThumbnailSpinnerItem(
                "92 \u0646\u06cc\u0648\u0632 -- \u0628\u0631\u06cc\u06a9\u0646\u06af \u0646\u06cc\u0648\u0632",
                R.drawable._92newsbreaking));

        newsStyleSpinnerArrayList.add(new NewsStyleThumbnailSpinnerItem(
                "ARY \u0646\u06cc\u0648\u0632 -- \u0628\u0631\u06cc\u06a9\u0646\u06af \u0646\u06cc\u0648\u0632 ",
                R.drawable.ary_news_breaking));

        newsStyleSpinnerArrayList.add(new NewsStyleThumbnailSpinnerItem(
                "\u0633\u0645\u0627\u0614 -- \u0628\u0631\u06cc\u06a9\u0646\u06af \u0646\u06cc\u0648\u0632",
                R.drawable.samaa_breaking));

        newsStyleSpinnerArrayList.add(new NewsStyleThumbnailSpinnerItem(
                "\u0633\u0645\u0627\u0611\u0614 -- \u0641\u0644\u06cc\u0634\u0631",
                R.drawable.samaa_flash));

        newsStyleSpinnerArrayList.add(new NewsStyleThumbnailSpinnerItem(
                "\u062c\u06cc\u0648 -- \u0633\u0644\u06cc\u0645 \u0635\u0627\u0641\u06cc",
                R.drawable.saleem_safi));


        // The adapter calls back into the listener below whenever it binds a thumbnail to an
        // ImageView.
        newsStyleSpinnerAdapter = new NewsStyleSpinnerAdapter(
                this, newsStyleSpinnerArrayList);

        // Each thumbnail is a full render of the current inputs in that style, cached per position
        // until its flag in inputsHaveChanged says the inputs moved on.
        newsStyleSpinnerAdapter.setGetImageListener(new SetImageUpdatePointHandler() {
            @Override
            public void UpdateImageTarget(int pos, ImageView targetIV) {

                // A stale flag drops the cached bitmap; clearing the flag next means the rebuild
                // happens once per change, not on every bind.
                if(inputsHaveChanged[pos])
                    newsStyleThumbnailsCachedBitmaps[pos]=null;

                inputsHaveChanged[pos]=false;

                if(newsStyleThumbnailsCachedBitmaps[pos]==null){
                    newsStyleThumbnailsCachedBitmaps[pos] = GetFinalImage(newsStyleSpinnerAdapter.getItem(pos).getText());
                }

                targetIV.setImageBitmap(newsStyleThumbnailsCachedBitmaps[pos]);

                // Each bind also asks for a fresh preview render.
                hasUIChanges=true;
            }
        });

        spinner.setAdapter(newsStyleSpinnerAdapter);



        //------------
        newsStyleThumbnailsRequireingUpdate = new ImageView[newsStyleSpinnerAdapter.getCount()];
        // Sized from the adapter, so these must follow its creation; the spinner listeners use
        // them only after onCreate returns.
        newsStyleThumbnailsCachedBitmaps = new Bitmap[newsStyleSpinnerAdapter.getCount()];
        inputsHaveChanged = new boolean[newsStyleSpinnerAdapter.getCount()];



        //============Get shared pref
        SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // AdsMode tracks launches: 0 on the first launch skips ads for the first news and moves to
        // 1; the second launch moves to 2 and arms the store review prompt; at 2 neither branch
        // runs.
        if (sharedPref.getInt("AdsMode", 0) == 0) {

            skipAdsForThisNews=true;
            editor.putInt("AdsMode", 1);
            editor.commit();
        }else if (sharedPref.getInt("AdsMode", 0) == 1){

            editor.putInt("AdsMode", 2);
            editor.commit();
            promtToLikeOnPlayStore=true;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path for when this activity is recreated before the camera
        // returns.
        outState.putString("CapturePhoto_mCurrentPhotoPath", CapturePhoto_mCurrentPhotoPath);
    }

    @Override
    protected void onDestroy() {
        // Ends the render loop, as traced in its sleep comment.
        renderThread.interrupt();
        super.onDestroy();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network info counts as offline, which GetFinalImage uses to replace the
        // heading.
        return ni != null && ni.isConnected();
    }



    public void SetBackImageB_Click(View view){
        try{
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            // Cleared so that a failed lookup in onActivityResult does not decode the previous
            // picture's path.
            picturePath="";
            startActivityForResult(i,REQUEST_LOAD_IMAGE);

        }catch(Exception ex){
            System.out.println(ex.getMessage());
        }

        LoadAds();
        addWatchDog+=15;
    }


    void render()
    {

        // Posted to the UI thread, since view sizes and the progress bar belong to it; render goes
        // on without waiting, using whatever size was last stored.
        runOnUiThread(new Runnable(){
            @Override
            public void run() {

                imageViewWidth = findViewById(R.id.testIV).getWidth();
                imageViewHeight = findViewById(R.id.testIV).getHeight();

                findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);


            }
        });

        // The selected item's label decides the template in GetFinalImage.
        final String TemplateSel= ((NewsStyleThumbnailSpinnerItem)((Spinner)findViewById(R.id.styleS)).getSelectedItem()).getText();

        //---- Show Ads
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowAds();


            }
        });
        //---------
        final Bitmap FinalBitmapT= GetFinalImage(TemplateSel);
        // A null result means the label matched no template, so the preview is left as it was.
        if(FinalBitmapT==null) return;


        // The canvas always has the preview's size; the template image is drawn centred inside it.
        final Bitmap finalBmp = Bitmap.createBitmap(imageViewWidth, imageViewHeight, Bitmap.Config.ARGB_8888);

        int FinalBitmapT_width = FinalBitmapT.getWidth();
        int FinalBitmapT_height = FinalBitmapT.getHeight();

        // Scale down to fit the preview width
        if(FinalBitmapT_width>imageViewWidth){


            // Scales both sides by the same factor so the aspect ratio holds, e.g. a 1080x720
            // image in a 540-wide view gets s = 0.5 and becomes 540x360; narrower images are not
            // enlarged.
            double s = (double)imageViewWidth/(double)FinalBitmapT_width;
            FinalBitmapT_width = (int)(s*FinalBitmapT_width);
            FinalBitmapT_height = (int)(s*FinalBitmapT_height);

        }

        // Centres the image, e.g. 360 high in an 800-high view gives top = (800 - 360) / 2 = 220,
        // and a 540-wide image in a 540-wide view gives left = 0.
        int top = (imageViewHeight-FinalBitmapT_height)/2;
        int left = (imageViewWidth-FinalBitmapT_width)/2;

        // Draws the template image into finalBmp at the centred rectangle with the scaled width
        // and height.
        Graphics.FromImage(finalBmp).DrawImage(FinalBitmapT, left, top, FinalBitmapT_width, FinalBitmapT_height);

        runOnUiThread(new Runnable(){
            @Override
            public void run() {

                ((ImageView)findViewById(R.id.testIV)).setImageDrawable(new BitmapDrawable(finalBmp));
                findViewById(R.id.progressBar1).setVisibility(View.GONE);

            }
        });



    }


    public Bitmap GetFinalImage(String TemplateSel)
    {

        // Reads the text fields each call, so previews and thumbnails reflect the current input.
        String Heading= ((EditText)findViewById(R.id.headingET)).getText().toString();
        String SubHeading= ((EditText)findViewById(R.id.subHeadingET)).getText().toString();

        // While offline, and unless ads are skipped for this news, the heading is replaced by a
        // fixed message; the subheading is kept.
        if(!isNetworkAvailable() && !skipAdsForThisNews){
            Heading=
"\u0628\u0631\u0627\u0626\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc\u060c \u0627\u0646\u0679\u0631\u0646\u06cc\u0679 \u0622\u0646 \u06a9\u06cc\u062c\u06cc\u06d2\r\n\u0627\u0634\u062a\u06c1\u0627\u0631\u0627\u062a \u06a9\u06d2 \u0628\u063a\u06cc\u0631 \u062a\u0648 \u0644\u0648\u06af \r\n\u0622\u0630\u0627\u0646 \u0628\u06be\u06cc \u0646\u0634\u0631 \u0646\u06c1\u06cc\u06ba \u06a9\u0631\u062a\u06d2\u06d4";
        }

        //----------------------------------------------------------
        Bitmap FinalBitmapT=null;
        // Each branch passes the inputs and the resized background (null if none is chosen) to one
        // ImageProcessing frame method; an unmatched label leaves the result null.
        if(TemplateSel=="\u062c\u06cc\u0648 -- \u0628\u0631\u06cc\u06a9\u0646\u06af \u0646\u06cc\u0648\u0632"){

            FinalBitmapT = ImageProcessing.Frame_GeoNewsBreaking(Heading, SubHeading, BackBitmap, this.getResources(), this.getAssets());
        }
        //-------
        else if(TemplateSel=="92 \u0646\u06cc\u0648\u0632 -- \u0628\u0631\u06cc\u06a9\u0646\u06af \u0646\u06cc\u0648\u0632"){

            FinalBitmapT=ImageProcessing.Frame_92NewsBreakingNews(Heading,SubHeading,BackBitmap,getResources(),getAssets());
        }
        //----
        else if(TemplateSel=="ARY \u0646\u06cc\u0648\u0632 -- \u0628\u0631\u06cc\u06a9\u0646\u06af \u0646\u06cc\u0648\u0632 "){

            FinalBitmapT=ImageProcessing.Frame_AryNewsBreakingNews(Heading,SubHeading,BackBitmap,getResources(),getAssets());
        }
        //----
        else if(TemplateSel=="\u0633\u0645\u0627\u0614 -- \u0628\u0631\u06cc\u06a9\u0646\u06af \u0646\u06cc\u0648\u0632"){

            FinalBitmapT=ImageProcessing.Frame_SamaaNewsBreakingNews(Heading,SubHeading,BackBitmap,getResources(),getAssets());
        }
        //---
        else if(TemplateSel=="\u0633\u0645\u0627\u0611\u0614 -- \u0641\u0644\u06cc\u0634\u0631"){

            // The template here takes only the heading, so the background and subheading have no
            // effect on it.
            FinalBitmapT=ImageProcessing.Frame_SamaaNewsFlasher(Heading,getResources(),getAssets());
        }

        else if(TemplateSel=="\u062c\u06cc\u0648 -- \u0633\u0644\u06cc\u0645 \u0635\u0627\u0641\u06cc"){

            FinalBitmapT= ImageProcessing.Frame_JirgaSaleemSafi(Heading, SubHeading, BackBitmap, this.getResources(), this.getAssets());

        }




        // Shared with ShareB_Click, which shares whatever this method produced last, whether for
        // the preview or a thumbnail.
        createdBitmap=FinalBitmapT;
        return FinalBitmapT;

    }


    public void ShareB_Click(View view){

        LoadAds();

        // Nothing is shared until a render has produced an image.
        if(createdBitmap==null) return;

        // saveImage writes the fixed file that send then reads back, so the two must run in this
        // order.
        saveImage(createdBitmap);
        send();


        if(promtToLikeOnPlayStore){
            promtToLikeOnPlayStore=false;


            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            launchMarket();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton("Why not!", dialogClickListener)
                    .setNegativeButton("Not right now", dialogClickListener)
                    .setMessage("Write us a review on the play store. It helps us improve our app for you.").show();

        }


        addWatchDog+=40;

        // Sharing ends the current news: normally the video offer is armed for ShowAds, but after
        // an ad-free news only the skip flag is cleared, bringing ads back for the next one.
        if(!skipAdsForThisNews) weCanShowAVideoAdOffer = true;
        else skipAdsForThisNews=false;
    }

    public void captureB_Click(View view){

        LoadAds();
        addWatchDog+=30;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match the FileProvider declared for this app; the camera
                // writes the full-size photo to this URI.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.fenvitec.youthiarealnewscreator.provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The photo lands in the file from createImageFile, whose path onActivityResult
                // reads back.
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }

    }
    static final int REQUEST_IMAGE_CAPTURE = 2;
    /**
     * File.createTempFile adds a unique part to the name, so repeated captures in the same second
     * don't collide.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The "file:" prefix lets Uri.parse in onActivityResult turn this back into a file URI.
        CapturePhoto_mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Request code 1 here belongs to the permission callback, separate from the activity result
     * codes.
     */
    void checkPremission(){
        try{
            //------------Permission
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // No explanation is shown, so the request is made again after a denial too.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }catch(Exception ex){
            Log.e("","");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only handle our own requests when OK was pressed
        if ((requestCode == REQUEST_LOAD_IMAGE || requestCode == REQUEST_IMAGE_CAPTURE) && resultCode == RESULT_OK) {

            Bitmap b=null;

            // Gallery picks are looked up in MediaStore for a file path; camera results are read
            // from the saved capture path.
            if(requestCode == REQUEST_LOAD_IMAGE) {
                Uri selectedImage = data.getData();

                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // An empty cursor leaves picturePath empty, so decodeFile below returns null and
                // the URI fallback is used.
                if(cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                }
                cursor.close();

                b = BitmapFactory.decodeFile(picturePath);
                // A provider that gives no readable file path still serves the picture itself.
                if(b==null) {
                    try {
                        b = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {

                    }
                }
            }
            //------
            else{

                try {
                    b = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(CapturePhoto_mCurrentPhotoPath));
                } catch (IOException e) {

                }
            }

            // When neither source gives a bitmap, the current background is kept.
            if(b==null) return;

            // Limit the background image to 600x400
            int w = b.getWidth();
            int h = b.getHeight();
            // The width cap comes first, then the height cap on the already scaled size, e.g.
            // 1200x1000 becomes 600x500 and then, with s = 0.8, 480x400.
            if(w>600){
                double s = 600.0/w;
                w=(int)(w*s);
                h=(int)(h*s);
            }
            if(h>400){
                double s = 400.0/h;
                w=(int)(w*s);
                h=(int)(h*s);
            }

            // Filtering is off, so scaling is nearest-neighbour.
            b = Bitmap.createScaledBitmap(b, w, h, false);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Re-encodes at JPEG quality 80 and decodes again, so BackBitmap is the compressed
            // copy kept in backImageBuffer.
            b.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            backImageBuffer = bos.toByteArray();

            BackBitmap = BitmapFactory.decodeByteArray(backImageBuffer, 0, backImageBuffer.length);

            // Every cached thumbnail depends on the background, so all are marked stale.
            for(int i = 0;i!=inputsHaveChanged.length;i++){
                inputsHaveChanged[i]=true;
            }

            hasUIChanges = true;


        }
    }

    /**
     * Rotates the current background a quarter turn clockwise, swapping its width and height, and
     * marks the preview and all thumbnails stale; with no background it only counts towards ads.
     */
    public void rotateImageB_Click(View view){
        LoadAds();
        addWatchDog+=10;
        if(BackBitmap!=null){
            Matrix matrix = new Matrix();
            // createBitmap with this matrix produces the rotated copy, which replaces BackBitmap.
            matrix.postRotate(90);
            BackBitmap = Bitmap.createBitmap(BackBitmap ,0,0,BackBitmap.getWidth(),BackBitmap.getHeight(),matrix,true);
            hasUIChanges = true;
            for(int i = 0;i!=inputsHaveChanged.length;i++){
                inputsHaveChanged[i]=true;
            }
        }
    }

    //-----

    private void LoadAds(){

        // Requests are made only for ads not yet loaded, so the many callers here don't replace an
        // ad that is ready.
        if (!mRewardedVideoAd.isLoaded()) {

            mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/2222222222",
                    new AdRequest.Builder().build());
        }

        if(!mInterstitialAd.isLoaded())
        {

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);

        }
    }

    /**
     * Called from render on the UI thread, so it runs once per render pass.
     */
    public void ShowAds(){

        // Setting the counter to exactly 20 means the first render after skipping ends already
        // meets the threshold.
        if(skipAdsForThisNews){
            addWatchDog=20;
            return;
        }

        // addWatchDog counts user activity: +1 per text edit, +10 for rotate, +15 for picking an
        // image, +30 for a style change or the camera, +40 for share. An ad is considered only at
        // 20 or more, and an interstitial or the video offer takes 20 off, so 20 keystrokes earn
        // one ad.
        if(addWatchDog<20) return;

        // The video offer needs a share since the last ad-free news and a loaded video; otherwise
        // a loaded interstitial is shown, and if neither is ready nothing happens and the counter
        // is kept.
        if(weCanShowAVideoAdOffer  && mRewardedVideoAd.isLoaded()){


            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            //Yes button clicked
                            mRewardedVideoAd.show();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            weCanShowAVideoAdOffer=false;
                            break;
                    }
                }
            };

            // The dialog cannot be dismissed, so the user must answer: Yes plays the video, whose
            // completion sets skipAdsForThisNews; No withdraws the offer until the next share.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Tired of ads? Watch this last one and go uinterrupted while creating this news.").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).setCancelable(false).show();

            // Charged when the offer is shown, whatever the answer.
            addWatchDog-=20;

        }else if(mInterstitialAd.isLoaded()){

            mInterstitialAd.show();

            addWatchDog-=20;

        }


    }


    /**
     * Static and independent of the activity; it only writes the file that send reads.
     */
    private static void saveImage(Bitmap finalBitmap) {

        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/saved_images");
        Log.i("Directory","=="+myDir);
        myDir.mkdirs();
        // Every save overwrites the same file. send() reads it back from the same place, so this
        // directory and name must stay in step with filePath there.
        String fname = "Image-test.jpg";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {

            // Writes JPEG at quality 90; any failure is printed and leaves no file, which makes
            // send do nothing.
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void send()                                //Share Option Code
    {
        try
        {
            Intent waIntent = new Intent(Intent.ACTION_SEND);

            // Must name the file saveImage writes, on external storage wherever it is mounted.
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/saved_images/Image-test.jpg";
            // A missing file means nothing is shared and no message is shown.
            File s=new File(filePath);
            if (s.exists())
            {

                // Uses the same authority as the camera URI; exceptions here, such as a path the
                // provider does not cover, are shown as a toast.
                Uri contentUri = FileProvider.getUriForFile(this, "com.fenvitec.youthiarealnewscreator.provider", s);

                waIntent.setType("image/jpg");

                waIntent.putExtra(Intent.EXTRA_STREAM,contentUri);

                waIntent.putExtra(Intent.EXTRA_SUBJECT,"Sharing File...");
                waIntent.putExtra(Intent.EXTRA_TEXT,"\u0628\u0631\u06cc\u06a9\u0646\u06af \u0646\u06cc\u0648\u0632!");
                startActivity(Intent.createChooser(waIntent, "Share File"));
            }
        }
        catch (Exception e)
        {Toast.makeText(getBaseContext(),e.getMessage(),Toast.LENGTH_LONG).show();}
    }

    /**
     * Opens the store page for this package; with no app to handle it, a toast is shown instead.
     */
    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onRewarded(RewardItem reward) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {}

    @Override
    public void onRewardedVideoAdClosed() {}

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {}

    @Override
    public void onRewardedVideoAdLoaded() {}

    @Override
    public void onRewardedVideoAdOpened() {}

    @Override
    public void onRewardedVideoStarted() {}

    /**
     * Only completion turns on skipping; closing the video early leaves ads as they were.
     */
    @Override
    public void onRewardedVideoCompleted() {
        skipAdsForThisNews=true;
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String stringFromJNI();

    // Used to load the 'native-lib' library on application startup.
    static {
        // Runs once when the class is first loaded, before any instance exists; a missing library
        // throws UnsatisfiedLinkError there.
        System.loadLibrary("native-lib");
    }
}
