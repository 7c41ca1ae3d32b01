/*
 * Lists submitted drawings of one type in a two-column grid loaded through SubmittedDrawingPadVM.
 * A tapped drawing opens in DrawingPadImageActivity once storage permission is recorded. A drawing
 * can also be deleted, and for drawing sheets only, the toolbar plus button starts a new drawing.
 * Listing and deleting both go through getSubmittedDrawingPadCall, and the delete flag and id set
 * on the view model select the delete. The delete result arrives on its own LiveData, which shows
 * a dialog and then reloads the list. Back navigation finishes this screen and starts the screen
 * for its type: DrawingPadTypeActivity for drawing sheets, or DrawingPadListActivity with the same
 * folder for other types.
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
import com.learning.e_learning.data.model.DrawingPadResponse;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.data.repositories.DrawingPadRepository;
import com.learning.e_learning.ui.base.BaseActivityWithViewModel;
import com.learning.e_learning.ui.base.eventlivedata.EventObserver;
import com.learning.e_learning.ui.custom.KidpadDialogs;
import com.learning.e_learning.ui.custom.KidpadLoader;
import com.learning.e_learning.ui.drawing_pad.adapters.DrawingImagesAdapter;
import com.learning.e_learning.ui.drawing_pad.listener.DrawingPadType;
import com.learning.e_learning.ui.drawing_pad.listener.OnDrawingPadClickListener;
import com.learning.e_learning.ui.drawing_pad.viewmodels.SubmittedDrawingPadVM;
import com.learning.e_learning.utils.permissionhandler.OnPermissionResponseCallback;
import com.learning.e_learning.utils.permissionhandler.PermissionHandler;
import com.learning.e_learning.utils.permissionhandler.PermissionHandlerBuilder;

import java.util.ArrayList;

public class SubmittedDrawingPadActivity extends BaseActivityWithViewModel
        implements View.OnClickListener, OnDrawingPadClickListener, OnPermissionResponseCallback {

    private ConstraintLayout dataNotAvailableView;
    private TextView txtDataNotAvailable;
    private KidpadLoader kidpadLoader;
    private SubmittedDrawingPadVM viewModel;
    private DrawingImagesAdapter drawingImagesAdapter;
    /**
     * Gets every non-empty result appended and is never cleared here. Its size only decides
     * whether errors show as a one-time message or go through full error handling.
     */
    private ArrayList<DrawingPadResponse> drawingPadResponseList;
    private int drawingPadType;
    private ImageView ivError;
    /**
     * Used only to return to the same folder in DrawingPadListActivity on back.
     */
    private int folderId;
    private PermissionHandler permissionHandler;

    private static final int REQUEST_STORAGE_PERMISSION = 1000;

    public static void start(Activity activity, int drawingPadType, int folderId) {
        Intent intent = new Intent(activity, SubmittedDrawingPadActivity.class);
        intent.putExtra(AppConstant.DRAWING_PAD_TYPE, drawingPadType);
        intent.putExtra(AppConstant.FOLDER_ID, folderId);
        activity.startActivity(intent);
    }

    @Override
    protected void initViewModels() {
        viewModel = new ViewModelProvider(this).get(SubmittedDrawingPadVM.class);
    }

    @Override
    protected void initViews() {
        // Both extras default to 0 when absent.
        drawingPadType = getIntent().getIntExtra(AppConstant.DRAWING_PAD_TYPE, 0);
        folderId = getIntent().getIntExtra(AppConstant.FOLDER_ID, 0);
        setupToolbar();
        setCurrentView(findViewById(R.id.cl_submitted_drawing_pad_activity));
        dataNotAvailableView = findViewById(R.id.cl_data_not_available);
        txtDataNotAvailable = findViewById(R.id.txt_data_not_available);
        ivError = findViewById(R.id.iv_error);
        kidpadLoader = new KidpadLoader();

        drawingPadResponseList = new ArrayList<>();
        RecyclerView rvSubmittedDrawingPad = findViewById(R.id.rv_submitted_drawing_pad);
        rvSubmittedDrawingPad.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        drawingImagesAdapter = new DrawingImagesAdapter(this);
        rvSubmittedDrawingPad.setAdapter(drawingImagesAdapter);
        drawingImagesAdapter.setSubmittedDrawingPadList(true);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Only DRAWING_SHEET gets the plus button wired to onClick. Any other value, including 0,
        // sets no title in this switch.
        switch (drawingPadType) {
            case DrawingPadType.DRAWING_SHEET:
                ImageView ivAddDrawingPad = toolbar.findViewById(R.id.iv_toolbar);
                ivAddDrawingPad.setVisibility(View.VISIBLE);
                ivAddDrawingPad.setImageDrawable(getResources().getDrawable(R.drawable.plus));
                ivAddDrawingPad.setOnClickListener(this);
                title.setText(R.string.toolbar_title_submitted_drawing_sheets);
                break;
            case DrawingPadType.COLORING_SHEET:
                title.setText(R.string.toolbar_title_submitted_color_sheets);
                break;
            case DrawingPadType.ALPHABET_SHEET:
                title.setText(R.string.toolbar_title_submitted_alphabet_sheets);
                break;
        }
    }

    @Override
    protected void setObservers() {
        viewModel.getDrawingPadList().observe(this, drawingPadResponses -> {
            if (drawingPadResponses != null && drawingPadResponses.size() > 0) {
                // Appending means that after any successful load, the list stays non-empty for the
                // error observer below.
                drawingPadResponseList.addAll(drawingPadResponses);
                drawingImagesAdapter.setList(drawingPadResponses);
                dataNotAvailableView.setVisibility(View.GONE);
            } else {
                // A null or empty result replaces the grid with an empty list, so drawings shown
                // before disappear, and the placeholder is shown.
                drawingImagesAdapter.setList(new ArrayList<>());
                dataNotAvailableView.setVisibility(View.VISIBLE);
                txtDataNotAvailable.setText(R.string.txt_drawing_pad_not_found);
                ivError.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_placeholder));
            }
        });

        viewModel.getActionLoadingState().observe(this, loading -> {
            if (loading != null && loading) {
                showLoading();
            } else
                hideLoading();
        });

        viewModel.getApiError().observe(this, new EventObserver<ApiError>() {
            @Override
            public void onEventOccurrence(ApiError error) {
                // Example: if an earlier load filled the list and a reload then fails, only a
                // one-time message appears and the grid is kept. With nothing loaded yet,
                // handleError takes over the screen.
                if (drawingPadResponseList.size() > 0)
                    showOneTimeError(error.errorMessageRes, error.rawError);
                else
                    handleError(error);
            }
        });

        // Both outcome dialogs clear the delete flag before calling getSubmittedDrawingPadCall
        // again, so that request is a reload of the list.
        viewModel.getDeleteDrawingPadLiveData().observe(this, deleteResponse -> {
            if (deleteResponse != null && deleteResponse.getStatus()) {
                new KidpadDialogs.Builder(this, R.style.KidpadDialogTheme_Warning)
                        .setMessage(deleteResponse.getMessage())
                        .setPrimaryButton(R.string.button_okay, v -> {
                            viewModel.setDeleteDrawingPad(false);
                            doApiCall(viewModel.getSubmittedDrawingPadCall(), viewModel);
                        })
                        .isDialogDismissible(false)
                        .setDialogIcon(R.drawable.ic_success)
                        .show();

            } else {
                new KidpadDialogs.Builder(this, R.style.KidpadDialogTheme_Warning)
                        .setMessage(deleteResponse.getMessage())
                        .setPrimaryButton(R.string.btn_retry, v -> {
                            viewModel.setDeleteDrawingPad(false);
                            doApiCall(viewModel.getSubmittedDrawingPadCall(), viewModel);
                        })
                        .setSecondaryButton(R.string.cancel, v -> {})
                        .isDialogDismissible(false)
                        .setDialogIcon(R.drawable.ic_error)
                        .show();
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
        // The type is stored on the view model before the first load, so that load lists drawings
        // of this type.
        viewModel.setDrawingPadType(drawingPadType);
        getSubmittedDrawingList();

    }

    @Override
    protected int provideLayoutRes() {
        return R.layout.activity_submitted_drawing_pad;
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
            case android.R.id.home: {
                // No explicit finish is needed here, because the onBackPressed override finishes
                // this screen and starts the previous one.
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected View.OnClickListener getRetryClickEvent(int errorMessage) {
        // Reloads at once and returns the base class retry listener.
        getSubmittedDrawingList();
        return super.getRetryClickEvent(errorMessage);
    }

    private void getSubmittedDrawingList() {
        // The same call also serves the delete whenever the view model's delete flag is set.
        doApiCall(viewModel.getSubmittedDrawingPadCall(), viewModel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar: {
                // The plus button is only made visible for drawing sheets, and this check matches
                // that.
                if (drawingPadType == DrawingPadType.DRAWING_SHEET)
                    DrawingPadActivity.start(this, DrawingPadType.DRAWING_SHEET);
                break;
            }
        }
    }

    @Override
    public void onClick(String imageUrl, int drawingPadId) {
        if (DrawingPadRepository.getInstance().getISPermissionGranted()) {
            // Only the type and image URL are passed on; the drawing id is not used when opening.
            DrawingPadImageActivity.start(this, drawingPadType, imageUrl);
        } else {
            permissionHandler.request(REQUEST_STORAGE_PERMISSION);
        }
    }

    @Override
    public void onDelete(int drawingPadId) {
        // The flag and id are set before the confirmation, so the Yes button's doApiCall sends the
        // delete for this id. No clears the flag, so later reloads do not send it.
        viewModel.setDeleteDrawingPad(true);
        // The id is stored on the view model rather than passed to the call, so it must be set
        // before Yes triggers doApiCall.
        viewModel.setDrawingPadId(drawingPadId);
        new KidpadDialogs.Builder(this, R.style.KidpadDialogTheme_Warning)
                .setMessage(R.string.message_delete_drawing)
                .setPrimaryButton(R.string.button_yes, v -> {
                    doApiCall(viewModel.getSubmittedDrawingPadCall(), viewModel);
                })
                .setSecondaryButton(R.string.button_no, v -> viewModel.setDeleteDrawingPad(false))
                .isDialogDismissible(false)
                .setDialogIcon(R.drawable.error)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is requested on every resume in addition to the request made in init.
        getSubmittedDrawingList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The loader is hidden after the base class pause or destroy handling, so it does not stay
        // on screen.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
    }

    @Override
    public void onBackPressed() {
        // The base class call is followed by an explicit finish, and then a new instance of the
        // previous screen starts, because both of those screens finished themselves when they
        // opened this one. Example: a coloring list opened for folder 5 returns to
        // DrawingPadListActivity with COLORING_SHEET and folder 5.
        super.onBackPressed();
        finish();
        if (drawingPadType == DrawingPadType.DRAWING_SHEET)
            DrawingPadTypeActivity.start(this);
        else
            DrawingPadListActivity.start(this, drawingPadType, folderId);
    }

    @Override
    public void onPermissionGranted(int code) {
        // Only this screen's request code updates the shared flag that onClick(String, int) reads.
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
        // The handler reports back through onPermissionGranted or onPermissionRejected.
        permissionHandler.handlePermissionResponse(requestCode, grantResults);
    }
}
