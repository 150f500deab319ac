/*
 * Displays a hashtag string passed in the intent extra "hashedString", copies it to the clipboard,
 * and lets the user send it on through buttons tied to particular apps or through a generic share.
 * For most buttons, onClick picks the target package and starts an ACTION_SEND text intent
 * straight away. The Instagram button instead starts an image chooser, and onActivityResult later
 * builds an image share to the package stored during onClick. That image path depends on
 * shareIntent, PACKAGE_NAME and outputFileUri holding their values between the click and the
 * result. Activity start and stop are reported to Google Analytics.
 */
package com.brareRel.HashtagAuto;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResultActivity extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = "ResultActivity";

    /* Used in case of building photo from camera */
    private final static int PICTURE_REQUEST_CODE = 1;
    /**
     * Where a camera app is told to write its photo. onActivityResult reads it back when the
     * result looks like a camera capture, since the camera returns no picked Uri.
     */
    private Uri outputFileUri;

    /**
     * Static, so it is shared by all instances of this activity. onClick replaces it on every
     * press, and onActivityResult replaces it again for the image share.
     */
    private static Intent shareIntent;
    /**
     * Set in onClick for the app-specific buttons and read in onActivityResult as the target of
     * the image share. The Instagram click must therefore come before that result.
     */
    private static String PACKAGE_NAME;

    private String hashedString;
    private Context mContext;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        //Retrieve data from intent
        this.hashedString = getIntent().getExtras().getString("hashedString");

        //Add string to TextView layout
        TextView txtResult = (TextView) findViewById(R.id.tvGeneratedResult);
        // hashedString must arrive as the "hashedString" extra. getExtras() returns null when the
        // intent carries no extras, so the lookup above fails on such an intent.
        txtResult.setText(hashedString);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The application context outlives this activity. It is used for the toast here and again
        // in onActivityResult.
        this.mContext = getApplicationContext();

        CharSequence text = getResources().getString(R.string.str_resultToastMessage);
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(mContext, text, duration);

        toast.show();

        //Copy to clipboard
        int sdkVersion = Build.VERSION.SDK_INT;
        Log.e("Version:", Integer.toString(sdkVersion));

        //If SDK version >= honeycomb
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            // ClipData and android.content.ClipboardManager exist only from API level 11
            // (HONEYCOMB). Older devices get the text clipboard, which takes the string directly.
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("label", hashedString);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(hashedString);
        }

        //Set up click listeners for social media buttons
        setupSocialButtons();

        //Get instance of tracker
        HashtagApplication application = (HashtagApplication) getApplication();
        application.getTracker(HashtagApplication.TrackerName.APP_TRACKER);
    }

    /*
     * Registers this activity as click listener for each social media button.
    */
    private void setupSocialButtons() {
        Button btnInstagram = (Button) findViewById(R.id.insta_icon);
        Button btnFaceBook = (Button) findViewById(R.id.facebook_icon);
        Button btnTwitter = (Button) findViewById(R.id.twitter_icon);
        Button btnGooglePlus = (Button) findViewById(R.id.googlep_icon);
        Button btnShare = (Button) findViewById(R.id.share_icon);

        //Set listeners for each button
        btnInstagram.setOnClickListener(this);
        btnFaceBook.setOnClickListener(this);
        btnTwitter.setOnClickListener(this);
        btnGooglePlus.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // A fresh intent on each click keeps extras from an earlier press out of this share.
        shareIntent = new Intent(android.content.Intent.ACTION_SEND);

        Log.e(TAG, "onClick: " + view.getId());

        //Share the hashtags with the app belonging to the pressed button
        switch (view.getId()) {
            case R.id.insta_icon:
                PACKAGE_NAME = "com.instagram.android";
                // Only this button takes the image route. openImageIntent starts a chooser, and
                // the actual share happens in onActivityResult.
                if (isPackageInstalled(PACKAGE_NAME)) {

                    Log.e(TAG, "Instagram installed.");
                    openImageIntent();
                    break;
                } else {
                    Toast.makeText(this, "Instagram application not found on your device.", Toast.LENGTH_LONG).show();
                    break;
                }
            case R.id.twitter_icon:
                PACKAGE_NAME = "com.twitter.android";
                if (isPackageInstalled(PACKAGE_NAME)) {
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, hashedString);
                    shareIntent.setPackage(PACKAGE_NAME);
                    startActivity(shareIntent);
                    break;
                } else {
                    Toast.makeText(this, "Twitter application not found on your device.", Toast.LENGTH_LONG).show();
                    break;
                }
            case R.id.facebook_icon:
                PACKAGE_NAME = "com.facebook.katana";
                if (isPackageInstalled(PACKAGE_NAME)) {
                    shareIntent.setType("text/plain");
                    shareIntent.setPackage(PACKAGE_NAME);
                    startActivity(shareIntent);
                    break;
                } else {
                    Toast.makeText(this, "Facebook application not found on your device.", Toast.LENGTH_LONG).show();
                    break;
                }
            case R.id.googlep_icon:
                PACKAGE_NAME = "com.google.android.apps.plus";
                if (isPackageInstalled(PACKAGE_NAME)) {
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, hashedString);
                    shareIntent.setPackage(PACKAGE_NAME);
                    startActivity(shareIntent);
                    break;
                } else {
                    Toast.makeText(this, "GooglePlus application not found on your device.", Toast.LENGTH_LONG).show();
                    break;
                }
            // No package is set, so the system lets the user choose among apps that handle
            // text/plain.
            case R.id.share_icon:
                //Share the text with any app that accepts it
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, hashedString);
                startActivity(shareIntent);
                break;
        }
    }

    /*
    check if the package is installed or not
   */
    private boolean isPackageInstalled(String packagename) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that is turned into false. GET_ACTIVITIES only adds activity details to the info, which
        // is then ignored.
        Log.e(TAG, "isPackageInstalled()");
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /*
  * Building file with camera intent before passing off to social media
   */
    private void openImageIntent() {
        Log.e(TAG, "openImageIntent()");

        // Determine Uri of camera image to save.
        final File root = new File(Environment.getExternalStorageDirectory() + File.separator + "HashtagAuto" + File.separator);
        boolean success = true;

        // mkdir creates only the last folder level. If it fails, no chooser is started and the
        // click has no visible effect.
        if (!root.exists()) {
            success = root.mkdir();
        }

        if (success) {
            // The millisecond timestamp gives each capture its own file name; for example, a time
            // of 1000 ms gives HashtagAuto_1000.jpg.
            final String fname = "HashtagAuto_" + System.currentTimeMillis() + ".jpg";
            final File sdImageMainDirectory = new File(root, fname);
            outputFileUri = Uri.fromFile(sdImageMainDirectory);

            // Camera.
            final List<Intent> cameraIntents = new ArrayList<Intent>();
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = getPackageManager();
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            // Builds one explicit intent per activity that answers ACTION_IMAGE_CAPTURE. Each
            // carries EXTRA_OUTPUT, so the photo is written to outputFileUri.
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                cameraIntents.add(intent);
          }

            // Filesystem.
            final Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("image/*");

            // Chooser of filesystem options.
            final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");

            // Add the camera options.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

            // EXTRA_INITIAL_INTENTS puts the camera apps alongside the gallery picker in one
            // chooser. With no camera app the array is empty and only the gallery shows.
            startActivityForResult(chooserIntent, PICTURE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PICTURE_REQUEST_CODE marks the chooser started by openImageIntent. A cancelled result
        // with this code falls through silently, and any other code gets the error toast.
        if (requestCode == PICTURE_REQUEST_CODE) {
            Log.i("onActivityResult", "Request code: " + requestCode);
            if (resultCode == RESULT_OK) {
                Log.i("onActivityResult", "Result code:" + resultCode);
                // No data, no picked Uri or a capture action means the image came from the camera.
                boolean isCamera;
                // For example, a gallery pick returns data whose getData() is a content Uri and
                // whose action is not ACTION_IMAGE_CAPTURE, so isCamera is false. A camera that
                // wrote to EXTRA_OUTPUT may return null data, giving true.
                if (data == null) {
                    isCamera = true;
                } else {
                    final String action = data.getAction();
                    isCamera = data.getData() == null || (action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE));
                }

                Uri selectedImageUri = null;
                if (isCamera) {
                    selectedImageUri = outputFileUri;
                } else {
                    try {
                        selectedImageUri = data.getData();
                    } catch (NullPointerException ex){
                        Toast.makeText(mContext, "Error getting image", Toast.LENGTH_SHORT);
                    }
                }

                // Replaces the text-only intent from onClick with an image share that carries both
                // the chosen image and the hashtag text.
                shareIntent = new android.content.Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                shareIntent.putExtra(Intent.EXTRA_STREAM, selectedImageUri);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, hashedString);

                // Uses the package chosen during the earlier click, so the image goes to the app
                // whose button started the flow.
                shareIntent.setPackage(PACKAGE_NAME);
                startActivity(shareIntent);
            }

        } else{
            Toast.makeText(ResultActivity.this, "Error: " + "Request code not valid", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so Google Analytics sees the span during which
        // this screen is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
