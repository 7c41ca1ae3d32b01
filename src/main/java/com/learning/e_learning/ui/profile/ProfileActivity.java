/*
 * Fills the screen from the stored LoginDetails in initViews and sets one observer for upload
 * replies in setObservers. The edit icon opens a camera-or-gallery popup. openGallery starts a
 * system image picker, and the result comes back in onActivityResult. The picked image is copied
 * to a cache file and sent as a multipart part through the view model's update call. A successful
 * reply is merged into the stored session before the picture is redrawn.
 */
package com.learning.e_learning.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.learning.e_learning.R;
import com.learning.e_learning.data.model.LoginData;
import com.learning.e_learning.data.model.LoginDetails;
import com.learning.e_learning.data.repositories.SessionRepository;
import com.learning.e_learning.ui.base.BaseActivityWithViewModel;
import com.learning.e_learning.ui.profile.popup_dialog.UserConfirmationPopWindow;
import com.learning.e_learning.ui.profile.viewmodels.ProfileViewModel;
import com.learning.e_learning.utils.ActivityUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Shows the student's details and picture. A picture picked from the gallery is uploaded, stored
 * in the session and shown; the result is then RESULT_OK so the caller refreshes its header.
 */
public class ProfileActivity extends BaseActivityWithViewModel {

    /**
     * Identifies the picker's result in onActivityResult. The request code passed to start is
     * separate and comes back to the caller's own onActivityResult.
     */
    private static final int GALLERY_REQUEST_CODE = 2;

    private ProfileViewModel profileViewModel;
    private CircleImageView ivProfilePic;

    public static void start(Activity activity, int requestCode) {
        // Started for a result, so the caller learns from RESULT_OK that the picture changed.
        // Without a successful upload, the result stays at the default, RESULT_CANCELED.
        activity.startActivityForResult(new Intent(activity, ProfileActivity.class), requestCode);
    }

    @Override
    protected int provideLayoutRes() {
        return R.layout.activity_profile;
    }

    @Override
    protected void initViewModels() {
        profileViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was just called
        // with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(R.string.toolbar_title_profile);
        toolbar.findViewById(R.id.iv_toolbar).setVisibility(View.GONE);
        ActivityUtils.setLogoutToolbar(toolbar);

        ivProfilePic = findViewById(R.id.iv_profile_pic);
        ImageView ivEditProfilePic = findViewById(R.id.iv_edit_profile_pic);
        // A new popup object is made on each tap, anchored to the edit icon.
        ivEditProfilePic.setOnClickListener(v -> new UserConfirmationPopWindow().showCameraGalleryDialog(this, ivEditProfilePic));

        // Requires a stored login: the getters below run on this result with no null check.
        LoginDetails loginDetails = SessionRepository.INSTANCE.getLoginDetails();
        ((TextView) findViewById(R.id.tv_student_name)).setText(loginDetails.getLoginUserName());
        ((TextView) findViewById(R.id.tv_class_number)).setText(loginDetails.getClassName());
        // The stored user details are a JSON string; only the school name is read from them.
        LoginData loginData = new Gson().fromJson(loginDetails.getUserDetails(), LoginData.class);
        ((TextView) findViewById(R.id.tv_school_name)).setText(loginData.getSchool_name());
        showProfilePic(loginDetails.getProfileUrl());
    }

    @Override
    protected void setObservers() {
        // observe also hands the latest value to a new observer. After a recreation that keeps the
        // view model, such as a rotation, the last reply is replayed: the session write and
        // setResult run again.
        profileViewModel.getUpdateProfileMutableLiveData().observe(this, response -> {
            // On a false status only the message is shown, and the stored session is left
            // unchanged.
            if (response.isStatus()) {
                // Only the picture URL changes; the rest of the stored session is kept.
                LoginDetails loginDetails = SessionRepository.INSTANCE.getLoginDetails();
                loginDetails.setProfileUrl(response.getProfileUrl());
                // Saved back through setLoginDetails so that later getLoginDetails calls return
                // the new URL.
                SessionRepository.INSTANCE.setLoginDetails(loginDetails);
                showProfilePic(response.getProfileUrl());
                // Set only after a successful reply; a failed upload leaves the result as it was.
                setResult(RESULT_OK);
            } else {
                showError(response.getMessage());
            }
        });
    }

    @Override
    protected void init() {

    }

    private void showProfilePic(String url) {
        // boy_01 is both placeholder and error image, so it shows while loading, on failure and
        // for a null URL.
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .placeholder(R.drawable.boy_01)
                .error(R.drawable.boy_01);
        // Glide.with(this) ties the load to this activity's lifecycle, so it is cleared when the
        // activity is destroyed.
        Glide.with(this).load(url).apply(requestOptions).into(ivProfilePic);
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null intent is ignored without any message.
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            try {
                uploadProfilePic(data.getData());
            } catch (IOException e) {
                // Reading or copying the picked image failed, so nothing is uploaded.
                showError(R.string.default_error);
            }
        }
    }

    /**
     * Copies the picked picture to the cache dir and uploads it as the multipart part "image".
     */
    private void uploadProfilePic(Uri uri) throws IOException {
        // Fixed name, so each upload overwrites the last copy, and the .jpg name is used whatever
        // the picked format.
        File file = new File(getCacheDir(), "profile_pic.jpg");
        // try-with-resources closes both streams even if the copy throws. openInputStream throws
        // FileNotFoundException, an IOException, when the Uri cannot be opened.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks. For a 20,000-byte image the loop writes 8192, 8192 and 3616
            // bytes, then read returns -1 and the loop ends.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Writes only the bytes just read, since the last chunk usually fills only part of
                // the buffer.
                out.write(buffer, 0, read);
            }
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The file goes in the form field named image, under the file name profile_pic.jpg.
        profileViewModel.setFile(MultipartBody.Part.createFormData("image", file.getName(), requestBody));
        // The part is handed to the view model before its update call is run through doApiCall.
        doApiCall(profileViewModel.getUpdateProfileCall(), profileViewModel);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and acts like the back key, ending
        // the screen with whatever result was set.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
