/*
 * Robolectric tests that log in against the stub API server and walk from Home through the subject
 * list to the English chapters. They then check what each chapter control opens: a YouTube screen
 * carrying the video id, a video WebView, the worksheets screen, and a practice quiz whose option
 * cards are marked right or wrong. openEnglishChapters is the shared path, and it waits for each
 * list to fill from the server before tapping. A separate test checks YouTubeHelper on both link
 * forms.
 */
package com.learning.e_learning;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.ui.chapters.ChaptersActivity;
import com.learning.e_learning.ui.home.HomeActivity;
import com.learning.e_learning.ui.quiz.QuestionsActivity;
import com.learning.e_learning.ui.subject.SubjectActivity;
import com.learning.e_learning.ui.video.VideoActivity;
import com.learning.e_learning.ui.video.YoutubeActivity;
import com.learning.e_learning.ui.worksheets.WorksheetsActivity;
import com.learning.e_learning.utils.YouTubeHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoursesTest extends AppTestBase {

    @Test
    public void myCoursesOpensChapterVideosAndResources() throws Exception {
        ChaptersActivity chapters = openEnglishChapters();
        RecyclerView rv = chapters.findViewById(R.id.rv_chapters);
        // The stub server's first chapter is named Alphabets.
        assertEquals("Alphabets", ((TextView) row(rv, 0).findViewById(R.id.tv_chapter_name)).getText().toString());

        click(row(rv, 0).findViewById(R.id.iv_play));
        // The YouTube intent is checked by hand before it is started, because its video id is read
        // from the webview_url extra.
        Intent youtube = waitForNextStarted(chapters);
        assertEquals(YoutubeActivity.class.getName(), youtube.getComponent().getClassName());
        // The id read back from the extra must be the stub's video id, abc123XYZ_0.
        assertEquals("abc123XYZ_0", new YouTubeHelper().extractVideoIdFromUrl(youtube.getStringExtra("webview_url")));
        start(youtube);

        // Tapping the thumbnail of the second chapter opens VideoActivity, whose WebView must have
        // loaded sample.mp4 from the stub server.
        click(row(rv, 1).findViewById(R.id.iv_chapter_thumbnail));
        VideoActivity video = follow(chapters, VideoActivity.class);
        assertEquals(server.url("sample.mp4"), shadowOf((WebView) video.findViewById(R.id.webview)).getLastLoadedUrl());

        click(row(rv, 0).findViewById(R.id.iv_resources));
        // Only the worksheets intent is checked, for its class and chapter_id 1; the screen itself
        // is never created.
        Intent resources = waitForNextStarted(chapters);
        assertEquals(WorksheetsActivity.class.getName(), resources.getComponent().getClassName());
        assertEquals(1, resources.getIntExtra("chapter_id", -1));
    }

    @Test
    public void youTubeHelperReadsTheIdOfBothLinkForms() {
        YouTubeHelper helper = new YouTubeHelper();
        assertEquals("abc123XYZ_0", helper.extractVideoIdFromUrl("https://www.youtube.com/watch?v=abc123XYZ_0"));
        // Here v= follows an &, and the id stops at the next & because [\w-] excludes it, giving
        // a-b_9.
        assertEquals("a-b_9", helper.extractVideoIdFromUrl("https://www.youtube.com/watch?feature=share&v=a-b_9&t=5"));
        // The short youtu.be form, where the id ends at the ? of the query.
        assertEquals("abc123XYZ_1", helper.extractVideoIdFromUrl("https://youtu.be/abc123XYZ_1?t=3"));
        // A link with no id gives the empty string, not null.
        assertEquals("", helper.extractVideoIdFromUrl("https://www.youtube.com/"));
    }

    @Test
    public void practiceQuizMarksPicksRightOrWrong() throws Exception {
        ChaptersActivity chapters = openEnglishChapters();
        click(row(chapters.findViewById(R.id.rv_chapters), 0).findViewById(R.id.iv_quiz));
        QuestionsActivity quiz = follow(chapters, QuestionsActivity.class);
        // The pager is waited for because it only becomes visible once the questions arrive from
        // the server.
        waitUntil(() -> quiz.findViewById(R.id.view_pager).getVisibility() == View.VISIBLE);

        // Next with no option picked shows this snackbar and stays on the first page.
        click(quiz.findViewById(R.id.btn_next));
        TextView snack = quiz.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(quiz.getString(R.string.txt_message_select_ans_first), snack.getText().toString());

        RecyclerView options = page(quiz, 0).findViewById(R.id.quiz_option_list);
        // A wrong pick (option 1) marks it wrong and also reveals the right option 0, while option
        // 2 keeps its default background.
        click(row(options, 1).findViewById(R.id.quiz_option_text));
        assertEquals(R.drawable.card_bg_answer_right, background(options, 0));
        assertEquals(R.drawable.card_bg_answer_wrong, background(options, 1));
        assertEquals(R.drawable.card_bg_default, background(options, 2));

        click(quiz.findViewById(R.id.btn_next));
        options = page(quiz, 1).findViewById(R.id.quiz_option_list);
        // A right pick marks only that card, and the other card stays default.
        click(row(options, 0).findViewById(R.id.quiz_option_text));
        assertEquals(R.drawable.card_bg_answer_right, background(options, 0));
        assertEquals(R.drawable.card_bg_default, background(options, 1));

        click(quiz.findViewById(R.id.btn_next));
        options = page(quiz, 2).findViewById(R.id.quiz_option_list);
        click(row(options, 0).findViewById(R.id.quiz_option_text));
        // On the last page (index 2) the submit button reads Finish, and tapping it closes the
        // quiz.
        TextView finish = quiz.findViewById(R.id.btn_submit);
        assertEquals(quiz.getString(R.string.btn_finish), finish.getText().toString());
        click(finish);
        assertTrue(quiz.isFinishing());
    }

    private ChaptersActivity openEnglishChapters() throws Exception {
        storeSession();
        HomeActivity home = start(HomeActivity.class);
        // Home tile 0 leads to the subject list.
        click(row(home.findViewById(R.id.rv_home_items), 0).findViewById(R.id.tv_home_title));
        SubjectActivity subjects = follow(home, SubjectActivity.class);
        RecyclerView rv = subjects.findViewById(R.id.rv_home_items);
        // The stub serves two subjects. The wait is needed because the list fills asynchronously
        // after the activity starts.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("English", ((TextView) row(rv, 0).findViewById(R.id.tv_subject_name)).getText().toString());
        // The whole subject row is the click target, not a child view.
        click(row(rv, 0));
        ChaptersActivity chapters = follow(subjects, ChaptersActivity.class);
        RecyclerView chapterRows = chapters.findViewById(R.id.rv_chapters);
        waitUntil(() -> chapterRows.getAdapter().getItemCount() == 2);
        return chapters;
    }

    /**
     * The background is compared by the drawable resource it was created from, such as
     * card_bg_answer_right.
     */
    private int background(RecyclerView options, int position) {
        return shadowOf(row(options, position).findViewById(R.id.cl_ans_text).getBackground()).getCreatedFromResId();
    }
}
