// The example: plays the host program's part for the three jobs and no more.
// Arguments: [local user] [remote user] [exit code]; a user given as - or left off is not known yet.
package com.intellij.cwm.example

import com.intellij.cwm.connection.progress.create
import com.intellij.cwm.frontend.connection.ConnectionStatusNotifier
import com.intellij.cwm.frontend.connection.SessionIdHolder
import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.intellij.cwm.jitsi.JitsiUrlProviderImpl
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.swing.Swing
import kotlinx.coroutines.withContext
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import javax.swing.JLabel
import javax.swing.WindowConstants

/**
 * Opens a CWMConnectionProgressDialog on the Swing thread with DISPOSE_ON_CLOSE, so windowClosed
 * completes closed, and main awaits that last to stay alive until the window shuts. Arguments 0
 * and 1 become the local and remote UserModel, or null, and go to the listener that create builds
 * for the dialog. The label is then read back on the Swing thread and printed, followed by the URL
 * from JitsiUrlProviderImpl. If argument 2 exists, toInt must parse it or it throws. For alice -
 * 3, the remote user is null and a ConnectionStatusNotifier gets Terminated(3, null), after the
 * session id is set.
 */
fun main(args: Array<String>) = runBlocking {
  val closed = CompletableDeferred<Unit>()
  val dialog = withContext(Dispatchers.Swing) {
    CWMConnectionProgressDialog(CoroutineScope(Dispatchers.Swing)).apply {
      defaultCloseOperation = WindowConstants.DISPOSE_ON_CLOSE
      addWindowListener(object : WindowAdapter() {
        override fun windowClosed(e: WindowEvent) {
          closed.complete(Unit)
        }
      })
      isVisible = true
    }
  }
  val user = { index: Int -> args.getOrNull(index)?.takeIf { it != "-" }?.let { UserModel(it) } }
  create(dialog).onUsersChanged(user(0), user(1))
  println("dialog: " + withContext(Dispatchers.Swing) { (dialog.contentPane.getComponent(0) as JLabel).text })

  val provider: JitsiUrlProvider = JitsiUrlProviderImpl()
  println("call URL: " + provider.getJitsiUrl())

  args.getOrNull(2)?.let { exitCode ->
    SessionIdHolder.setSessionId("example-session")
    ConnectionStatusNotifier(this).handleConnectionState(ConnectionStateKind.Terminated(exitCode.toInt(), null))
  }
  closed.await()
}
