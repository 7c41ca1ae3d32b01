/*
 * Walks through Q&A: the home tile, then a subject, a category, the questions list and a
 * question's detail screen. On the detail screen the tests upload, delete and count answer files,
 * including the five-file limit, and they also check the list's times and statuses and an empty
 * category. The Gallery provider, registered under the "gallery" authority, reports a MIME type
 * from the file name. choose() selects the gallery item in the picker and answers with a URI whose
 * content is the name's own bytes, and pick() also closes the upload dialog.
 * server.store.answerFiles gives the store's own list, so its size reflects changes as they
 * happen.
 */
package com.learning.e_learning;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.learning.e_learning.data.local.local.sharedprefs.SharedPrefs;
import com.learning.e_learning.ui.home.HomeActivity;
import com.learning.e_learning.ui.q_and_a.QAndAActivity;
import com.learning.e_learning.ui.q_and_a.QuestionDetailActivity;
import com.learning.e_learning.ui.q_and_a.QuestionsListActivity;
import com.learning.e_learning.ui.subject.SubjectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QAndATest extends AppTestBase {

    /** The gallery's content provider: gives each picked item's type. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            String name = uri.getLastPathSegment();
            // pdf names give application/pdf and png names give image/png; any other name, such as
            // scan.raw, gets a type the app does not upload.
            return name.endsWith("pdf") ? "application/pdf" : name.endsWith("png") ? "image/png" : "image/x-unnamed";
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Only getType is used; the other operations return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void uploadsDeletesAndUploadsAnswerFiles() throws Exception {
        QuestionsListActivity questions = openQuestions(1);
        click(row(questions.findViewById(R.id.rv_questions_list), 0).findViewById(R.id.btn_view_question_details));
        QuestionDetailActivity detail = follow(questions, QuestionDetailActivity.class);
        // Registered before the first pick, under the authority used by the URIs built in
        // choose().
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // Answer files of student 17 for question 4; the test reads this list again after each
        // step.
        List<String> files = server.store.answerFiles(17, 4);
        RecyclerView answers = detail.findViewById(R.id.rv_answer_file);

        pick(detail, "one.png");
        pick(detail, "two.pdf");
        // Uses choose() and not pick(): the unnamed type is refused, no upload dialog appears and
        // the count stays 2.
        choose(detail, "scan.raw");
        assertEquals(2, files.size());
        // Each stored name maps to a server URL, whose content must equal the name's bytes written
        // in choose().
        assertArrayEquals("two.pdf".getBytes(StandardCharsets.UTF_8), new URL(server.url(files.get(1))).openStream().readAllBytes());

        // Deletes row 0, the first upload, by confirming and then acknowledging.
        click(row(answers, 0).findViewById(R.id.iv_delete_ans_file));
        click(waitForMessageDialog("Are you sure, you want to delete answer file?").findViewById(R.id.btn_first_row_left_action));
        click(waitForMessageDialog("Answer file deleted.").findViewById(R.id.btn_second_row_action));
        assertEquals(1, files.size());
        assertEquals(1, answers.getAdapter().getItemCount());

        pick(detail, "three.png");
        assertEquals(2, files.size());
        // After the delete, the pdf comes first and the new png is added after it; the row label
        // counts positions, not file names.
        assertTrue(files.get(0).endsWith(".pdf") && files.get(1).endsWith(".png"));
        assertEquals("Answer 2", ((TextView) row(answers, 1).findViewById(R.id.txt_file_name)).getText().toString());
        assertEquals(2, answers.getAdapter().getItemCount());

        // Resuming the list makes it fetch again, so the question now shows Submitted.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(questions);
        waitUntil(() -> text(row(questions.findViewById(R.id.rv_questions_list), 0), R.id.txt_question_status).equals("Submitted"));
    }

    @Test
    public void listShowsTwelveHourTimesAndStatusAndRefusesSixthFile() throws Exception {
        // Seeds five files for question 2, which is the limit.
        server.store.answerFiles(17, 2).addAll(Arrays.asList("a.png", "b.png", "c.png", "d.png", "e.pdf"));
        QuestionsListActivity questions = openQuestions(0);
        RecyclerView list = questions.findViewById(R.id.rv_questions_list);
        View pending = row(list, 0);
        assertEquals("Write the letters A to E", text(pending, R.id.txt_question));
        // Times show as dd-MM-yyyy on a 12-hour clock with AM or PM.
        assertEquals("01-06-2024 09:00 AM", text(pending, R.id.txt_question_start_date));
        assertEquals("31-12-2030 06:00 PM", text(pending, R.id.txt_question_end_date));
        assertEquals("Pending", text(pending, R.id.txt_question_status));
        assertEquals(R.drawable.ic_pending, icon(pending));
        View submitted = row(list, 1);
        assertEquals("Submitted", text(submitted, R.id.txt_question_status));
        assertEquals(R.drawable.ic_success, icon(submitted));

        click(submitted.findViewById(R.id.btn_view_question_details));
        QuestionDetailActivity detail = follow(questions, QuestionDetailActivity.class);
        assertEquals(5, ((RecyclerView) detail.findViewById(R.id.rv_answer_file)).getAdapter().getItemCount());
        // Clearing the dialogs lets the null check prove that the limit opened no picker.
        ShadowDialog.reset();
        click(detail.findViewById(R.id.btn_select_ans_file));
        assertEquals("You can not upload more than 5 answer files", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptyCategoryShowsNotFoundAlsoAfterComingBack() throws Exception {
        // The copy keeps only questions of school 1 and subject 1, and removing them from the
        // store empties that category; the copy puts them back later.
        List<Store.QaQuestion> category = new ArrayList<>(server.store.qa);
        category.removeIf(question -> question.schoolId != 1 || question.subjectId != 1);
        server.store.qa.removeAll(category);
        QuestionsListActivity questions = openQuestions(1);
        View notFound = questions.findViewById(R.id.cl_data_not_available);
        waitUntil(() -> notFound.getVisibility() == View.VISIBLE);

        // Pause and resume reload the list; after 1500 ms no crash log must be stored, and the
        // loading dialog must be closed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(questions);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(questions);
        runLooperFor(1500);
        assertEquals("", SharedPrefs.getInstance().getString("crash_logs", ""));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, notFound.getVisibility());
        assertEquals(questions.getString(R.string.txt_questions_not_found), text(questions, R.id.txt_data_not_available));

        // Puts the questions back and resumes; once the first row is fetched, the not-found view
        // must be hidden again.
        server.store.qa.addAll(category);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(questions);
        row(questions.findViewById(R.id.rv_questions_list), 0);
        assertEquals(View.GONE, notFound.getVisibility());
    }

    private QuestionsListActivity openQuestions(int category) throws Exception {
        storeSession();
        HomeActivity home = start(HomeActivity.class);
        // Row 8 of the home items is the Q&A tile.
        click(row(home.findViewById(R.id.rv_home_items), 8).findViewById(R.id.tv_home_title));
        SubjectActivity subjects = follow(home, SubjectActivity.class);
        click(row(subjects.findViewById(R.id.rv_home_items), 0));
        QAndAActivity types = follow(subjects, QAndAActivity.class);
        click(row(types.findViewById(R.id.rv_home_items), category));
        return follow(types, QuestionsListActivity.class);
    }

    /** Chooses a gallery item from the answer file picker, which on this API level asks for no storage grant. */
    private void choose(Activity detail, String name) {
        click(detail.findViewById(R.id.btn_select_ans_file));
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 in the picker list is the gallery choice.
        chooser.getListView().performItemClick(null, 1, 1);
        idle();
        // At this API level, choosing from the gallery must not ask for any permission.
        assertNull(shadowOf(detail).getLastRequestedPermission());
        Intent gallery = waitForNextStarted(detail);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri uri = Uri.parse("content://gallery/" + name);
        InputStream content = new ByteArrayInputStream(name.getBytes(StandardCharsets.UTF_8));
        shadowOf(detail.getContentResolver()).registerInputStream(uri, content);
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    private void pick(Activity detail, String name) {
        choose(detail, name);
        // Each successful upload shows a dialog, which is closed before the next pick.
        click(waitForMessageDialog("Answer file uploaded.").findViewById(R.id.btn_second_row_action));
    }

    private int icon(View row) {
        // The resource id that the status icon's drawable was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_question_status)).getDrawable()).getCreatedFromResId();
    }
}
