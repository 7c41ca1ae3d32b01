/*
 * Entry menu for the drawing pad with two visible choices: drawing sheets and coloring sheets.
 * Both choices first check the storage permission flag held in DrawingPadRepository. Drawing
 * sheets finish this screen and open SubmittedDrawingPadActivity for DRAWING_SHEET with folder 0.
 * Coloring sheets open FoldersActivity for coloring and keep this screen on the back stack.
 * Without permission a tap only requests it, and the callbacks store the result in the shared flag
 * so the next tap can proceed. There is no view model or loader, so those base class hooks are
 * empty.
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

import com.learning.e_learning.R;
import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.data.repositories.DrawingPadRepository;
import com.learning.e_learning.ui.base.BaseActivity;
import com.learning.e_learning.ui.drawing_pad.listener.DrawingPadType;
import com.learning.e_learning.ui.folders.FoldersActivity;
import com.learning.e_learning.utils.permissionhandler.OnPermissionResponseCallback;
import com.learning.e_learning.utils.permissionhandler.PermissionHandler;
import com.learning.e_learning.utils.permissionhandler.PermissionHandlerBuilder;

public class DrawingPadTypeActivity extends BaseActivity implements View.OnClickListener,
        OnPermissionResponseCallback {

    private PermissionHandler permissionHandler;
    /**
     * Request code shared by request() and the callbacks; results with any other code leave the
     * flag unchanged.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1000;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DrawingPadTypeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title.setText(R.string.toolbar_title_drawing_pad);
        ImageView ivSavedDrawing = toolbar.findViewById(R.id.iv_toolbar);
        // The toolbar image that other drawing pad screens use as a shortcut is hidden on this
        // menu.
        ivSavedDrawing.setVisibility(View.GONE);

        TextView txtDrawingSheet = findViewById(R.id.txt_drawing_sheet);
        TextView txtColoringSheet = findViewById(R.id.txt_coloring_sheet);
        TextView txtAlphabetSheet = findViewById(R.id.txt_alphabet_sheet);
        // The alphabet option is hidden. It still gets this listener, but onClick has no case for
        // its id, so a tap on it would do nothing.
        txtAlphabetSheet.setVisibility(View.GONE);

        txtDrawingSheet.setOnClickListener(this);
        txtColoringSheet.setOnClickListener(this);
        txtAlphabetSheet.setOnClickListener(this);

    }

    @Override
    protected void initViewModels() {

    }

    @Override
    protected void setObservers() {

    }

    @Override
    protected void init() {
        // The handler asks only for storage permission and shows the given message when asking. It
        // reports results to this activity's callbacks.
        permissionHandler = PermissionHandlerBuilder.newBuilder()
                .with(this)
                .forStoragePermission()
                .noMorePermission()
                .listenWith(this)
                .fromActivity(this)
                .showPermissionMessage("Allow storage permission for drawing pad")
                .build();
    }

    @Override
    protected int provideLayoutRes() {
        return R.layout.activity_drawing_pad_type;
    }

    @Override
    protected void showLoading() {

    }

    @Override
    protected void hideLoading() {

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_drawing_sheet: {
                if (DrawingPadRepository.getInstance().getISPermissionGranted()) {
                    // This screen is finished before the list opens, because
                    // SubmittedDrawingPadActivity's back handler starts a new
                    // DrawingPadTypeActivity for drawing sheets.
                    finish();
                    SubmittedDrawingPadActivity.start(this, DrawingPadType.DRAWING_SHEET,0);
                } else
                    permissionHandler.request(REQUEST_STORAGE_PERMISSION);
                break;
            }
            case R.id.txt_coloring_sheet: {
                if (DrawingPadRepository.getInstance().getISPermissionGranted()) {
                    // Folder 0 with the coloring constant; this screen is not finished here, so
                    // going back from the folders returns to it.
                    FoldersActivity.start(this,0,AppConstant.COLORING);

                } else
                    permissionHandler.request(REQUEST_STORAGE_PERMISSION);
                break;
            }
        }
    }

    @Override
    public void onPermissionGranted(int code) {
        // A grant is written to the repository singleton, which the other drawing pad screens also
        // read.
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
        // The handler turns the raw grant results into the onPermissionGranted or
        // onPermissionRejected callbacks above.
        permissionHandler.handlePermissionResponse(requestCode, grantResults);
    }
}
