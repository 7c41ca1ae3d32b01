/*
 * Shows question rows in a RecyclerView followed by one footer row, and uses the binding of that
 * footer as the trigger for paging. The host supplies rows through setList or clearList and
 * switches paging on or off with setLoadMoreEnable. When the footer is bound while paging is on
 * and rows exist, it shows its spinner, sets isLoadMore and calls onShowLoadMore. Taps on a row go
 * back to the host through onRowClick with that row's data.
 */
package com.learning.e_learning.ui.q_and_a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.data.model.QuestionPagination;
import com.learning.e_learning.utils.DateTimeUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public final class QuestionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing rows. The footer is not stored here but added by getItemCount, so adapter positions
     * 0 to size-1 map straight onto this list.
     */
    private final ArrayList<QuestionPagination> questionListResponses;
    private final AdapterActionListener adapterActionListener;
    /**
     * The two view types passed from getItemViewType to onCreateViewHolder; any type other than
     * the footer value inflates a question row.
     */
    private final static int VIEW_TYPE_ITEM = 0;
    private final static int VIEW_TYPE_LOADING_FOOTER = 2;
    private final static int FOOTER_ITEM_COUNT = 1;
    /**
     * Set true by the footer when it requests a page and read by the host to keep its full-screen
     * loader hidden; nothing in this class sets it back to false.
     */
    private boolean isLoadMore;
    /**
     * Host-controlled gate for paging that starts true. It is read only when the footer is bound,
     * so a change takes effect the next time the footer is bound.
     */
    private boolean enableLoadMore;

    public interface AdapterActionListener {
        void onRowClick(QuestionPagination questionResponse);


        void onShowLoadMore();
    }

    public QuestionListAdapter(AdapterActionListener adapterActionListener) {
        this.adapterActionListener = adapterActionListener;
        questionListResponses = new ArrayList<>();
        this.enableLoadMore = true;
    }

    /**
     * Replaces the rows with the given list's contents and redraws everything, footer included, so
     * the footer is rebound and may request the next page.
     */
    public void setList(List<QuestionPagination> questionResponses) {
        questionListResponses.clear();
        questionListResponses.addAll(questionResponses);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position at or past the row count is the footer: with 3 rows, positions 0 to 2 are
        // questions and position 3 is the footer.
        if (questionListResponses.size() <= position) {
            return VIEW_TYPE_LOADING_FOOTER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMoreEnable(boolean isEnable) {
        this.enableLoadMore = isEnable;
    }

    public void clearList() {
        questionListResponses.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof LoadingViewHolder) {
            // With an empty list the footer stays hidden and inert, so no page is requested before
            // the first rows arrive.
            boolean enable = enableLoadMore && !questionListResponses.isEmpty();
            ((LoadingViewHolder) viewHolder).bind(enable);
        } else if (viewHolder instanceof QuestionViewHolder) {
            ((QuestionViewHolder) viewHolder).bind(questionListResponses.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the row count because of the footer, so an empty list still yields
        // one item.
        return questionListResponses == null ? 0 : (questionListResponses.size() + FOOTER_ITEM_COUNT);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView;

        if (viewType == VIEW_TYPE_LOADING_FOOTER) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_question, parent, false);
            return new QuestionViewHolder(itemView);
        }
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        private final TextView txtQuestion;
        private final TextView txtQuestionStartDate;
        private final TextView txtQuestionEndDate;
        private final TextView txtQuestionStatus;
        private final ImageView ivQuestionStatus;
        private final ConstraintLayout clQuestionCard;
        private final AppCompatButton btnViewDetails;
        private QuestionPagination questionResponse;

        QuestionViewHolder(@NonNull View view) {
            super(view);

            txtQuestion = view.findViewById(R.id.txt_question);
            txtQuestionStartDate = view.findViewById(R.id.txt_question_start_date);
            txtQuestionEndDate = view.findViewById(R.id.txt_question_end_date);
            txtQuestionStatus = view.findViewById(R.id.txt_question_status);
            ivQuestionStatus = view.findViewById(R.id.iv_question_status);
            clQuestionCard = view.findViewById(R.id.cl_questions_card);
            btnViewDetails = view.findViewById(R.id.btn_view_question_details);

            // The card and its button open the same row. The listeners are set once per holder and
            // read the field that bind updates, so a recycled holder reports the row it currently
            // shows.
            clQuestionCard.setOnClickListener(v -> handleCardClick());

            btnViewDetails.setOnClickListener(v -> handleCardClick());

        }

        private void handleCardClick() {
            if (null != questionResponse) {
                adapterActionListener.onRowClick(questionResponse);
            }
        }

        void bind(QuestionPagination questionResponse) {

            this.questionResponse = questionResponse;

            if (this.questionResponse != null) {
                txtQuestion.setText(questionResponse.getTitle());
                try {
                    // Reformats the start time from one DateTimeUtil pattern to the other; on a
                    // ParseException the text view keeps whatever text it already had.
                    txtQuestionStartDate.setText(DateTimeUtil.convertDateFormatOfStringDate(questionResponse.getStart_time(),
                            DateTimeUtil.DATE_FORMAT_YYYY_MM_DD_TIME_24_HRS_HASH_SEPARATOR, DateTimeUtil.DATE_FORMAT_DD_MM_YYYY_TIME_12_HRS_HASH_SEPARATOR));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    txtQuestionEndDate.setText(DateTimeUtil.convertDateFormatOfStringDate(questionResponse.getStop_time(),
                            DateTimeUtil.DATE_FORMAT_YYYY_MM_DD_TIME_24_HRS_HASH_SEPARATOR, DateTimeUtil.DATE_FORMAT_DD_MM_YYYY_TIME_12_HRS_HASH_SEPARATOR));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                txtQuestionStatus.setText(questionResponse.getStatus());
                // The match ignores case: only a status of "submitted" gets the success icon, and
                // every other status gets the pending icon.
                if (questionResponse.getStatus().equalsIgnoreCase("submitted")){
                    ivQuestionStatus.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_success));
                }else {
                    ivQuestionStatus.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_pending));
                }
            }

        }
    }

    // view holder for ProgressBar
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(@NonNull View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }

        void bind(boolean enableLoadMore) {
            // A hidden footer uses GONE so it takes no space. A visible footer asks the host for
            // another page each time it is bound, so repeated binds mean repeated requests unless
            // the host filters them.
            progressBar.setVisibility(enableLoadMore ? View.VISIBLE : View.GONE);
            if (enableLoadMore) {
                isLoadMore = true;
                adapterActionListener.onShowLoadMore();
            }
        }
    }
}
