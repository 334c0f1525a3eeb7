package com.fennenex.core.hireemployee.model;

/**
 * Texts of the hire-employee screen. initialize() must be called before the getters.
 */
public interface HireEmployeeTexts {

    void initialize();

    String getSectionTitle();

    String getLevel();

    String getHire();

    String getCost();

    /** Confirmation text with &PARAM1& (employee name) and &PARAM2& (cost). */
    String getAreYouSure();

    String getJobsAreas(int jobsAreas);

    String getNumImprovements(int numImprovements);

    String getImprovementLevel(int improvementLevel);
}
