// Stand-in for the host program's threading checks.
package com.intellij.util.concurrency

import javax.swing.SwingUtilities

object ThreadingAssertions {
  fun assertEventDispatchThread() = check(SwingUtilities.isEventDispatchThread()) { "Not on the event dispatch thread" }
}
