/*
 * Tests changing the profile picture: home opens profile, and the change control leads through a
 * popup's Gallery item to a GET_CONTENT picker intent. The test answers that intent with a PNG
 * registered on the content resolver. On success, the server, the session, the profile image and
 * home (after the result is handed back) all show the new URL, and that URL serves the same bytes.
 * When the server refuses the upload, every place keeps the old URL and no OK result is set.
 */
package com.learning.e_learning;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.learning.e_learning.data.repositories.SessionRepository;
import com.learning.e_learning.ui.home.HomeActivity;
import com.learning.e_learning.ui.profile.ProfileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    @Test
    public void galleryPictureReachesServerSessionAndHome() throws Exception {
        storeSession();
        HomeActivity home = start(HomeActivity.class);
        ProfileActivity profile = openProfile(home);
        assertEquals("Asha Rao", text(profile, R.id.tv_student_name));
        assertEquals("Class 1", text(profile, R.id.tv_class_number));
        assertEquals("Sunrise Public School", text(profile, R.id.tv_school_name));
        String oldUrl = server.store.student(17).profileUrl;
        assertEquals(oldUrl, picture(profile));

        byte[] image = pickFromGallery(profile);
        // The session URL changing is the sign that the upload finished.
        waitUntil(() -> !oldUrl.equals(SessionRepository.INSTANCE.getLoginDetails().getProfileUrl()));
        String newUrl = server.store.student(17).profileUrl;
        assertEquals(newUrl, SessionRepository.INSTANCE.getLoginDetails().getProfileUrl());
        // Fetches the new URL from the stub server and compares its bytes with the picked file.
        try (InputStream in = new URL(newUrl).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
        assertEquals(newUrl, picture(profile));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

        // The profile's result is delivered to home by hand, so home can refresh its picture from
        // it.
        shadowOf(home).receiveResult(profile.getIntent(), shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        assertEquals(newUrl, picture(home));
    }

    @Test
    public void failedUploadKeepsOldPicture() throws Exception {
        storeSession();
        ProfileActivity profile = openProfile(start(HomeActivity.class));
        String oldUrl = server.store.student(17).profileUrl;
        // With no token on the server, the upload is refused with the wrong-credentials snackbar.
        server.store.student(17).token = null;

        pickFromGallery(profile);
        waitUntil(() -> profile.getString(R.string.wrong_credentials).equals(snackbar(profile)));
        assertEquals(oldUrl, server.store.student(17).profileUrl);
        assertEquals(oldUrl, SessionRepository.INSTANCE.getLoginDetails().getProfileUrl());
        assertEquals(oldUrl, picture(profile));
        assertNotEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }

    private ProfileActivity openProfile(HomeActivity home) throws Exception {
        tapTile(home, "Profile");
        return follow(home, ProfileActivity.class);
    }

    /** Change control, Gallery in the popup, then the picker answers with an image. */
    private byte[] pickFromGallery(ProfileActivity profile) throws Exception {
        click(profile.findViewById(R.id.iv_edit_profile_pic));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.tv_gallery));
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The path is resolved against the test run's working directory.
        byte[] image = Files.readAllBytes(Paths.get("stubs/server/files/boy.png"));
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The resolver's shadow serves these bytes when the app opens this URI.
        shadowOf(profile.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return image;
    }

    /**
     * Returns the Glide request model, that is, the URL the image view loads.
     */
    private Object picture(Activity screen) throws Exception {
        return glideRequest((ImageView) screen.findViewById(R.id.iv_profile_pic), "model");
    }
}
