/*
 * Holds the hire-employee screen texts, which initialize reads once from Lang. Until it runs, the
 * plain getters return null. The three numeric getters fill their stored template through
 * Functions.replaceText each time they are called, so one template serves any number.
 */
package com.fennenex.core.hireemployee.model;

import com.fennenex.data.Lang;
import com.fennenex.tools.Functions;

public class HireEmployeeTextsImpl implements HireEmployeeTexts {

    private String sectionTitle;
    private String level;
    private String hire;
    private String cost;
    private String areYouSure;
    private String jobsAreas;
    private String numImprovements;
    private String improvementLevel;

    @Override
    public void initialize() {
        sectionTitle = Lang.get("empleados", "contratar_empleado");
        level = Lang.get("comun", "nivel");
        hire = Lang.get("empleados", "contratar");
        cost = Lang.get("empleados", "coste");
        areYouSure = Lang.get("empleados", "seguro_contratar");
        jobsAreas = Lang.get("empleados", "areas_trabajo");
        numImprovements = Lang.get("empleados", "huecos_mejora");
        improvementLevel = Lang.get("empleados", "max_nivel_mejora");
    }

    @Override
    public String getSectionTitle() {
        return sectionTitle;
    }

    @Override
    public String getLevel() {
        return level;
    }

    @Override
    public String getHire() {
        return hire;
    }

    @Override
    public String getCost() {
        return cost;
    }

    @Override
    public String getAreYouSure() {
        return areYouSure;
    }

    @Override
    public String getJobsAreas(int jobsAreas) {
        // getJobsAreas(3) passes "3" with the unchanged jobsAreas template; the field itself is
        // never overwritten, so later calls start from the same template.
        return Functions.replaceText(this.jobsAreas, String.valueOf(jobsAreas));
    }

    @Override
    public String getNumImprovements(int numImprovements) {
        return Functions.replaceText(this.numImprovements, String.valueOf(numImprovements));
    }

    @Override
    public String getImprovementLevel(int improvementLevel) {
        return Functions.replaceText(this.improvementLevel, String.valueOf(improvementLevel));
    }
}
