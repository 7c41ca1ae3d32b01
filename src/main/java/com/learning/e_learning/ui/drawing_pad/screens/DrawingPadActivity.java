/*
 * Hosts a drawing screen where a CanvasView sits with an optional sheet image, under a toolbar of
 * pencil, eraser, clear, colour-bucket and submit buttons. initViews reads the intent extras
 * first, because setUpToolbar's title and its per-type tool visibility depend on drawingPadType
 * and imageUrl. Colour picks from the grid bottom sheet, and pencil sizes from a dialog, go
 * straight into the canvas. Submitting snapshots the cl_drawing_pad_image view into a timestamped
 * PNG in the cache directory and hands it to SubmitDrawingPadVM as a multipart part. The success
 * observer deletes that file through the shared fileName field and shows a dialog that closes the
 * screen.
 */
package com.learning.e_learning.ui.drawing_pad.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.learning.e_learning.R;
import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.ui.base.BaseActivityWithViewModel;
import com.learning.e_learning.ui.base.eventlivedata.EventObserver;
import com.learning.e_learning.ui.custom.KidpadDialogs;
import com.learning.e_learning.ui.custom.KidpadLoader;
import com.learning.e_learning.ui.dialogs.DialogInterfacePencilSize;
import com.learning.e_learning.ui.dialogs.KidPadPencilSizeDialog;
import com.learning.e_learning.ui.drawing_pad.adapters.DrawingColorsAdapter;
import com.learning.e_learning.ui.drawing_pad.listener.DrawingPadType;
import com.learning.e_learning.ui.drawing_pad.listener.OnColorPickListener;
import com.learning.e_learning.ui.drawing_pad.viewmodels.SubmitDrawingPadVM;
import com.learning.e_learning.utils.CanvasView;
import com.learning.e_learning.utils.FileUtility;
import com.learning.e_learning.utils.ImageUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Screen for drawing on a CanvasView. drawingPadType picks the mode: 3 is the alphabet pad (image
 * shown, black ink, no eraser, submit sends drawingPadId), 2 is the colouring pad (image shown, submit sends drawingPadId),
 * and 1 is free drawing (no image, black ink). Any other value leaves the layout as inflated.
 * Submitting uploads a PNG snapshot through the view model.
 */
public class DrawingPadActivity extends BaseActivityWithViewModel implements OnColorPickListener, View.OnClickListener, DialogInterfacePencilSize {
    private CanvasView customCanvas;
    private ImageView ivDrawingPad;
    private ImageView ivSubmit, ivEraser, ivDelete, ivPaintBucket, ivPencil;
    private ConstraintLayout colorsBottomSheet;
    private BottomSheetBehavior<ConstraintLayout> bottomSheetBehavior;
    private SubmitDrawingPadVM viewModel;
    private KidpadLoader kidpadLoader;
    /**
     * Read once from the intent; it picks the toolbar title, which tools and image are shown, and
     * whether drawingPadId is submitted.
     */
    private int drawingPadType;
    /**
     * Name of the PNG most recently written by saveSheet. Each submit reassigns it, so the success
     * observer deletes whichever file was written last.
     */
    private String fileName;
    private String imageUrl;
    /**
     * Reads 0 when the launching intent carries no id extra; 0 is also what gets submitted for
     * types other than the alphabet and colouring sheets.
     */
    private int drawingPadId;


    /**
     * Launches with no image URL or id, so imageUrl stays null and drawingPadId reads 0.
     * DRAWING_SHEET is the only branch in setUpToolbar that hides the image view and skips loading
     * imageUrl.
     */
    public static void start(Activity activity, int drawingPadType) {
        Intent intent = new Intent(activity, DrawingPadActivity.class);
        intent.putExtra(AppConstant.DRAWING_PAD_TYPE, drawingPadType);
        activity.startActivity(intent);
    }

    /**
     * Passes an image URL but no id, so handleIntentData falls back to 0 for drawingPadId.
     */
    public static void start(Activity activity, int drawingPadType, String imageUrl) {
        Intent intent = new Intent(activity, DrawingPadActivity.class);
        intent.putExtra(AppConstant.DRAWING_PAD_TYPE, drawingPadType);
        intent.putExtra(AppConstant.IMAGE_URL, imageUrl);
        activity.startActivity(intent);
    }

    /**
     * drawingPadId is only sent when the type is 2 or 3; every other type submits 0.
     */
    public static void start(Activity activity, int drawingPadType, String imageUrl, int drawingPadId) {
        Intent intent = new Intent(activity, DrawingPadActivity.class);
        intent.putExtra(AppConstant.DRAWING_PAD_TYPE, drawingPadType);
        intent.putExtra(AppConstant.IMAGE_URL, imageUrl);
        intent.putExtra(AppConstant.DRAWING_PAD_ID, drawingPadId);

        activity.startActivity(intent);
    }

    @Override
    protected void initViewModels() {
        // Scoped to this activity through ViewModelProvider, so the same SubmitDrawingPadVM
        // instance is returned for the activity's lifetime, across configuration changes.
        viewModel = new ViewModelProvider(this).get(SubmitDrawingPadVM.class);

    }

    @Override
    protected void init() {

    }

    @Override
    protected void initViews() {
        // Must run before setUpToolbar, which reads drawingPadType and imageUrl to pick the title,
        // the visible tools and the image to load.
        handleIntentData();
        kidpadLoader = new KidpadLoader();

        // These lookups must precede setUpToolbar, whose type switch uses ivDrawingPad and
        // customCanvas.
        ivDrawingPad = findViewById(R.id.iv_drawing_image);
        customCanvas = findViewById(R.id.canvas_drawing);
        colorsBottomSheet = findViewById(R.id.bottom_sheet);


        setUpToolbar();
        setCurrentView(findViewById(R.id.cl_drawing_pad_activity));
        colorsBottomSheet.setVisibility(View.VISIBLE);

        setUpColorsBottomSheet();
        RecyclerView rvColorsBottomSheet = findViewById(R.id.rv_colors_bottom_sheet);
        // Lays the colour swatches out five per row, scrolling vertically.
        rvColorsBottomSheet.setLayoutManager(new GridLayoutManager(this, 5, RecyclerView.VERTICAL, false));
        // The adapter receives the activity as its OnColorPickListener, so tapping a swatch
        // reaches onColorPick.
        rvColorsBottomSheet.setAdapter(new DrawingColorsAdapter(this));
    }

    private void setUpColorsBottomSheet() {
        // setState, setPeekHeight and setHideable below all act on this one behaviour object taken
        // from the sheet layout.
        bottomSheetBehavior = BottomSheetBehavior.from(colorsBottomSheet);

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // With hideable turned off, the sheet rests at this 90dp peek when collapsed. onColorPick
        // and the tool buttons return it to that state.
        bottomSheetBehavior.setPeekHeight(dpToPx(90));
        bottomSheetBehavior.setHideable(false);

        // Both callbacks are empty, so sheet movement triggers nothing here.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvToolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (drawingPadType == DrawingPadType.ALPHABET_SHEET)
            tvToolbarTitle.setText(R.string.toolbar_title_alphabet_drawing_pad);
        else if (drawingPadType == DrawingPadType.COLORING_SHEET)
            tvToolbarTitle.setText(R.string.toolbar_title_coloring_drawing_pad);
        else
            tvToolbarTitle.setText(R.string.toolbar_title_drawing_pad);

        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        ConstraintLayout clDrawingPadToolsLayout = appBarLayout.findViewById(R.id.layout_drawing_pad_tool);
        clDrawingPadToolsLayout.setVisibility(View.VISIBLE);

        ImageView ivToolbar = toolbar.findViewById(R.id.iv_toolbar);
        ivToolbar.setVisibility(View.GONE);

        ivDelete = appBarLayout.findViewById(R.id.iv_delete);
        ivEraser = appBarLayout.findViewById(R.id.iv_eraser);
        ivPencil = appBarLayout.findViewById(R.id.iv_pencil);
        ivSubmit = appBarLayout.findViewById(R.id.iv_submit);
        ivPaintBucket = appBarLayout.findViewById(R.id.iv_paint_bucket);

        ivPaintBucket.setOnClickListener(this);
        ivPencil.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivEraser.setOnClickListener(this);
        ivSubmit.setOnClickListener(this);

        // ALPHABET_SHEET shows the image, hides the eraser and sets black ink. COLORING_SHEET only
        // shows and loads the image, leaving tool visibility and ink as the layout and canvas set
        // them. DRAWING_SHEET hides the image and shows the eraser, submit and pencil. Any other
        // type changes nothing.
        switch (drawingPadType) {
            case DrawingPadType.ALPHABET_SHEET:
                ivDrawingPad.setVisibility(View.VISIBLE);
                ivEraser.setVisibility(View.GONE);
                ivSubmit.setVisibility(View.VISIBLE);
                customCanvas.paintColor(getResources().getColor(R.color.black));
                ImageUtility.loadImageGlide(ivDrawingPad, imageUrl, null);
                break;
            case DrawingPadType.COLORING_SHEET:
                ivDrawingPad.setVisibility(View.VISIBLE);
                ImageUtility.loadImageGlide(ivDrawingPad, imageUrl, null);
                break;

            case DrawingPadType.DRAWING_SHEET:
                ivDrawingPad.setVisibility(View.GONE);
                ivEraser.setVisibility(View.VISIBLE);
                ivSubmit.setVisibility(View.VISIBLE);
                ivPencil.setVisibility(View.VISIBLE);
                customCanvas.paintColor(getResources().getColor(R.color.black));
                break;

            default:
                break;
        }
    }

    private void handleIntentData() {

        Intent intent = getIntent();
        // Missing extras fall back to 0 for type and id, and to null for the URL.
        drawingPadType = intent.getIntExtra(AppConstant.DRAWING_PAD_TYPE, 0);
        imageUrl = intent.getStringExtra(AppConstant.IMAGE_URL);
        drawingPadId = intent.getIntExtra(AppConstant.DRAWING_PAD_ID, 0);
    }

    @Override
    protected void setObservers() {
        // A null value counts as not loading, so the loader is hidden.
        viewModel.getActionLoadingState().observe(this, loading -> {
            if (loading != null && loading)
                showLoading();
            else
                hideLoading();
        });

        // API failures go to the base class handleError. For blocking errors it can lead to
        // showBlockerError below.
        viewModel.getApiError().observe(this, new EventObserver<ApiError>() {
            @Override
            public void onEventOccurrence(ApiError error) {
                DrawingPadActivity.this.handleError(error);
            }
        });

        // On success, the cached upload PNG is deleted first. The dialog cannot be dismissed, and
        // its only button finishes the activity.
        viewModel.getDrawingSubmitData().observe(this, response -> {
            FileUtility.deleteFiles(fileName);
            new KidpadDialogs.Builder(this, R.style.KidpadDialogTheme_Warning)
                    .setMessage(response.getMessage())
                    .setDiscardButton(R.string.button_okay, view -> finish())
                    .isDialogDismissible(false)
                    .setDialogIcon(R.drawable.ic_success)
                    .show();
        });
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
        return R.layout.activity_drawing_pad;
    }

    @Override
    public void onColorPick(int color) {
        // Setting a colour also leaves eraser mode, since erasing is just painting white.
        customCanvas.paintColor(color);

        // mutate gives this view its own copy of the drawable, so the tint does not spread to
        // other views sharing the same background. The cast assumes the bucket background is a
        // GradientDrawable; any other drawable would throw ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) ivPaintBucket.getBackground().mutate();
        gradientDrawable.setColor(color);

        ivSubmit.setBackground(getResources().getDrawable(R.drawable.card_bg_circle));
        ivDelete.setBackground(getResources().getDrawable(R.drawable.card_bg_circle));
        ivPencil.setBackground(getResources().getDrawable(R.drawable.card_bg_circle));
        // No tool keeps the highlight after a colour pick; all four return to the plain circle.
        ivEraser.setBackground(getResources().getDrawable(R.drawable.card_bg_circle));

        // Collapses the sheet back to its 90dp peek once a colour is chosen.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

    }

    @Override
    public void onClick(View v) {
        // Every tool except the bucket first collapses an expanded sheet. It then highlights
        // itself with card_bg_drawing_pad_color and resets the other three to card_bg_circle.
        switch (v.getId()) {
            case R.id.iv_eraser:
                handleBottomSheetState();
                // the alphabet pad has no eraser
                if (drawingPadType != DrawingPadType.ALPHABET_SHEET) {
                    // Erasing paints white over earlier strokes rather than removing them from the
                    // canvas.
                    customCanvas.paintColor(getResources().getColor(R.color.white));
                    ivSubmit.setBackground(getResources().getDrawable(R.drawable.card_bg_circle));
                    ivDelete.setBackground(getResources().getDrawable(R.drawable.card_bg_circle));
                    ivPencil.setBackground(getResources().getDrawable(R.drawable.card_bg_circle));
                    ivEraser.setBackground(getResources().getDrawable(R.drawable.card_bg_drawing_pad_color));
                }
                break;

            case R.id.iv_paint_bucket:
                // The bucket toggles the sheet between expanded and collapsed. From any other
                // state it expands.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;

            case R.id.iv_submit:
                handleBottomSheetState();
                ivSubmit.setBackground(getResources().getDrawable(R.drawable.card_bg_drawing_pad_color));
                ivDelete.setBackground(getResources().getDrawable(R.drawable.card_bg_circle));
                ivPencil.setBackground(getResources().getDrawable(R.drawable.card_bg_circle));
                ivEraser.setBackground(getResources().getDrawable(R.drawable.card_bg_circle));
                submitDrawing();
                break;

            case R.id.iv_delete:
                handleBottomSheetState();
                ivDelete.setBackground(getResources().getDrawable(R.drawable.card_bg_drawing_pad_color));
                ivSubmit.setBackground(getResources().getDrawable(R.drawable.card_bg_circle));
                ivPencil.setBackground(getResources().getDrawable(R.drawable.card_bg_circle));
                ivEraser.setBackground(getResources().getDrawable(R.drawable.card_bg_circle));
                // Wipes the canvas; the sheet image view is a separate view and stays as it is.
                customCanvas.clear();
                break;

            case R.id.iv_pencil:
                handleBottomSheetState();
                ivPencil.setBackground(getResources().getDrawable(R.drawable.card_bg_drawing_pad_color));
                ivSubmit.setBackground(getResources().getDrawable(R.drawable.card_bg_circle));
                ivDelete.setBackground(getResources().getDrawable(R.drawable.card_bg_circle));
                ivEraser.setBackground(getResources().getDrawable(R.drawable.card_bg_circle));

                // The chosen stroke size comes back through onSelectPencilStroke.
                new KidPadPencilSizeDialog(this, this, false).show();
                break;

        }
    }

    /**
     * Collapses only an expanded sheet, leaving collapsed or settling states alone.
     */
    private void handleBottomSheetState() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private void submitDrawing() {
        try {
            // Alphabet and colouring sheets send the id from the intent; every other type sends 0.
            // The id must be set before saveSheet starts the call.
            if (drawingPadType == DrawingPadType.ALPHABET_SHEET || drawingPadType == DrawingPadType.COLORING_SHEET)
                viewModel.setDrawingPadId(drawingPadId);
            else viewModel.setDrawingPadId(0);

            // An IOException here is only logged, so the user sees no dialog for a failed file
            // write.
            saveSheet();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Snapshots the view with id cl_drawing_pad_image, writes it to the cache directory, wraps it
     * as a multipart part and starts the submit call through the view model.
     */
    public void saveSheet() throws IOException {
        View drawingView = findViewById(R.id.cl_drawing_pad_image);
        drawingView.setDrawingCacheEnabled(true);

        // The cached bitmap is copied before the cache is disabled, because disabling the drawing
        // cache releases that bitmap.
        Bitmap bitmap = Bitmap.createBitmap(drawingView.getDrawingCache());
        drawingView.setDrawingCacheEnabled(false);

        // A millisecond timestamp of 1234 yields 1234.png. Retries get new names because each call
        // reads the clock again.
        fileName = System.currentTimeMillis() + ".png";
        File file = new File(getCacheDir(), fileName);
        file.createNewFile();

        //Convert bitmap to byte array
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 is ignored and no detail is lost.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
        byte[] bitmapByteArray = bos.toByteArray();

        //write the bytes in file
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            fos.write(bitmapByteArray);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //convert image file into multipart file
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        // The form field name comes from viewModel.getFileKey(), and the uploaded file name is the
        // timestamped fileName.
        viewModel.setFileData(MultipartBody.Part.createFormData(viewModel.getFileKey(), fileName, requestBody));

        // The base doApiCall runs the call. Loading, error and success then come back through the
        // observers set in setObservers.
        doApiCall(viewModel.getSubmitDrawingPadCall(), viewModel);
    }

    @Override
    public void onSelectPencilStroke(int size) {
        // Receives the size chosen in KidPadPencilSizeDialog and applies it to later strokes.
        customCanvas.paintStroke(size);
    }

    /**
     * Retry reruns submitDrawing, which takes a fresh snapshot and writes a new file. Cancel
     * closes the screen, and the dialog cannot be dismissed any other way.
     */
    @Override
    public void showBlockerError(int errorMessage, Throwable error) {
        new KidpadDialogs.Builder(this, R.style.KidpadDialogTheme_Warning)
                .setMessage(errorExtractor(errorMessage, error))
                .setPrimaryButton(R.string.btn_retry, view -> {
                    try {
                        submitDrawing();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                })
                .setSecondaryButton(R.string.cancel, view -> finish())
                .isCloseButtonEnabled(true)
                .isDialogDismissible(false)
                .setDialogIcon(R.drawable.error)
                .show();
    }

    private void takeScreenshot() {
        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);
        try {
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";
            View v = getWindow().getDecorView().getRootView();
            v.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            openScreenshot(imageFile);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);

    }
}
