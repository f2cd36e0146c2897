/*
 * Holds one process-wide session id, null until set; @Volatile makes a write seen by later reads
 * on other threads.
 */
package com.intellij.cwm.frontend.connection

object SessionIdHolder {
  @Volatile
  private var sessionId: String? = null

  fun getSessionId(): String? = sessionId

  fun setSessionId(id: String?) {
    sessionId = id
  }
}
