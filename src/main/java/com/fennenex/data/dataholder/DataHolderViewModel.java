package com.fennenex.data.dataholder;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment-scoped store of DataHolder: values by identifier.
 */
public class DataHolderViewModel extends ViewModel {

	private final Map<String, Object> data = new HashMap<>();

	public Map<String, Object> getData() {
		return data;
	}

	/**
	 * Drops every stored value; also called directly by DataHolder.clean.
	 */
	@Override
	public void onCleared() {
		super.onCleared();
		data.clear();
	}
}
