/*
 * Holds constants shared across the app: intent and preference keys, drawing-pad types, section
 * titles shown in the UI, quiz type values, status strings and numeric error codes. Fields in an
 * interface are implicitly public, static and final, so the entries without modifiers are
 * constants as well.
 */
package com.learning.e_learning.constant;

public interface AppConstant {

    public static final String VIDEO_URL="https://www.jagranjosh.com/imported/images/E/Articles/27_03_2017-teacher_and_girl.jpg";
    public static final String ALPHABET="Alphabet";
    public static final String DRAWING_PAD_TYPE="drawing_pad_type";
    public static final String IMAGE_URL = "image_url";
    public static final String CHAPTER_ID = "chapter_id";
    public static final String TRACING ="Tracing";
    public static final String COLORING="Coloring";
    public static final String DRAFTED="Drafted";


    public static final String NOTIFY="notify";

    public static final String MC="My Courses";
    public static final String LP="Let's Play";
    public static final String DP="Drawing Pad";
    public static final String RE="Result";
    public static final String RM="Relationship Manager";
    public static final String TL="Team Lead";
    public static final String PR="Profile";
    public static final String Q_AND_A="Question and Answer";
    public static final String WS="Worksheet";
    public static final String UE="Unlimited Exercises";


    // Error code
    int SEND_EMAIL = 7;
    /**
     * Custom numeric codes for a blocked account and for a user who is already logged in.
     */
    int CUSTOM_ERROR_BLOCKED = 554;
    int CUSTOM_ERROR_ALREADY_LOGGED_IN = 555;
    String CRASH_LOGS = "crash_logs";
    String SUCCESS = "success";
     /**
      * Two distinct numeric values that separate exam quizzes from practice quizzes.
      */
     int QUIZ_TYPE_EXAM = 1;
     int QUIZ_TYPE_PRACTICE = 2;
    String QUIZ_TYPE = "quiz_type";
    String QUIZ_ID = "quiz_id";
    String FOLDER_ID = "folder_id";
    String DRAWING_PAD_ID = "drawing_pad_id";
    String RESULT_QUIZ_ID = "result_quiz_id";
    /**
     * COMPLETED is lowercase while the other statuses are capitalized, and string equality is
     * case-sensitive, so each value must match its counterpart exactly.
     */
    String COMPLETED = "completed";
    String PENDING = "Pending";
    String SUBMITTED = "Submitted";
    String FAILED = "Failed";

}
