/*
 * Shows one question passed in the launch intent and lets the user download the question file or
 * an answer file into the public Downloads folder. It also lets the user add answer files from the
 * camera or by picking an image or PDF. Adding and deleting both go through
 * QuestionDetailsViewModel's single answer-file callable, whose mode is set by setDeleteCall
 * before doApiCall. The server reply comes back on the upload LiveData, and
 * handleFileUploadSuccess rebuilds the answer list from its comma-separated paths. A download
 * first stores its path, name and kind in fields, so a permission callback can restart it, and
 * every permission request returns through onRequestPermissionsResult keyed by request code.
 */
package com.learning.e_learning.ui.q_and_a;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.data.model.BaseResponse;
import com.learning.e_learning.data.model.QuestionPagination;
import com.learning.e_learning.data.model.SelectedAnswerFileDetail;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.ui.base.BaseActivityWithViewModel;
import com.learning.e_learning.ui.base.eventlivedata.EventObserver;
import com.learning.e_learning.ui.custom.KidpadDialogs;
import com.learning.e_learning.utils.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as the click listener for both buttons and as the list adapter's callback for deleting or
 * opening an answer file.
 */
public class QuestionDetailActivity extends BaseActivityWithViewModel implements View.OnClickListener, SelectedAnswerFilesAdapter.AnsFileListener {
    /**
     * Request code for storage permissions asked before a download; it differs from
     * REQUEST_IMAGE_PDF so that a grant restarts the download rather than opening the gallery.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1000;
    private QuestionDetailsViewModel questionDetailsViewModel;
    /**
     * Target file the camera writes into, set in getCameraIntent and read in onActivityResult,
     * because the capture result does not carry the path.
     */
    private File photoFile;
    /**
     * Serves as both the camera permission request code and the camera activity result code.
     */
    private final static int REQUEST_CAMERA = 1;
    /**
     * The gallery permission request also uses this value, so the REQUEST_IMAGE_PDF case in
     * onRequestPermissionsResult reopens the gallery.
     */
    private final static int REQUEST_IMAGE_PDF = 2;
    /**
     * Read from the "questionDetails" extra in initViews; its id goes with every upload and
     * delete.
     */
    private QuestionPagination questionDetails;
    /**
     * Answer files shown in the list; its size gates new uploads in onClick.
     */
    ArrayList<SelectedAnswerFileDetail> answerFiles = new ArrayList<>();

    private SelectedAnswerFilesAdapter fileListAdapter;
    /**
     * Chooses which success text getFileDownloadMessage returns: true from the question button,
     * false from an answer-file click.
     */
    private boolean isQueFileDownloading = true;
    /**
     * Set true once a delete is confirmed; nothing in this class sets it back to false.
     */
    private boolean isDeleteFileCall = false;


    /**
     * Path and name of the pending download, kept in fields so the REQUEST_STORAGE_PERMISSION
     * result can start the same download again.
     */
    private String downloadFileName;
    private String downloadFilePath;

    /**
     * Puts the question under the key "questionDetails", which initViews reads back with
     * getParcelableExtra.
     */
    public static void start(Activity activity, QuestionPagination questionDetails) {
        Intent intent = new Intent(activity, QuestionDetailActivity.class);
        intent.putExtra("questionDetails", questionDetails);
        activity.startActivity(intent);
    }

    @Override
    protected void initViewModels() {
        questionDetailsViewModel = new ViewModelProvider(this).get(QuestionDetailsViewModel.class);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null if the intent carries no such extra; the null checks below then leave the
            // title empty and hide the download button.
            questionDetails = intent.getParcelableExtra("questionDetails");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(R.string.txt_toolbar_title_question_and_answer);

        RecyclerView rvAnswerFile = findViewById(R.id.rv_answer_file);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

        fileListAdapter = new SelectedAnswerFilesAdapter(this);
        rvAnswerFile.setAdapter(fileListAdapter);

        setCurrentView(findViewById(R.id.cl_questions_detail_activity));

        rvAnswerFile.setLayoutManager(layoutManager);

        TextView txtQuestion = findViewById(R.id.txt_question);
        AppCompatButton btnQuestionDownload = findViewById(R.id.btn_download_question);
        AppCompatButton btnAddAnsFile = findViewById(R.id.btn_select_ans_file);
        btnAddAnsFile.setOnClickListener(this);
        btnQuestionDownload.setOnClickListener(this);

        if (questionDetails != null) {
            txtQuestion.setText(questionDetails.getTitle());
        }
        // The download button is shown only for a non-empty question file, and existing answer
        // files are loaded only in this branch as well.
        if (questionDetails != null && questionDetails.getQuestion_file() != null && !questionDetails.getQuestion_file().isEmpty()) {
            btnQuestionDownload.setVisibility(View.VISIBLE);
            final String answerFile = questionDetails.getAnswer_file();
            if (answerFile != null && !answerFile.isEmpty()) {
                // Answer files arrive as one comma-separated string, so "a.pdf,b.png" gives two
                // list entries.
                String[] filePathList = answerFile.split(",");
                for (int i = 0; i < filePathList.length; i++) {
                    SelectedAnswerFileDetail selectedAnswerFileDetail = new SelectedAnswerFileDetail();
                    selectedAnswerFileDetail.setFilePath(filePathList[i]);
                    answerFiles.add(selectedAnswerFileDetail);
                }
                fileListAdapter.refreshList(answerFiles);
            }
        } else {
            btnQuestionDownload.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setObservers() {
        // Receives the replies to both uploads and deletes, since both run the same view-model
        // callable.
        questionDetailsViewModel.getUploadAnswerFileLiveData().observe(this, this::handleFileUploadSuccess);

        questionDetailsViewModel.getApiError().observe(this, new EventObserver<ApiError>() {
            @Override
            public void onEventOccurrence(ApiError apiError) {
                handleError(apiError);
            }
        });
    }

    /**
     * A non-empty data string replaces the whole list, so deleting "a.pdf" from "a.pdf,b.png" and
     * getting "b.png" back leaves one entry. An empty or null reply after a delete means no files
     * remain, so a single remaining entry is cleared. The server message is shown in every case.
     */
    private void handleFileUploadSuccess(BaseResponse baseResponse) {
        // Treats the response data as a String of comma-separated paths.
        String answerFile = (String) baseResponse.getData();
        if (answerFile != null && !answerFile.isEmpty()) {
            String[] filePathList = answerFile.split(",");
            answerFiles.clear();
            for (int i = 0; i < filePathList.length; i++) {
                SelectedAnswerFileDetail selectedAnswerFileDetail = new SelectedAnswerFileDetail();
                selectedAnswerFileDetail.setFilePath(filePathList[i]);
                answerFiles.add(selectedAnswerFileDetail);
            }
            fileListAdapter.refreshList(answerFiles);
        } else if (answerFiles.size() == 1 && isDeleteFileCall) {
            answerFiles.clear();
            fileListAdapter.refreshList(answerFiles);
        }
        new KidpadDialogs.Builder(this, R.style.KidpadDialogTheme_Warning)
                .setMessage(baseResponse.getMessage())
                .setPrimaryButton(R.string.button_okay,
                        v -> {
                            // nothing to do
                        }).isDialogDismissible(true)
                .setDialogIcon(R.drawable.ic_success)
                .show();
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
    protected View.OnClickListener getRetryClickEvent(int errorMessage) {
        return super.getRetryClickEvent(errorMessage);
    }

    @Override
    protected void init() {
        // do nothing
    }

    @Override
    protected int provideLayoutRes() {
        return R.layout.activity_question_detail;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Records that the question file is being downloaded, then stores its URL and a
            // generated name before the permission check.
            case R.id.btn_download_question:
                isQueFileDownloading = true;
                String queFileName = "";
                // The name is the current millis plus ".pdf" if "pdf" appears anywhere in the URL,
                // ignoring case, and ".png" otherwise; "files/Q1.PDF" at 12345 ms gives
                // "12345.pdf".
                if (questionDetails.getQuestion_file().toLowerCase().contains("pdf")) {
                    queFileName = System.currentTimeMillis() + ".pdf";
                } else {
                    queFileName = System.currentTimeMillis() + ".png";
                }
                downloadFilePath = questionDetails.getQuestion_file();
                downloadFileName = queFileName;
                checkGalleryPermissionForDownloadFiles();
                break;
            case R.id.btn_select_ans_file:
                // Counts entries already listed, so picking is allowed at four and the resulting
                // upload brings the count to five.
                if (answerFiles != null && answerFiles.size() < 5) {
                    selectAnsFile();
                } else {
                    displayMessage(this, "You can not upload more than 5 answer files");
                }
                break;
        }
    }

    private void selectAnsFile() {
        // Options are matched by their text in the handler, so any label change must also change
        // the equals checks.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Answer file to upload");
        builder.setItems(options, (dialog, item) -> {
            if (options[item].equals("Take Photo")) {
                checkCameraPermission();
            } else if (options[item].equals("Choose from Gallery")) {
                checkGalleryPermissionForUploadFiles();

            } else if (options[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void checkGalleryPermissionForUploadFiles() {
        // From API 33 the picker opens without storage permissions, which are no longer granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_IMAGE_PDF);
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    private void checkGalleryPermissionForDownloadFiles() {
        // Above S_V2 the download starts at once with no storage check. From M to S_V2 both
        // storage permissions are needed, or they are requested and the download resumes in
        // onRequestPermissionsResult. Below M it starts directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            new DownloadQueAnsFileTask().execute(downloadFilePath, downloadFileName);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                } else {
                    new DownloadQueAnsFileTask().execute(downloadFilePath, downloadFileName);
                }
            } else {
                new DownloadQueAnsFileTask().execute(downloadFilePath, downloadFileName);
            }
        }
    }

    private void openGallery() {
        // The picked content returns to onActivityResult under REQUEST_IMAGE_PDF.
        startActivityForResult(getFileChooserIntentForImageAndPdf(), REQUEST_IMAGE_PDF);
    }

    private void checkCameraPermission() {
        // Below API M the camera opens with no runtime check; otherwise a denied permission is
        // requested and the grant reopens the camera in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        Intent cameraIntent = getCameraIntent();
        // A null intent means no camera app resolved or the target file could not be made, and
        // getCameraIntent has already shown a toast.
        if (cameraIntent != null) {
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        }
    }

    /**
     * Builds an ACTION_IMAGE_CAPTURE intent that writes into a new app-private JPG shared through
     * the FileProvider authority. It returns null when no camera activity resolves or the file
     * cannot be created.
     */
    private Intent getCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                photoFile = createImageFile("jpg");
                if (photoFile != null) {
                    // The authority string must match the FileProvider declared for the app, or
                    // getUriForFile throws and the catch below shows its message.
                    Uri photoURI = FileProvider.getUriForFile(this, "com.learning.e_learning.fileprovider", photoFile);
                    // Lets the camera app read the content URI it was given as output.
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    return cameraIntent;
                }
            } catch (Exception e) {
                displayMessage(this, e.getMessage());
            }

        } else {
            displayMessage(this, "");
        }
        return null;
    }

    /**
     * Creates a uniquely named empty file in the app's external Pictures directory. For extension
     * "pdf" the prefix is "PDF_" plus the timestamp and "_"; createTempFile then adds its own
     * digits before ".pdf".
     */
    private File createImageFile(String extension) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = extension.toUpperCase() + "_" + timeStamp + "_";
        File mediaStorageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, "." + extension, mediaStorageDir);
    }

    /**
     * EXTRA_MIME_TYPES lists images and PDF for pickers that read it, while setType supplies the
     * combined string as the intent type.
     */
    private Intent getFileChooserIntentForImageAndPdf() {
        String[] mimeTypes = {"image/*", "application/pdf"};
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*|application/pdf");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        return intent;
    }

    private void displayMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled capture or pick uploads nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // Uploads the file the camera wrote into, taken from the field set when the intent
                // was built.
                addFile(photoFile);
            } else if (requestCode == REQUEST_IMAGE_PDF) {
                Uri uri = data.getData();
                readSelectedFile(uri);
            }
        }
    }

    /**
     * Copies the picked content into a local file in 4 KB chunks because the upload takes a File.
     * The upload starts only after the whole copy succeeds. Read, write or unknown-type failures
     * are only logged, with no upload and no message.
     */
    private void readSelectedFile(Uri uri) {
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
            // Null when MimeTypeMap does not know the MIME type; createImageFile cannot accept
            // null, so such content is skipped like a failed read.
            String extension = getFileExtension(uri);
            if (extension == null) {
                throw new IOException("Unknown file type: " + uri);
            }
            // The name gets the extension derived from the MIME type, e.g. "pdf" for
            // "application/pdf".
            File file = createImageFile(extension);
            try (OutputStream outputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                // Flushes before the upload reads the file, while the stream is still open.
                outputStream.flush();
                addFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the source stream whether or not the copy succeeded.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void addFile(File file) {
        // Every new file, whether captured or picked, is uploaded right away.
        uploadAnswerFile(file);
    }

    @Override
    public void onFileDeleted(int position, final String filePath) {
        new KidpadDialogs.Builder(this, R.style.KidpadDialogTheme_Warning)
                .setMessage("Are you sure, you want to delete answer file?")
                .setPrimaryButton(R.string.button_okay,
                        v -> {
                            isDeleteFileCall = true;
                            questionDetailsViewModel.setQuestionId(questionDetails.getId());
                            questionDetailsViewModel.setDeleteFilePath(filePath);
                            questionDetailsViewModel.setDeleteCall(isDeleteFileCall);
                            doApiCall(questionDetailsViewModel.getAnswerFileCall(), questionDetailsViewModel);
                        })
                .setSecondaryButton(R.string.dialog_btn_discard,
                        v -> {
                            // nothing to do
                        })
                .isDialogDismissible(false)
                .setDialogIcon(R.drawable.error)
                .show();
    }

    @Override
    public void onFileNameClick(final String filePath) {
        // Marks the download as an answer file so the success message says so, and names it with
        // the same millis-plus-pdf-or-png rule as the question file.
        isQueFileDownloading = false;
        String ansFileName = "";
        if (filePath.toLowerCase().contains("pdf")) {
            ansFileName = System.currentTimeMillis() + ".pdf";
        } else {
            ansFileName = System.currentTimeMillis() + ".png";
        }

        downloadFilePath = filePath;
        downloadFileName = ansFileName;
        checkGalleryPermissionForDownloadFiles();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Only one permission was requested here, so the first result decides.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    openCamera();
                } else {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        //user denied flagging NEVER ask again
                        showOpenSettingsDialog();
                    }
                }
                break;
            case REQUEST_IMAGE_PDF:
                // Index 0 is READ and index 1 is WRITE, as in the request arrays; either one being
                // granted is enough to open the gallery.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        || (grantResults.length > 0) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    openGallery();
                } else {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        //user denied flagging NEVER ask again
                        showOpenSettingsDialog();
                    }
                }
                break;
            case REQUEST_STORAGE_PERMISSION:
                // Resumes the stored download with the same either-permission rule as the gallery
                // case.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        || (grantResults.length > 0) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    new DownloadQueAnsFileTask().execute(downloadFilePath, downloadFileName);
                } else {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        //user denied flagging NEVER ask again
                        showOpenSettingsDialog();
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showOpenSettingsDialog() {
        // Offers to open this app's system details page, where the user can grant permissions.
        new KidpadDialogs.Builder(this, R.style.KidpadDialogTheme_Warning)
                .setMessage("Please allow permissions from settings")
                .setPrimaryButton(R.string.button_okay,
                        v -> {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        })
                .setSecondaryButton(R.string.dialog_btn_discard,
                        v -> {
                            // nothing to do
                        })
                .isDialogDismissible(false)
                .setDialogIcon(R.drawable.error)
                .show();
    }

    /**
     * Resets the view model to upload mode, so an earlier delete does not turn this call into
     * another delete.
     */
    private void uploadAnswerFile(File file) {
        questionDetailsViewModel.setFile(file);
        questionDetailsViewModel.setQuestionId(questionDetails.getId());
        questionDetailsViewModel.setDeleteCall(false);
        doApiCall(questionDetailsViewModel.getAnswerFileCall(), questionDetailsViewModel);
    }


    /**
     * Runs a download off the main thread with a loading view shown. It creates the empty target
     * in the public Downloads folder, fills it through FileDownloader, and reports success or
     * failure in a dialog.
     */
    private class DownloadQueAnsFileTask extends AsyncTask<String, Void, Boolean> {


        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String fileUrl = params[0];
            String filename = params[1];
            // The name comes from the current millis, so each download makes a new file.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);
            try {
                // A failure to create the file returns false, which shows the failure dialog.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return FileDownloader.downloadFile(fileUrl, file);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            hideLoading();
            // A null result counts as failure.
            if (result != null && result) {
                new KidpadDialogs.Builder(QuestionDetailActivity.this, R.style.KidpadDialogTheme_Warning)
                        .setMessage(getFileDownloadMessage())
                        .setPrimaryButton(R.string.button_okay,
                                v -> {
                                    // nothing to do
                                }).isDialogDismissible(true)
                        .setDialogIcon(R.drawable.ic_success)
                        .show();
            } else {
                new KidpadDialogs.Builder(QuestionDetailActivity.this, R.style.KidpadDialogTheme_Warning)
                        .setMessage("Could not download the file")
                        .setPrimaryButton(R.string.button_okay,
                                v -> {
                                    // nothing to do
                                }).isDialogDismissible(true)
                        .setDialogIcon(R.drawable.error)
                        .show();
            }
        }
    }

    /**
     * Maps the resolver's MIME type to an extension, e.g. "image/png" to "png"; it returns null
     * when the type is unknown.
     */
    public String getFileExtension(Uri uri) {
        ContentResolver contentResolver = getContentResolver();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
    }

    private String getFileDownloadMessage() {
        String message = "";
        // The flag was set by the most recent download request, whether from the question button
        // or an answer-file click.
        if (isQueFileDownloading) {
            message = "Question file is downloaded successfully.\n\nNote: Goto Downloads folder to view your question file\n";
        } else {
            message = "Answer file is downloaded successfully.\n\nNote: Goto Downloads folder to view your answer file\n";
        }
        return message;
    }
}
