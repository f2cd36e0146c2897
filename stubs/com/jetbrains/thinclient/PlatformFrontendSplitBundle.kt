// Stand-in for the host program's message bundle: its texts are the host's, so it answers the key.
package com.jetbrains.thinclient

object PlatformFrontendSplitBundle {
  fun message(key: String): String = key
}
