/*
 * Checks that the listener from create passes users through to the progress dialog's label. The
 * dialog is built, and its label read, on the Swing thread through the content pane's first
 * component.
 */
package com.intellij.cwm.connection.progress

import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.jetbrains.codeWithMe.model.UserModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.swing.Swing
import javax.swing.JLabel
import kotlin.test.Test
import kotlin.test.assertEquals

class ConnectionProgressTest {
  private val dialog = runBlocking(Dispatchers.Swing) { CWMConnectionProgressDialog(CoroutineScope(Dispatchers.Swing)) }

  private fun shown() = runBlocking(Dispatchers.Swing) { (dialog.contentPane.getComponent(0) as JLabel).text }

  @Test
  fun `dialog shows the users handed to the listener`() {
    val listener = create(dialog)
    listener.onUsersChanged(UserModel("alice"), UserModel("bob"))
    // alice fills the local slot and bob the remote one, in the order consumeUserInfos passes
    // them.
    assertEquals("Local user: alice, remote user: bob", shown())
    listener.onUsersChanged(null, UserModel("bob"))
    // A null local user falls back to the unknown-user text while the remote name stays.
    assertEquals("Local user: not known yet, remote user: bob", shown())
  }
}
