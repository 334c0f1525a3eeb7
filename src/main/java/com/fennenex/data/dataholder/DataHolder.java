package com.fennenex.data.dataholder;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

/**
 * Class to hold data in an android Fragment Scope.
 * You will need a DataHolder ViewModel for your Fragment scope to use it.
 *
 * Usage: DataHolder.setData(this, "DATA_TEST", "Hello, this is my test value for data");
 * Retrieve: String dataRetrieved = DataHolder.getData(this, "DATA_TEST", String.class);
 */
public class DataHolder {
    private DataHolder() {

    }

    /**
     * A stored value of another type throws ClassCastException. Only a NullPointerException is
     * turned into null.
     */
    public static <T> T getData(Fragment fragment, String identifier, Class clazz) {
        try {
            return (T) clazz.cast(ViewModelProviders
                    .of(fragment)
                    .get(DataHolderViewModel.class)
                    .getData()
                    .get(identifier));
        } catch (NullPointerException e) {
            return null;
        }
    }

    public static void setData(Fragment fragment, String identifier, Object data) {
        // The value lives in the fragment-scoped ViewModel, so it outlives configuration changes
        // of that fragment.
        ViewModelProviders
                .of(fragment)
                .get(DataHolderViewModel.class)
                .getData()
                .put(identifier, data);
    }

    /**
     * Invokes the ViewModel's onCleared directly. The ViewModel stays in its store.
     */
    public static void clean(Fragment fragment) {
        ViewModelProviders
                .of(fragment)
                .get(DataHolderViewModel.class)
                .onCleared();
    }
}
