// Stand-in for the host program's connection status handling: prints what it is handed.
package com.jetbrains.thinclient.connection.status

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.ConnectionCode
import kotlinx.coroutines.CoroutineScope

open class ConnectionStatusHandler(scope: CoroutineScope) {
  fun processConnectionState(state: ConnectionStateKind) = println("connection state: $state")

  fun onConnectionClosed(exitCode: Int) = println("connection closed: $exitCode")

  protected fun Int.toConnectionCode(): ConnectionCode = ConnectionCode.entries[this]

  protected fun ConnectionCode.toExitCode(): Int = ordinal
}
