/*
 * Sets the jitsi.url system property and expects JitsiUrlProviderImpl to return it unchanged; the
 * property stays set for the rest of the JVM.
 */
package com.intellij.cwm.jitsi

import kotlin.test.Test
import kotlin.test.assertEquals

class JitsiUrlProviderImplTest {
  @Test
  fun `answers the call URL of the client settings`() {
    System.setProperty("jitsi.url", "https://call.test/room")
    assertEquals("https://call.test/room", JitsiUrlProviderImpl().getJitsiUrl())
  }
}
