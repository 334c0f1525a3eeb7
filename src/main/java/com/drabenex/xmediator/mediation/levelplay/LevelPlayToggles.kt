package com.drabenex.xmediator.mediation.levelplay

internal object LevelPlayToggles {

  /**
   * Allow LevelPlay SDK to produce debug logs
   * default: false
   */
  var enableDebugLogs: Boolean = false
    /**
     * Only readFrom can change this value, and the same holds for every toggle below.
     */
    private set

  /**
   * Allow testing with IronSource's Integration test suite
   * default: false
   */
  var enableIntegrationTestSuite: Boolean = false
    private set

  /**
   * Use LevelPlay's new interstitial API
   * default: false
   */
  var useNewInterstitialAPI: Boolean = false
    private set

  /**
   * Reload fullscreen ads automatically
   * default: true
   */
  var reloadFullscreenEnabled: Boolean = true
    private set

  /**
   * Use LevelPlay's new banner API instead of the legacy banner format
   * default: true
   */
  var useNewBannerAPI: Boolean = true
    private set

  /**
   * Overwrites all five toggles on every call. Initialization calls this before anything reads
   * them.
   */
  fun readFrom(initParams: LevelPlayInitParams) {
    enableIntegrationTestSuite = initParams.enableIntegrationTestSuite
    // Stored inverted: autoReloadFullscreenDisabled = true gives reloadFullscreenEnabled = false.
    reloadFullscreenEnabled = !initParams.autoReloadFullscreenDisabled
    useNewBannerAPI = initParams.useNewBannerAPI
    useNewInterstitialAPI = initParams.useNewInterstitialAPI
    enableDebugLogs = initParams.enableDebugLogs
  }
}
