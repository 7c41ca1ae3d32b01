/*
 * Drives quiz flows through the real screens against the stub server's store, from the home tile
 * to the quiz list, the questions pager and the results screen. openFirstQuiz restores a session,
 * opens the exercises tile, checks the two seeded quizzes and opens the first one. It also keeps
 * the list screen in the shared `list` field, which a test later pauses and resumes to make it
 * reload. answer() picks one option per page and submits, and messageDialog() waits for a newly
 * shown message dialog. Tests change server.store before opening a screen, because each screen
 * loads its data when it opens.
 */
package com.learning.e_learning;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.learning.e_learning.ui.home.HomeActivity;
import com.learning.e_learning.ui.quiz.QuestionsActivity;
import com.learning.e_learning.ui.quiz.QuizTypeActivity;
import com.learning.e_learning.ui.quiz.ResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExercisesTest extends AppTestBase {

    /**
     * Set only by openFirstQuiz and null before it runs, so any test that reads it must call
     * openFirstQuiz first.
     */
    private QuizTypeActivity list;

    @Test
    public void submittedQuizShowsTheComputedMarksInItsResult() throws Exception {
        QuestionsActivity quiz = openFirstQuiz();
        // Across the seeded quiz's three pages, these picks score 2 of 3, which the result row
        // checks below.
        answer(quiz, 0, 0, 1);
        // null because no earlier message dialog needs to be skipped here.
        Dialog done = messageDialog(null);
        assertEquals("Quiz submitted.", text(done, R.id.txt_dialog_message));
        // The single second-row button closes the dialog, and it must also finish the questions
        // screen.
        click(done.findViewById(R.id.btn_second_row_action));
        assertTrue(quiz.isFinishing());

        // Pausing and then resuming the list makes it fetch again, so it can see the new result;
        // waitUntil then waits for the completed mark.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        RecyclerView rows = list.findViewById(R.id.rv_quiz_category);
        waitUntil(() -> row(rows, 0).findViewById(R.id.img_is_completed).getVisibility() == View.VISIBLE);
        TextView button = row(rows, 0).findViewById(R.id.btn_take_quiz);
        // Once a quiz is completed, its row button shows the result label and leads to results
        // instead of the quiz.
        assertEquals(list.getString(R.string.btn_result), button.getText().toString());
        click(button);

        ResultActivity result = follow(list, ResultActivity.class);
        RecyclerView results = result.findViewById(R.id.rv_result);
        // Exactly one row is expected, the result that was just submitted.
        waitUntil(() -> results.getAdapter().getItemCount() == 1);
        View row = row(results, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.group_result_details).getVisibility());
        assertEquals("2", ((TextView) row.findViewById(R.id.txt_achieved_marks)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.txt_total_marks)).getText().toString());
        assertEquals("B", ((TextView) row.findViewById(R.id.txt_grade)).getText().toString());
    }

    @Test
    public void refusedSubmissionOffersRetryAndCancel() throws Exception {
        QuestionsActivity quiz = openFirstQuiz();
        // Seeds a result for the same student and quiz after the quiz has opened, so the server
        // refuses the coming submission as already submitted.
        Store.Result taken = new Store.Result();
        taken.studentId = 17;
        taken.quizId = 1;
        taken.right = 3;
        taken.total = 3;
        server.store.results.add(taken);
        answer(quiz, 0, 1, 1);

        Dialog refused = messageDialog(null);
        assertEquals("This quiz has already been submitted.", text(refused, R.id.txt_dialog_message));
        assertEquals(quiz.getString(R.string.btn_retry), text(refused, R.id.btn_first_row_left_action));
        assertEquals(quiz.getString(R.string.cancel), text(refused, R.id.btn_first_row_right_action));
        // Retry sends the submission again and is refused again, which shows a new dialog; passing
        // `refused` makes messageDialog skip the old one.
        click(refused.findViewById(R.id.btn_first_row_left_action));
        Dialog again = messageDialog(refused);
        assertNotSame(refused, again);
        // Cancel closes the dialog but keeps the quiz open, and the store still holds only the
        // seeded result, so neither attempt stored one.
        click(again.findViewById(R.id.btn_first_row_right_action));
        assertFalse(again.isShowing());
        assertFalse(quiz.isFinishing());
        assertEquals(1, server.store.results.size());
    }

    @Test
    public void oneQuestionQuizShowsSubmitOnItsOnlyPage() throws Exception {
        // Clearing subList(1, 3) removes the questions at indexes 1 and 2 and leaves only the
        // first.
        server.store.quizzes.get(0).questions.subList(1, 3).clear();
        QuestionsActivity quiz = openFirstQuiz();
        // With a single page, Next is hidden (INVISIBLE, not GONE), and answer() with one pick
        // goes straight to Submit.
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.btn_next).getVisibility());
        answer(quiz, 0);
        assertEquals("Quiz submitted.", text(messageDialog(null), R.id.txt_dialog_message));
        assertEquals(1, server.store.results.get(0).right);
        assertEquals(1, server.store.results.get(0).total);
    }

    @Test
    public void scrolledRowsLabelTheirOwnQuiz() throws Exception {
        // Adds ten exam quizzes, ids 4 to 13, to class 3; with the two seeded quizzes the list has
        // 12 rows, enough to scroll and recycle row views.
        for (int id = 4; id < 14; id++) {
            Store.Quiz more = new Store.Quiz();
            more.id = id;
            more.classId = 3;
            more.kind = "exam_quiz";
            more.name = "Test " + id;
            server.store.quizzes.add(more);
        }
        // Marks only quiz 1 as taken, so row 0 alone should show the result label.
        Store.Result taken = new Store.Result();
        taken.studentId = 17;
        taken.quizId = 1;
        server.store.results.add(taken);
        storeSession();
        HomeActivity home = start(HomeActivity.class);
        tapTile(home, "Unlimited Exercises");
        RecyclerView rows = follow(home, QuizTypeActivity.class).findViewById(R.id.rv_quiz_category);
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        for (int step = 0; step < 12; step++) {
            // Measuring and laying out at 1080x400 binds only the rows that fit, and each 100 px
            // scroll rebinds recycled views; twelve steps scroll 1200 px, so a reused row keeping
            // a stale label would fail.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 400);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                // Each row is matched by its adapter position and not by its child index, because
                // after scrolling child 0 is no longer item 0.
                assertEquals(home.getString(rows.getChildAdapterPosition(row) == 0 ? R.string.btn_result : R.string.btn_take_quiz),
                        text(row, R.id.btn_take_quiz));
            }
            rows.scrollBy(0, 100);
        }
    }

    private QuestionsActivity openFirstQuiz() throws Exception {
        storeSession();
        HomeActivity home = start(HomeActivity.class);
        // Row 1 of the home items is the exercises tile.
        click(row(home.findViewById(R.id.rv_home_items), 1).findViewById(R.id.tv_home_title));
        list = follow(home, QuizTypeActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_quiz_category);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("English Test 1", ((TextView) row(rows, 0).findViewById(R.id.txt_quiz_type)).getText().toString());
        click(row(rows, 0).findViewById(R.id.btn_take_quiz));
        QuestionsActivity quiz = follow(list, QuestionsActivity.class);
        // The pager becomes visible only after the questions load, so answer() can find its pages
        // only after this wait.
        waitUntil(() -> quiz.findViewById(R.id.view_pager).getVisibility() == View.VISIBLE);
        return quiz;
    }

    /** Picks the given option on each page, then Next, and Submit on the last. */
    private void answer(QuestionsActivity quiz, int... picks) {
        for (int page = 0; page < picks.length; page++) {
            RecyclerView options = page(quiz, page).findViewById(R.id.quiz_option_list);
            click(row(options, picks[page]).findViewById(R.id.quiz_option_text));
            // The selected-answer background proves the click registered, checked through the
            // drawable's source resource id.
            assertEquals(R.drawable.card_bg_answer_selected, shadowOf(row(options, picks[page])
                    .findViewById(R.id.cl_ans_text).getBackground()).getCreatedFromResId());
            // Next is pressed only between pages; on the last page Submit must be visible instead.
            if (page < picks.length - 1) {
                click(quiz.findViewById(R.id.btn_next));
            }
        }
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.btn_submit).getVisibility());
        click(quiz.findViewById(R.id.btn_submit));
    }

    private Dialog messageDialog(Dialog previous) {
        // getLatestDialog returns the most recent dialog, so the check skips the previous one,
        // hidden dialogs and dialogs without a message view.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != previous && d.isShowing() && d.findViewById(R.id.txt_dialog_message) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Casts the view to TextView, so an id that names some other kind of view throws
     * ClassCastException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
