/*
 * Calls all nine exit dialogs, some with a message and some without, and counts how often onClose
 * runs.
 */
package com.intellij.cwm.frontend.notifications

import kotlin.test.Test
import kotlin.test.assertEquals

class GuestNotificationsTest {
  @Test
  fun `every exit dialog finds its texts and then closes the connection`() {
    var closed = 0
    val onClose = { closed++; Unit }
    with(GuestNotifications) {
      showGuestLimitReachedDialog(onClose)
      showNoRetriesLeftDialog(onClose)
      showSessionNotFoundDialog("link", onClose)
      showCwmConnectionDeclinedDialog(null, onClose)
      showFreeSessionEndedDialog(onClose)
      showKickedByHostDialog(onClose)
      showSessionEndedByHostDialog(null, onClose)
      showCwmHostExitingDialog(null, onClose)
      showCwmErrorDialog("error", onClose)
    }
    // A missing title key, or a missing text key where message is null, would throw before
    // onClose, leaving the count below 9.
    assertEquals(9, closed)
  }
}
