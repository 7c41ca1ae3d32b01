/*
 * Holds one answer option of a quiz question: its text, an image URL, a right-answer flag and a
 * local selection flag. It can pass between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel read and write the same five fields in the same order, and the two
 * must stay matched.
 */
package com.learning.e_learning.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Answer implements Parcelable {

    private int id;
    private String answer_text;
    private String answer_image_url;
    /**
     * Kept as an int as given; nothing in this class interprets its values.
     */
    private int is_right;
    /**
     * The only mutable field, changed through setIsselected and carried in the parcel as one byte.
     */
    private boolean isselected;

    protected Answer(Parcel in) {
        id = in.readInt();
        answer_text = in.readString();
        answer_image_url = in.readString();
        is_right = in.readInt();
        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        isselected = in.readByte() != 0;
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(answer_text);
        dest.writeString(answer_image_url);
        dest.writeInt(is_right);
        dest.writeByte((byte) (isselected ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public String getAnswer_text() {
        return answer_text;
    }

    public String getAnswer_image_url() {
        return answer_image_url;
    }

    public int getIs_right() {
        return is_right;
    }

    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }
}
