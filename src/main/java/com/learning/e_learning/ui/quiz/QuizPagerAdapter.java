/*
 * Feeds a ViewPager one QuizFragment per question: setList replaces the question list and quiz
 * type, and getItem builds each page from the entry at its position plus that type.
 */
package com.learning.e_learning.ui.quiz;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.learning.e_learning.data.model.QuestionAnswer;

import java.util.ArrayList;

public class QuizPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<QuestionAnswer> questionAnswers;
    /**
     * Stays -1 until setList supplies a type, so any page built before then receives -1.
     */
    private int quizType = -1;

    public QuizPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
        questionAnswers = new ArrayList<>();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return QuizFragment.newInstance(position, questionAnswers.get(position), quizType);
    }

    @Override
    public int getCount() {
        return questionAnswers != null ? questionAnswers.size() : 0;
    }

    public void setList(ArrayList<QuestionAnswer> questionAnswers, int quizType) {
        this.quizType = quizType;
        this.questionAnswers.clear();
        // Entries are copied into the adapter's own list, so later changes to the caller's list do
        // not reach the pages.
        this.questionAnswers.addAll(questionAnswers);
        notifyDataSetChanged();
    }
}
