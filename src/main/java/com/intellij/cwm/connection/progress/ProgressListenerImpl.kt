/*
 * Feeds connection progress events into a progress dialog. Response notifications are dropped,
 * while user changes are converted and handed to the dialog from a coroutine started in the
 * dialog's own scope.
 */
package com.intellij.cwm.connection.progress

import com.intellij.cwm.frontend.connection.ConnectionProgressListener
import com.intellij.cwm.client.users.UserInfoConverter
import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.jetbrains.codeWithMe.model.ConnectionResponse
import com.jetbrains.codeWithMe.model.UserModel
import kotlinx.coroutines.launch

internal class ProgressListenerImpl(private val dialog: CWMConnectionProgressDialog) :
  ConnectionProgressListener {

  override fun onResponse(type: ConnectionResponse) {
    // responses are not handled here
  }

  override fun onUsersChanged(local: UserModel?, remote: UserModel?) {
    // The coroutine carries ModalityState.any() as context, so the update is not held back while a
    // modal dialog, such as this progress dialog, is showing.
    dialog.cs.launch(ModalityState.any().asContextElement()) {
      // A null model stays null, so the dialog is told which side has no user yet.
      val localUser = local?.let { UserInfoConverter.convert(it) }
      val remoteUser = remote?.let { UserInfoConverter.convert(it) }
      dialog.consumeUserInfos(localUser, remoteUser)
    }
  }
}
