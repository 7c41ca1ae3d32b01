/*
 * Shows a sheet image from an intent URL, with a download button in the toolbar. The button
 * downloads only when DrawingPadRepository's stored flag says storage permission was granted.
 * Otherwise it asks PermissionHandler, whose callbacks only update that flag, so a second tap is
 * needed after granting. DownloadTask fetches the URL off the main thread and decodes it to a
 * Bitmap. Back on the main thread it writes a timestamped PNG into the public Downloads folder,
 * then shows either a success dialog that closes the screen or a failure toast.
 */
package com.learning.e_learning.ui.drawing_pad.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.learning.e_learning.R;
import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.data.repositories.DrawingPadRepository;
import com.learning.e_learning.ui.base.BaseActivityWithViewModel;
import com.learning.e_learning.ui.custom.KidpadDialogs;
import com.learning.e_learning.ui.custom.KidpadLoader;
import com.learning.e_learning.ui.drawing_pad.listener.DrawingPadType;
import com.learning.e_learning.utils.ImageUtility;
import com.learning.e_learning.utils.permissionhandler.OnPermissionResponseCallback;
import com.learning.e_learning.utils.permissionhandler.PermissionHandler;
import com.learning.e_learning.utils.permissionhandler.PermissionHandlerBuilder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DrawingPadImageActivity extends BaseActivityWithViewModel implements OnPermissionResponseCallback {

    private String imageUrl;
    private int drawingPadType;
    private KidpadLoader kidpadLoader;
    /**
     * Request code that onPermissionGranted and onPermissionRejected match against to update the
     * stored flag.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1000;
    private PermissionHandler permissionHandler;


    public static void start(Activity activity, int drawingPadType, String imageUrl) {
        Intent intent = new Intent(activity, DrawingPadImageActivity.class);
        intent.putExtra(AppConstant.DRAWING_PAD_TYPE, drawingPadType);
        intent.putExtra(AppConstant.IMAGE_URL, imageUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void initViewModels() {
    }

    @Override
    protected void init() {
        // Configures the handler for storage permission only. Results come back to this activity's
        // OnPermissionResponseCallback methods.
        permissionHandler = PermissionHandlerBuilder
                .newBuilder()
                .with(this)
                .forStoragePermission()
                .noMorePermission()
                .listenWith(this)
                .fromActivity(this)
                .showPermissionMessage("Allow storage permission for drawing pad")
                .build();
    }

    @Override
    protected void initViews() {
        // The intent must be read first, because the toolbar title depends on drawingPadType.
        handleIntentData();
        setUpToolbar();
        kidpadLoader = new KidpadLoader();
        ImageView ivDrawingImage = findViewById(R.id.iv_drawing_image);
        ImageUtility.loadImageGlide(ivDrawingImage, imageUrl, null);
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvToolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (drawingPadType == DrawingPadType.ALPHABET_SHEET)
            tvToolbarTitle.setText(R.string.toolbar_title_alphabet_drawing_pad);
        else if (drawingPadType == DrawingPadType.COLORING_SHEET)
            tvToolbarTitle.setText(R.string.toolbar_title_coloring_drawing_pad);
        else
            tvToolbarTitle.setText(R.string.toolbar_title_drawing_pad);

        ImageView ivToolbar = toolbar.findViewById(R.id.iv_toolbar);
        ivToolbar.setVisibility(View.VISIBLE);
        ivToolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_download));
        // The grant flag lives in DrawingPadRepository.getInstance(), not in this activity. A
        // request only records the result; it does not start the download.
        ivToolbar.setOnClickListener(v -> {
            if (DrawingPadRepository.getInstance().getISPermissionGranted())
                new DownloadTask().execute(stringToURL());
            else
                permissionHandler.request(REQUEST_STORAGE_PERMISSION);
        });
    }

    private void handleIntentData() {
        Intent intent = getIntent();
        drawingPadType = intent.getIntExtra(AppConstant.DRAWING_PAD_TYPE, 0);
        imageUrl = intent.getStringExtra(AppConstant.IMAGE_URL);
    }

    @Override
    protected void setObservers() {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int provideLayoutRes() {
        return R.layout.activity_drawing_pad_image;
    }


    /**
     * Returns null when imageUrl cannot be parsed as a URL, including when the intent had no URL.
     */
    protected URL stringToURL() {
        URL url = null;
        try {
            url = new URL(imageUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    protected void showLoading() {
        kidpadLoader.show(this);

    }

    @Override
    protected void hideLoading() {
        kidpadLoader.hide();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Only REQUEST_STORAGE_PERMISSION changes the stored flag; other codes are ignored.
        switch (requestCode){
            case REQUEST_STORAGE_PERMISSION:
                DrawingPadRepository.getInstance().setISPermissionGranted(true);
                break;
        }

    }

    @Override
    public void onPermissionRejected(int requestCode) {
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                DrawingPadRepository.getInstance().setISPermissionGranted(false);
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so the handler can resolve the request and call back
        // onPermissionGranted or onPermissionRejected.
        permissionHandler.handlePermissionResponse(requestCode,grantResults);
    }


    /**
     * onPreExecute shows the loader on the main thread. doInBackground fetches and decodes.
     * onPostExecute saves the image and hides the loader on every path.
     */
    private class DownloadTask extends AsyncTask<URL, Void, Bitmap> {
        protected void onPreExecute() {
            showLoading();
        }

        /**
         * Only the first URL passed to execute is used.
         */
        protected Bitmap doInBackground(URL... urls) {
            URL url = urls[0];
            HttpURLConnection connection = null;
            Bitmap bmp = null;
            InputStream inputStream;
            try {
                // Initialize a new http url connection
                connection = (HttpURLConnection) url.openConnection();

                // Connect the http url connection
                connection.connect();

                // Get the input stream from http url connection
                inputStream = connection.getInputStream();

                // Initialize a new BufferedInputStream from InputStream
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

                // Convert BufferedInputStream to Bitmap object
                bmp = BitmapFactory.decodeStream(bufferedInputStream);

            } catch (IOException e) {
                // On a network failure bmp stays null; decodeStream also returns null when the
                // bytes are not a decodable image. Both cases reach onPostExecute as a failed
                // download.
                e.printStackTrace();
            } finally {
                // Closes the input stream with the connection.
                if (connection != null) {
                    // Runs on success and failure alike, so the connection is always released.
                    connection.disconnect();
                }
            }
            return bmp;
        }

        protected void onPostExecute(Bitmap result) {

            // A null bitmap means the fetch or decode failed; the user gets a toast and the screen
            // stays open.
            if (result == null || result.equals("")) {
                hideLoading();
                Toast.makeText(DrawingPadImageActivity.this, "Could not download drawing pad image", Toast.LENGTH_SHORT).show();
            } else {

                // Timestamped name, e.g. 1234.png for millisecond time 1234, so repeated downloads
                // do not share a file name.
                String fileName = System.currentTimeMillis() + ".png";
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //Convert bitmap to byte array
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 0 is ignored.
                result.compress(Bitmap.CompressFormat.PNG, 0, bos);
                byte[] bitmapByteArray = bos.toByteArray();

                //write the bytes in file
                boolean saved = false;
                // try-with-resources closes the stream even when the write fails. saved turns true
                // only after both write and flush succeed.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(bitmapByteArray);
                    fos.flush();
                    saved = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The loader is hidden before either outcome is shown.
                hideLoading();
                if (!saved) {
                    Toast.makeText(DrawingPadImageActivity.this, "Could not download drawing pad image", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog cannot be dismissed, and its only button finishes the activity.
                new KidpadDialogs.Builder(DrawingPadImageActivity.this, R.style.KidpadDialogTheme_Warning)
                        .setMessage("Drawing pad sheet downloaded successfully." +"\n\nNote: Goto Downloads folder to view your sheet\n")
                        .setDiscardButton(R.string.button_okay,view -> finish())
                        .isDialogDismissible(false)
                        .setDialogIcon(R.drawable.ic_success)
                        .show();

            }
        }
    }

}
