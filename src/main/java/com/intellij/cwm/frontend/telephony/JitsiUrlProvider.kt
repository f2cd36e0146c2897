package com.intellij.cwm.frontend.telephony

interface JitsiUrlProvider {
  /**
   * Null is allowed, so callers must handle a missing call URL.
   */
  fun getJitsiUrl(): String?
}
