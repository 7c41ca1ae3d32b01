/*
 * Supplies a subject list to the UI through one LiveData, filled by a deferred call that asks the
 * subject repository either for the student's subjects or for Q&A types, depending on a flag set
 * beforehand.
 */
package com.learning.e_learning.ui.subject.viewmodels;

import androidx.lifecycle.MutableLiveData;

import com.learning.e_learning.data.model.SubjectResponse;
import com.learning.e_learning.data.repositories.SessionRepository;
import com.learning.e_learning.data.repositories.SubjectRepository;
import com.learning.e_learning.ui.base.BaseViewModel;

import java.util.List;
import java.util.concurrent.Callable;

public class SubjectsViewModel extends BaseViewModel {

    /**
     * Read when the callable runs, not when it is built, so setSubjectListCall must be called
     * before the call it should affect; defaults to the student subject list.
     */
    private boolean isSubjectListCall = true;
    private MutableLiveData<List<SubjectResponse>> subjectLiveData = new MutableLiveData<>();
    private Callable<Void> subjectListCall;


    public MutableLiveData<List<SubjectResponse>> getSubjectLiveData() {
        return subjectLiveData;
    }

    @Override
    protected void initApiCallBacks() {
        subjectListCall = () -> {
            if (isSubjectListCall) {
                // Both branches write into the same LiveData, so observers cannot tell which kind
                // of list arrived.
                getRepository().getSubjectList(SessionRepository.INSTANCE.getStudentId(), subjectLiveData);
            } else {
                getRepository().getQAndATypes(subjectLiveData);
            }
            return null;
        };
    }

    public Callable<Void> getSubjectListCall() {
        return subjectListCall;
    }

    @Override
    protected SubjectRepository getRepository() {
        return SubjectRepository.getInstance();
    }

    public void setSubjectListCall(boolean subjectListCall) {
        isSubjectListCall = subjectListCall;
    }


}
