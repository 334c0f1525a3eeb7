/*
 * Supplies the hire_employee key, so the base tutorial overlay shows the Lang tutorial texts
 * hire_employee_1, hire_employee_2 and so on.
 */
package com.fennenex.core.tutorial.tutorialhireemployee;

import com.fennenex.core.tutorial.TutorialFragment;

/**
 * Tutorial of hiring an employee.
 */
public class TutorialHireEmployeeFragment extends TutorialFragment {

    public static TutorialHireEmployeeFragment newInstance() {
        return new TutorialHireEmployeeFragment();
    }

    @Override
    protected String getTutorialKey() {
        return "hire_employee";
    }
}
