/*
 * Holds eight long identifiers, each with a matching learn-prefixed partner: package, stage,
 * course and step. BusinessReceive serializes it with Gson as the step info reply.
 */
package com.ralbetec.android.game.adapter.business;

public class StepInfoBean {

    private long packageID;
    private long learnPackageID;

    /**
     * Filled from the spID argument of BusinessReceive.sendResult, and the JSON key follows this
     * field name, not the argument name.
     */
    private long stageID;
    private long learnStageID;

    private long courseID;
    private long learnCourseID;

    private long stepID;
    private long learnStepID;



    /**
     * Leaves every ID at 0, and gives Gson and other reflection-based readers a way to create an
     * instance.
     */
    public StepInfoBean() {
    }

    /**
     * All eight parameters are long, so swapping two of them, for example courseID and stepID,
     * still compiles and puts the values under the wrong keys.
     */
    public StepInfoBean(long packageID,
                        long learnPackageID,
                        long stageID,
                        long learnStageID,
                        long courseID,
                        long learnCourseID,
                        long stepID,
                        long learnStepID) {
        this.packageID = packageID;
        this.learnPackageID = learnPackageID;
        this.stageID = stageID;
        this.learnStageID = learnStageID;
        this.courseID = courseID;
        this.learnCourseID = learnCourseID;
        this.stepID = stepID;
        this.learnStepID = learnStepID;
    }

    /**
     * Getters and setters below are plain field access with no checks, so any long value,
     * including 0 or a negative one, is accepted.
     */
    public long getCourseID() {
        return courseID;
    }

    public long getLearnCourseID() {
        return learnCourseID;
    }

    public long getLearnPackageID() {
        return learnPackageID;
    }

    public long getLearnStageID() {
        return learnStageID;
    }

    public long getLearnStepID() {
        return learnStepID;
    }

    public long getPackageID() {
        return packageID;
    }

    public long getStageID() {
        return stageID;
    }

    public long getStepID() {
        return stepID;
    }

    public void setCourseID(long courseID) {
        this.courseID = courseID;
    }

    public void setLearnCourseID(long learnCourseID) {
        this.learnCourseID = learnCourseID;
    }

    public void setLearnPackageID(long learnPackageID) {
        this.learnPackageID = learnPackageID;
    }

    public void setLearnStageID(long learnStageID) {
        this.learnStageID = learnStageID;
    }

    public void setLearnStepID(long learnStepID) {
        this.learnStepID = learnStepID;
    }

    public void setPackageID(long packageID) {
        this.packageID = packageID;
    }

    public void setStageID(long stageID) {
        this.stageID = stageID;
    }

    public void setStepID(long stepID) {
        this.stepID = stepID;
    }

}
