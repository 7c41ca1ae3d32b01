/*
 * Shows a two-column grid of drawing sheets for one folder and opens a tapped sheet once storage
 * permission is recorded as granted. Alphabet sheets open in DrawingPadActivity and all other
 * types open in ColoringSheetActivity. The type and folder id arrive as intent extras from start,
 * and initViews reads them into fields. init then gives the folder id to DrawingPadViewModel and
 * requests the first load, so it depends on initViews having run first. LiveData observers switch
 * between the grid and the empty-state view, drive the loader and pass API errors to handleError.
 * Permission results go into the shared DrawingPadRepository flag, which the sheet click handler
 * reads on each tap.
 */
package com.learning.e_learning.ui.drawing_pad.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.data.repositories.DrawingPadRepository;
import com.learning.e_learning.ui.base.BaseActivityWithViewModel;
import com.learning.e_learning.ui.base.eventlivedata.EventObserver;
import com.learning.e_learning.ui.custom.KidpadLoader;
import com.learning.e_learning.ui.drawing_pad.adapters.DrawingImagesAdapter;
import com.learning.e_learning.ui.drawing_pad.listener.DrawingPadType;
import com.learning.e_learning.ui.drawing_pad.listener.OnDrawingPadClickListener;
import com.learning.e_learning.ui.drawing_pad.viewmodels.DrawingPadViewModel;
import com.learning.e_learning.utils.permissionhandler.OnPermissionResponseCallback;
import com.learning.e_learning.utils.permissionhandler.PermissionHandler;
import com.learning.e_learning.utils.permissionhandler.PermissionHandlerBuilder;

public class DrawingPadListActivity extends BaseActivityWithViewModel
        implements OnDrawingPadClickListener, View.OnClickListener,
        OnPermissionResponseCallback {

    private KidpadLoader kidpadLoader;
    private PermissionHandler permissionHandler;

    private DrawingPadViewModel viewModel;
    private ConstraintLayout dataNotAvailableView;
    private TextView txtDataNotAvailable;
    private DrawingImagesAdapter drawingImagesAdapter;
    /**
     * Compared against DrawingPadType constants; it is 0 when the intent carries no type extra.
     */
    private int drawingPadType;
    private int folderId;

    /**
     * Request code given to permissionHandler.request; the permission callbacks ignore results
     * that carry any other code.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1000;

    /**
     * The two extras written here are the ones initViews reads back, so callers must pass both to
     * get a specific type and folder.
     */
    public static void start(Activity activity, int drawingPadType, int folderId) {
        Intent intent = new Intent(activity, DrawingPadListActivity.class);
        intent.putExtra(AppConstant.DRAWING_PAD_TYPE, drawingPadType);
        intent.putExtra(AppConstant.FOLDER_ID, folderId);
        activity.startActivity(intent);
    }

    @Override
    protected void initViewModels() {
        viewModel = new ViewModelProvider(this).get(DrawingPadViewModel.class);
    }

    @Override
    protected void initViews() {
        drawingPadType = getIntent().getIntExtra(AppConstant.DRAWING_PAD_TYPE, 0);
        folderId = getIntent().getIntExtra(AppConstant.FOLDER_ID, 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Coloring and alphabet types get their own titles, and every other value, including the
        // default 0, falls through to the generic drawing pad title.
        if (drawingPadType == DrawingPadType.COLORING_SHEET)
            title.setText(R.string.toolbar_title_color_sheets);
        else if (drawingPadType == DrawingPadType.ALPHABET_SHEET)
            title.setText(R.string.toolbar_title_alphabet_drawing_pad);
        else
            title.setText(R.string.toolbar_title_drawing_pad);
        // The toolbar image becomes a shortcut to the saved drawings list and is handled by
        // onClick(View).
        ImageView ivSavedDrawing = toolbar.findViewById(R.id.iv_toolbar);
        ivSavedDrawing.setVisibility(View.VISIBLE);
        ivSavedDrawing.setImageDrawable(getResources().getDrawable(R.drawable.ic_saved_drawings));
        ivSavedDrawing.setOnClickListener(this);

        dataNotAvailableView = findViewById(R.id.cl_data_not_available);
        txtDataNotAvailable = findViewById(R.id.txt_data_not_available);
        setCurrentView(findViewById(R.id.cl_drawing_pad_list_activity));
        kidpadLoader = new KidpadLoader();
        RecyclerView rvDrawingPads = findViewById(R.id.rv_drawing_pads);
        // Two columns, scrolling vertically, not reversed.
        rvDrawingPads.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        drawingImagesAdapter = new DrawingImagesAdapter(this);
        rvDrawingPads.setAdapter(drawingImagesAdapter);
    }

    @Override
    protected void setObservers() {
        viewModel.getDrawingPadList().observe(this, drawingPadResponses -> {
            // On a null or empty result only the empty-state view changes; the adapter is not
            // updated in that branch.
            if (drawingPadResponses != null && drawingPadResponses.size() > 0) {
                drawingImagesAdapter.setList(drawingPadResponses);
                dataNotAvailableView.setVisibility(View.GONE);
            } else {
                dataNotAvailableView.setVisibility(View.VISIBLE);
                txtDataNotAvailable.setText(R.string.txt_drawing_pad_not_found);
            }
        });

        viewModel.getActionLoadingState().observe(this, loading -> {
            // A null loading value is treated the same as false and hides the loader.
            if (loading != null && loading) {
                showLoading();
            } else
                hideLoading();
        });

        // Errors arrive wrapped as events, and each one is passed to the base class handleError.
        viewModel.getApiError().observe(this, new EventObserver<ApiError>() {
            @Override
            public void onEventOccurrence(ApiError error) {
                handleError(error);
            }
        });
    }

    @Override
    protected void init() {
        permissionHandler = PermissionHandlerBuilder.newBuilder()
                .with(this)
                .forStoragePermission()
                .noMorePermission()
                .listenWith(this)
                .fromActivity(this)
                .showPermissionMessage("Allow storage permission for drawing pad")
                .build();
        // The folder id is stored on the view model before the first load is requested, so that
        // request belongs to this folder.
        viewModel.setFolderId(folderId);
        getDrawingPadList();
    }

    @Override
    protected int provideLayoutRes() {
        return R.layout.activity_drawing_pad_list;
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
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes back and also finishes this screen explicitly.
            case android.R.id.home: {
                onBackPressed();
                this.finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected View.OnClickListener getRetryClickEvent(int errorMessage) {
        // Calling this reloads the list at once and then returns the base class listener, so it
        // works both as the retry hook and as a plain reload trigger.
        getDrawingPadList();
        return super.getRetryClickEvent(errorMessage);
    }

    private void getDrawingPadList() {
        doApiCall(viewModel.getDrawingPadListCall(), viewModel);
    }

    @Override
    public void onClick(String imageUrl, int drawingPadId) {
        // The flag lives in the DrawingPadRepository singleton, so a grant recorded by any of the
        // drawing pad screens counts here. When the flag is not set, a tap only requests
        // permission, and the user has to tap again after granting.
        if (DrawingPadRepository.getInstance().getISPermissionGranted()) {
            if (drawingPadType == DrawingPadType.ALPHABET_SHEET)
                DrawingPadActivity.start(this, drawingPadType, imageUrl, drawingPadId);
            else
                ColoringSheetActivity.start(this, imageUrl, drawingPadId);
        } else {
            permissionHandler.request(REQUEST_STORAGE_PERMISSION);
        }
    }

    @Override
    public void onDelete(int drawingId) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar:
                // This screen is finished before the saved list opens.
                // SubmittedDrawingPadActivity's back handler starts it again with the same type
                // and folder.
                finish();
                SubmittedDrawingPadActivity.start(this, drawingPadType, folderId);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen comes to the foreground, passing 0 only because
        // the retry hook needs a message argument.
        getRetryClickEvent(0);
    }

    @Override
    protected void onDestroy() {
        // The loader is hidden on destroy as well as on pause, so it is not left showing once the
        // screen goes away.
        kidpadLoader.hide();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        kidpadLoader.hide();
        super.onPause();
    }

    @Override
    public void onPermissionGranted(int code) {
        // Only this screen's request code updates the shared flag.
        if (code == REQUEST_STORAGE_PERMISSION)
            DrawingPadRepository.getInstance().setISPermissionGranted(true);
    }

    @Override
    public void onPermissionRejected(int code) {
        if (code == REQUEST_STORAGE_PERMISSION)
            DrawingPadRepository.getInstance().setISPermissionGranted(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to the handler, which reports back through onPermissionGranted or
        // onPermissionRejected because it was built with listenWith(this).
        permissionHandler.handlePermissionResponse(requestCode, grantResults);
    }
}
