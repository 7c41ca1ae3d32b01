/*
 * Seeds two quiz results for student 17 directly into the stub server's store, then opens the
 * results screen from the home tile at index 6. It checks that each row shows the quiz name and
 * date, and that the list starts with every row collapsed. It then checks that tapping a header
 * expands only that row, and that tapping an expanded header collapses it again. addResult must
 * run before the screen loads, because the list is read from the server only when the screen
 * fetches it.
 */
package com.learning.e_learning;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.ui.home.HomeActivity;
import com.learning.e_learning.ui.quiz.ResultActivity;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

public class ResultTest extends AppTestBase {

    @Test
    public void resultHeadersExpandOneAtATime() throws Exception {
        // The quiz_result route fills quiz_name from the quiz with this id. The expected titles
        // below therefore depend on the seeded quizzes 1 and 2.
        addResult(1, "2024-05-02", 2, 3, "B");
        addResult(2, "2024-05-03", 2, 2, "A+");
        storeSession();
        HomeActivity home = start(HomeActivity.class);
        click(row(home.findViewById(R.id.rv_home_items), 6).findViewById(R.id.tv_home_title));
        ResultActivity result = follow(home, ResultActivity.class);
        RecyclerView rv = result.findViewById(R.id.rv_result);
        // The rows arrive after an asynchronous server call, so the test waits for exactly two
        // items before it reads any text.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("English Test 1 - 2024-05-02", text(row(rv, 0), R.id.txt_quiz_name_date));
        assertEquals("Picture Quiz - 2024-05-03", text(row(rv, 1), R.id.txt_quiz_name_date));
        // -1 matches no index, so both rows' detail groups must be GONE.
        assertExpanded(rv, -1);

        click(row(rv, 0).findViewById(R.id.cl_header));
        assertExpanded(rv, 0);
        // 2, 3 and B are the right count, total and grade given to quiz 1 by the first addResult
        // call.
        assertEquals("2", text(row(rv, 0), R.id.txt_achieved_marks));
        assertEquals("3", text(row(rv, 0), R.id.txt_total_marks));
        assertEquals("B", text(row(rv, 0), R.id.txt_grade));

        click(row(rv, 1).findViewById(R.id.cl_header));
        assertExpanded(rv, 1);
        assertEquals("A+", text(row(rv, 1), R.id.txt_grade));

        // A second tap on the header that is already open leaves no row expanded.
        click(row(rv, 1).findViewById(R.id.cl_header));
        assertExpanded(rv, -1);
    }

    /**
     * studentId is fixed at 17 because the stub returns only the rows whose studentId matches the
     * id in the request path, and the app asks for student 17.
     */
    private static void addResult(int quizId, String date, int right, int total, String grade) {
        Store.Result r = new Store.Result();
        r.studentId = 17;
        r.quizId = quizId;
        r.date = date;
        r.right = right;
        r.total = total;
        r.grade = grade;
        server.store.results.add(r);
    }

    /**
     * The loop covers only rows 0 and 1, matching the two seeded results. Exactly the row at
     * position shows its details as VISIBLE; every other row must be GONE.
     */
    private void assertExpanded(RecyclerView rv, int position) {
        for (int i = 0; i < 2; i++) {
            assertEquals(i == position ? View.VISIBLE : View.GONE,
                    row(rv, i).findViewById(R.id.group_result_details).getVisibility());
        }
    }
}
