package com.fennenex.core.hireemployee.model;

import com.fennenex.data.Empleado;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Hiring configuration of one employee type as the server sends it: the employees (one per level)
 * that can be hired, with their cost and abilities.
 */
public class HireEmployeeConfiguration {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        if (data == null)
            data = new Data();
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("empleados")
        private List<Empleado> empleados;

        public List<Empleado> getEmpleados() {
            if (empleados == null)
                empleados = new ArrayList<>();
            return empleados;
        }
    }
}
