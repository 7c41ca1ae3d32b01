/*
 * The first test opens the worksheet tile at home index 2. It waits until the list's footer
 * spinner is hidden, then expects the twelve resources, named Worksheet 1 to 12, each once and in
 * order across the server pages. It also checks the fifth row's icon and that tapping a row opens
 * the file through a chooser. The second test calls WorkSheetsViewModel directly. It checks that
 * the offset derived from what has already loaded requests pages 1, 2 and 3 in turn, and that only
 * the last page reports completion. It also checks that a chapter id switches to the chapter
 * practice path. scrolledRow forces a layout so rows beyond the first screen can be read.
 */
package com.learning.e_learning;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.data.model.BaseResponsePagination;
import com.learning.e_learning.data.model.WorkSheetResponse;
import com.learning.e_learning.ui.home.HomeActivity;
import com.learning.e_learning.ui.worksheets.WorksheetsActivity;
import com.learning.e_learning.ui.worksheets.viewmodels.WorkSheetsViewModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorksheetsTest extends AppTestBase {

    @Test
    public void worksheetTileListsEveryResourceOnceAcrossPages() throws Exception {
        storeSession();
        HomeActivity home = start(HomeActivity.class);
        click(row(home.findViewById(R.id.rv_home_items), 2).findViewById(R.id.tv_home_title));
        WorksheetsActivity sheets = follow(home, WorksheetsActivity.class);
        // The tile passes chapter_id -1, not the 0 this lookup returns when the extra is absent.
        assertEquals(-1, sheets.getIntent().getIntExtra("chapter_id", 0));
        RecyclerView rv = sheets.findViewById(R.id.rv_worksheets);

        waitUntil(() -> {
            // The last adapter item is the loading footer. The wait ends only when at least one
            // real row exists and the footer's spinner is GONE.
            int footer = rv.getAdapter().getItemCount() - 1;
            return footer > 0 && scrolledRow(rv, footer).findViewById(R.id.progressBar1).getVisibility() == View.GONE;
        });
        List<String> names = new ArrayList<>();
        // The count minus one skips the footer row, so only worksheet rows are collected.
        for (int i = 0; i < rv.getAdapter().getItemCount() - 1; i++) {
            names.add(((TextView) scrolledRow(rv, i).findViewById(R.id.txt_worksheet_name)).getText().toString());
        }
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            expected.add("Worksheet " + i);
        }
        // An exact, ordered list of twelve names fails if any page is fetched twice or skipped.
        assertEquals(expected, names);
        // Row 4 (Worksheet 5) must show the ppt icon drawable, which the shadow identifies by its
        // resource id.
        assertEquals(R.drawable.ic_ppt, shadowOf(((ImageView) scrolledRow(rv, 4)
                .findViewById(R.id.iv_document_type)).getDrawable()).getCreatedFromResId());

        click(scrolledRow(rv, 0));
        Intent chooser = waitForNextStarted(sheets);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // server.url turns the file name into the stub's absolute URL, baseUrl plus
        // files/sheet.png. The viewer intent must carry exactly that URL.
        assertEquals(server.url("sheet.png"), view.getDataString());
    }

    @Test
    public void pageArithmeticAsksEachPageOnceAndEndsAtTheLast() throws Exception {
        storeSession();
        WorkSheetsViewModel vm = new WorkSheetsViewModel();
        List<WorkSheetResponse> loaded = new ArrayList<>();
        for (int page = 1; page <= 3; page++) {
            // The offset comes from how many items are already loaded. With 0 items, then the
            // first page, then two pages, the request path must end in 1, 2 and 3.
            Call<BaseResponsePagination<List<WorkSheetResponse>>> call = vm.fetchData("", WorkSheetsViewModel.BATCH_SIZE_PER_SERVER_CALL, vm.offsetSizeForFetching(loaded));
            assertEquals("/api/auth/class/3/resource/exam_resource/" + page, call.request().url().encodedPath());
            List<WorkSheetResponse> got = vm.extractResult(call.execute().body());
            // Only the third batch may report that all data has arrived; the first two must report
            // more to come.
            assertEquals(page == 3, vm.receivedAllData(got));
            loaded.addAll(got);
        }
        assertEquals(12, loaded.size());

        vm = new WorkSheetsViewModel();
        vm.setChapterId(1);
        Call<BaseResponsePagination<List<WorkSheetResponse>>> call = vm.fetchData("", WorkSheetsViewModel.BATCH_SIZE_PER_SERVER_CALL, vm.offsetSizeForFetching(new ArrayList<>()));
        // With a chapter set, the request moves to the class_chapter path, carrying class 3 and
        // chapter 1 and asking for page 1.
        assertEquals("/api/auth/class_chapter/3/1/resource/practice_resource/1", call.request().url().encodedPath());
        assertEquals(2, vm.extractResult(call.execute().body()).size());
        // A null batch also counts as complete, so loading stops rather than asking for another
        // page.
        assertTrue(vm.receivedAllData(null));
    }

    /**
     * Scrolls to the position, then measures and lays out at a fixed 1080 by 1920 size. Without
     * this layout pass, findViewHolderForAdapterPosition returns null for rows that have not been
     * laid out.
     */
    private static View scrolledRow(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
