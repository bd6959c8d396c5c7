/*
 * Holds the outcome of an assessment test: integer fitness results and lists of answers, each
 * keyed by string, plus flags for finished and initial. The class adds no logic beyond accessors
 * and toString.
 */
package at.dradatro.server.comm.resources.data.sample.trainingplan;

import java.util.List;
import java.util.Map;

public class AssessmentTestAttributes extends BaseTrainingPlanAttributes {

    /**
     * Both maps are stored and returned by reference, so a caller that changes a returned map
     * changes this object.
     */
    private Map<String, Integer> fitnessResults;

    private Map<String, List<String>> questionResults;

    /**
     * The flags are boxed Booleans, so null means unset and differs from false.
     */
    private Boolean isFinished;

    private Boolean isInitial;

    public Map<String, Integer> getFitnessResults() {
        return fitnessResults;
    }

    public void setFitnessResults(Map<String, Integer> fitnessResults) {
        this.fitnessResults = fitnessResults;
    }

    public Boolean getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(Boolean isFinished) {
        this.isFinished = isFinished;
    }

    public Boolean getIsInitial() {
        return isInitial;
    }

    public void setIsInitial(Boolean isInitial) {
        this.isInitial = isInitial;
    }

    public Map<String, List<String>> getQuestionResults() {
        return questionResults;
    }

    public void setQuestionResults(Map<String, List<String>> questionResults) {
        this.questionResults = questionResults;
    }

    @Override
    public String toString() {
        // lockVersion is not declared in this class. It comes from BaseTrainingPlanAttributes and
        // is included so that logs show the version next to the results.
        return "AssessmentTestAttributes [fitnessResults=" + fitnessResults + ", questionResults=" + questionResults + ", isFinished=" + isFinished + ", isInitial=" + isInitial + ", lockVersion=" + lockVersion + "]";
    }
}
