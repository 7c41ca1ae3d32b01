/*
 * Holds one item of a paged question list: an id, a title, start and stop times, a status, and
 * question and answer file references. Every field except id is a string. It is Parcelable, so it
 * can travel in an Intent or Bundle. The Parcel constructor reads the seven fields in exactly the
 * order writeToParcel writes them, so a new field must go in at the same position in both.
 */
package com.learning.e_learning.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionPagination implements Parcelable {

    private int id;
    private String title;
    /**
     * Times are plain strings; nothing here parses or checks them.
     */
    private String start_time;
    private String stop_time;
    private String status;
    private String question_file;
    private String answer_file;

    /**
     * Protected, so code outside the package gets instances through CREATOR or a subclass.
     */
    protected QuestionPagination(Parcel in) {
        id = in.readInt();
        title = in.readString();
        start_time = in.readString();
        stop_time = in.readString();
        status = in.readString();
        question_file = in.readString();
        answer_file = in.readString();
    }

    public static final Creator<QuestionPagination> CREATOR = new Creator<QuestionPagination>() {
        @Override
        public QuestionPagination createFromParcel(Parcel in) {
            return new QuestionPagination(in);
        }

        @Override
        public QuestionPagination[] newArray(int size) {
            return new QuestionPagination[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(start_time);
        dest.writeString(stop_time);
        dest.writeString(status);
        dest.writeString(question_file);
        dest.writeString(answer_file);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStop_time() {
        return stop_time;
    }

    public String getStatus() {
        return status;
    }

    public String getQuestion_file() {
        return question_file;
    }

    public String getAnswer_file() {
        return answer_file;
    }
}
