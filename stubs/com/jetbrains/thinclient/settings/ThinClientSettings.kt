// Stand-in for the host program's client settings: the call URL is the system property jitsi.url.
package com.jetbrains.thinclient.settings

class ThinClientSettings private constructor() {
  class State(private val jitsiUrl: String?) {
    fun jitsiUrl(): String? = jitsiUrl
  }

  fun current(): State = State(System.getProperty("jitsi.url"))

  companion object {
    val instance = ThinClientSettings()
  }
}
