/*
 * Holds one shared observable flag for whether a rewarded ad is loaded: callers get the single
 * instance from getInstance, write it with setLoaded and observe it through getLoaded.
 */
package com.fennenex.ads

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class RewardedLoadedSingleton private constructor() {
    private val isLoaded = MutableLiveData(false)

    fun setLoaded(loadedRewarded: Boolean) {
        // Assigning value goes through LiveData.setValue, which must run on the main thread.
        isLoaded.value = loadedRewarded
    }

    fun getLoaded(): LiveData<Boolean> = isLoaded

    companion object {
        private var instance: RewardedLoadedSingleton? = null

        @Synchronized
        fun getInstance(): RewardedLoadedSingleton {
            if (instance == null) {
                instance = RewardedLoadedSingleton()
            }
            return instance!!
        }
    }
}
