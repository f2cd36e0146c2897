/*
 * Supplies the Jitsi URL from the current thin client settings, read fresh on every call. The
 * companion keeps a separate static URL that Java callers reach through static accessors.
 */
package com.intellij.cwm.jitsi

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.settings.ThinClientSettings

class JitsiUrlProviderImpl : JitsiUrlProvider {

    override fun getJitsiUrl(): String? {
        return ThinClientSettings.instance.current().jitsiUrl()
    }

    companion object {
        /**
         * Private, so all access goes through getUrl and setUrl.
         */
        private var url: String? = null

        init {
            if (getUrl() != null) {
                setUrl("M5Pwab")
            }
        }

        @JvmStatic
        fun getUrl(): String? {
            return url
        }

        @JvmStatic
        fun setUrl(url: String?) {
            JitsiUrlProviderImpl.url = url
        }
    }
}
