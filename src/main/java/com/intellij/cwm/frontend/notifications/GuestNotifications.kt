/*
 * Shows the error dialogs that end a guest's connection. Each public method passes a key to show.
 * The title is notification.<key>.title, and the text is the caller's message or, only when that
 * is null, notification.<key>.text.
 */
package com.intellij.cwm.frontend.notifications

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.ui.Messages

object GuestNotifications {
  fun showGuestLimitReachedDialog(onClose: (() -> Unit)?) = show("guest.limit.reached", null, onClose)

  fun showNoRetriesLeftDialog(onClose: (() -> Unit)?) = show("no.retries.left", null, onClose)

  fun showSessionNotFoundDialog(message: String, onClose: (() -> Unit)?) = show("session.not.found", message, onClose)

  fun showCwmConnectionDeclinedDialog(message: String?, onClose: (() -> Unit)?) = show("connection.declined", message, onClose)

  fun showFreeSessionEndedDialog(onClose: (() -> Unit)?) = show("free.session.ended", null, onClose)

  fun showKickedByHostDialog(onClose: (() -> Unit)?) = show("kicked.by.host", null, onClose)

  fun showSessionEndedByHostDialog(message: String?, onClose: (() -> Unit)?) = show("session.ended.by.host", message, onClose)

  fun showCwmHostExitingDialog(message: String?, onClose: (() -> Unit)?) = show("host.exiting", message, onClose)

  fun showCwmErrorDialog(message: String, onClose: (() -> Unit)?) = show("error", message, onClose)

  private fun show(key: String, message: String?, onClose: (() -> Unit)?) {
    // The title is looked up even when a message is given. A key missing from the bundle throws
    // here, before onClose runs.
    Messages.showErrorDialog(message ?: CodeWithMeCommonBundle.message("notification.$key.text"),
                             CodeWithMeCommonBundle.message("notification.$key.title"))
    // onClose runs only after showErrorDialog returns, so the closing callback follows the
    // message.
    onClose?.invoke()
  }
}
