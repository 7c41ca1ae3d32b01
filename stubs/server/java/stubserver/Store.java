// Replacement for the platform's server (a stand-in used for development and tests): its in-memory state.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Seeded from data.json (field names = JSON keys); the lists below the seed grow at run time.
 * File fields hold a name under files/ or an absolute URL.
 */
public class Store {

    public Config config;
    public int resultsPerPage;
    public List<School> schools;
    public List<SchoolClass> classes;
    public List<Student> students;
    public List<Subject> subjects;
    public List<Chapter> chapters;
    public List<Resource> resources;
    public List<Folder> folders;
    public List<Template> templates;
    public List<Quiz> quizzes;
    public List<QaQuestion> qa;

    /** Seconds per key(studentId, "yyyy-MM-dd"). */
    public Map<String, Integer> attendance = new HashMap<>();
    public List<Submission> submissions = new ArrayList<>();
    /** Stored file names per key(studentId, questionId). */
    public Map<String, List<String>> answerFiles = new HashMap<>();
    public List<Result> results = new ArrayList<>();

    public static String key(int studentId, Object part) {
        return studentId + "/" + part;
    }

    public Student student(int id) {
        for (Student s : students) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    public List<String> answerFiles(int studentId, int questionId) {
        List<String> files = answerFiles.get(key(studentId, questionId));
        if (files == null) {
            files = new ArrayList<>();
            answerFiles.put(key(studentId, questionId), files);
        }
        return files;
    }

    public static class Config {
        public String forceUpdateVersion;
        public String currentVersion;
        public boolean maintenance;
        public String maintenanceMessage;
    }

    public static class School {
        public int id;
        public String name;
    }

    public static class SchoolClass {
        public int id;
        public int schoolId;
        public String name;
    }

    public static class Student {
        public int id;
        public int classId;
        public int schoolId;
        public String name;
        public String mobile;
        public String password;
        public String profileUrl;
        public boolean blocked;
        public boolean screenCast;
        /** Live session: null when logged out. */
        public String token;
        public String deviceId;
    }

    public static class Subject {
        public int id;
        public int classId;
        public String name;
    }

    public static class Chapter {
        public int id;
        public int subjectId;
        public String name;
        public String videoUrl;
        public String thumbnail;
    }

    public static class Resource {
        public int id;
        public int classId;
        public int chapterId;
        public String kind;
        public String name;
        public String file;
    }

    public static class Folder {
        public int id;
        public int classId;
        public String type;
        public String name;
        public String image;
    }

    public static class Template {
        public int id;
        public int folderId;
        public String image;
    }

    public static class Quiz {
        public int id;
        public int classId;
        public int chapterId;
        public String kind;
        public String name;
        public List<Question> questions;
    }

    public static class Question {
        public int id;
        public String text;
        public int type;
        public String image;
        public int answerType;
        public List<Option> options;
    }

    public static class Option {
        public int id;
        public String text;
        public String image;
        public int right;
    }

    public static class QaQuestion {
        public int id;
        public int schoolId;
        public int subjectId;
        public String title;
        public String start;
        public String stop;
        public String file;
    }

    public static class Submission {
        public int id;
        public int studentId;
        public int drawingpadId;
        public String type;
        public String file;
    }

    public static class Result {
        public int studentId;
        public int quizId;
        public String date;
        public int right;
        public int total;
        public String grade;
    }
}
