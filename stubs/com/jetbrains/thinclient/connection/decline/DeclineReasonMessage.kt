// Stand-in for the host program's text of a declined connection.
package com.jetbrains.thinclient.connection.decline

import com.intellij.platform.split.connection.ConnectionDeclineReason

class DeclineReasonMessage(private val reason: ConnectionDeclineReason) {
  fun text(): String = "Connection declined: $reason"
}
