/*
 * Turns connection-state changes into guest-facing dialogs. handleConnectionState sends a Declined
 * state to the inherited processConnectionState after converting it with toTerminatedState. A
 * Terminated state goes straight to showExitDialog. showExitDialog switches to the EDT, maps the
 * exit code to a ConnectionCode and calls showConnectionDialog, whose close callback reports the
 * original exit code to onConnectionClosed. Message keys and error texts come from decryptString
 * in the companion object, which decodes entries of an array built once in the companion init and
 * caches each result by slot.
 */
package com.intellij.cwm.frontend.connection

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.currentSession
import com.intellij.openapi.ui.Messages
import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.decline.DeclineReasonMessage
import com.jetbrains.thinclient.connection.status.ConnectionStatusHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConnectionStatusNotifier(scope: CoroutineScope) : ConnectionStatusHandler(scope) {
  /**
   * Built once, at construction, from a decoded prefix plus the client id of the session current
   * at that moment. It is used only in the error thrown by the fallback branch of
   * showConnectionDialog.
   */
  val clientId: String = decryptString(-2133557460 - 494, 2133557460 + 12299, 32218711075426L.toInt()) +
                         application.currentSession.clientId.value

  /**
   * Any state kind other than Declined or Terminated is ignored.
   */
  suspend fun handleConnectionState(state: ConnectionStateKind) {
    if (state is ConnectionStateKind.Declined) {
      processConnectionState(state.toTerminatedState())
    }
    else if (state is ConnectionStateKind.Terminated) {
      showExitDialog(state.exitCode, state.message)
    }
  }

  suspend fun showExitDialog(exitCode: Int, message: String?) {
    // Without a session id, neither a dialog is shown nor onConnectionClosed called.
    if (SessionIdHolder.getSessionId() == null) return

    // The dialog is shown in any modality state
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      val connectionCode = exitCode.toConnectionCode()
      // The close callback captures the raw exitCode, not the mapped connectionCode, so
      // onConnectionClosed receives the value that arrived.
      showConnectionDialog(connectionCode, message) { onConnectionClosed(exitCode) }
    }
  }

  /**
   * Must run on the EDT, which the assertion enforces. onClose is not called on every path. The
   * first two codes do nothing and never call it. SESSION_TERMINATED and HOST_EXIT call it at
   * once, with no dialog. CONNECTION_DECLINED shows a plain error dialog without it. The remaining
   * listed codes hand it to the GuestNotifications dialog. Any other code throws
   * IllegalStateException.
   */
  private fun showConnectionDialog(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
    // The Long literal is truncated to Int, and every decryptString call in this method uses it as
    // its key.
    val key = 87819486760581L.toInt()
    ThreadingAssertions.assertEventDispatchThread()

    when (connectionCode) {
      ConnectionCode.CONNECTION_PASSWORD_REJECTED -> {}
      ConnectionCode.TECHNICAL_ISSUE -> {}
      ConnectionCode.SESSION_TERMINATED -> onClose?.invoke()
      ConnectionCode.HOST_EXIT -> onClose?.invoke()
      ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      ConnectionCode.CONNECTION_DECLINED -> Messages.showErrorDialog(PlatformFrontendSplitBundle.message(decryptString(290451120 + 27435, 290451120 + 13588, key)),
                                                                     PlatformFrontendSplitBundle.message(decryptString(290451120 + 27436, -290451120 - 10545, key)))
      ConnectionCode.NO_RETRIES_LEFT -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      // A null message for this code makes requireNotNull throw IllegalArgumentException before
      // any dialog appears.
      ConnectionCode.JOIN_LINK_NOT_FOUND -> GuestNotifications.showSessionNotFoundDialog(requireNotNull(message) { decryptString(290451120 + 27437, -290451120 - 17704, key) }, onClose)
      ConnectionCode.CWM_CONNECTION_DECLINED -> GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      ConnectionCode.HOST_FREE_SESSION_ENDED -> GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      ConnectionCode.KICKED_BY_HOST -> GuestNotifications.showKickedByHostDialog(onClose = onClose)
      ConnectionCode.SESSION_ENDED_BY_HOST -> GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      ConnectionCode.CWM_HOST_EXIT -> GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      // Both codes share one dialog; the bundle text is used only when message is null.
      ConnectionCode.CWM_ERROR_ON_HOST, ConnectionCode.CWM_UNKNOWN_ERROR -> GuestNotifications.showCwmErrorDialog(message ?: CodeWithMeCommonBundle.message(decryptString(290451120 + 27438, -290451120 - 28111, key)), onClose = onClose)
      else -> error(clientId + decryptString(290451120 + 27439, -290451120 - 13906, key) + connectionCode)
    }
  }

  /**
   * Maps each of the four handled decline reasons to a ConnectionCode and the localized text from
   * DeclineReasonMessage, then packs them into a Terminated state with the code turned back into
   * an exit code. Any other reason throws IllegalStateException.
   */
  private fun ConnectionStateKind.Declined.toTerminatedState(): ConnectionStateKind.Terminated {
    val (connectionCode, message) = when(reason) {
      ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to DeclineReasonMessage(ConnectionDeclineReason.UserDeclined).text()
      ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED  to DeclineReasonMessage(ConnectionDeclineReason.GuestLimitReached).text()
      ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED  to DeclineReasonMessage(ConnectionDeclineReason.OtherControllerLaunched).text()
      ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to DeclineReasonMessage(ConnectionDeclineReason.HostExit).text()
      else -> error(decryptString(-1865650380 - 8124, 1865650380 + 26990, 31055042844717L.toInt()) + reason)
    }
    return ConnectionStateKind.Terminated(connectionCode.toExitCode(), message)
  }

  private companion object {
    /**
     * Nine raw segments filled by init and indexed by the slot that decryptString computes.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Per-slot cache of decoded text; an entry stays null until that slot is first requested.
     */
    private val decryptedStrings: Array<String?>

    // Splits the length-prefixed blobs into segments and unmasks each segment
    init {
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      var length = "".length
      var segmentLength = 2
      var position = -1
      var key = 12
      var secondBlob = false
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every seven characters and is combined with the current blob key, so
          // equal characters at different positions decode differently.
          val mask = when (index % 7) {
            0 -> 26
            1 -> 16
            2 -> 15
            3 -> 120
            4 -> 31
            5 -> 34
            else -> 46
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        // The character just after a segment gives the length of the next one. position is left on
        // it so the increment at the loop top skips it.
        if (position < length) {
          segmentLength = data[position].code
          continue
        }
        // Reaching the end of the second blob ends the loop; reaching the end of the first
        // switches to the second blob's key and initial segment length.
        if (secondBlob) break
        data = ""
        length = "".length
        segmentLength = 30
        position = -1
        key = 39
        secondBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(9)
    }

    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of id xor key xor 0x575d and must fall in 0..8 to index the
      // arrays. For example, if id xor key were 0x575f, the slot would be 2.
      val slot = (id xor key xor 0x575d) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The raw first character's low byte picks the shift from the table, and any byte above
        // 254 takes the else value. The lookup happens before that character itself is decoded.
        val shift = when (chars[0].code and 0xff) {
          0 -> 13; 1 -> 182; 2 -> 28; 3 -> 40; 4 -> 161; 5 -> 229; 6 -> 140; 7 -> 36
          8 -> 53; 9 -> 78; 10 -> 24; 11 -> 91; 12 -> 4; 13 -> 255; 14 -> 145; 15 -> 151
          16 -> 10; 17 -> 105; 18 -> 201; 19 -> 125; 20 -> 146; 21 -> 122; 22 -> 121; 23 -> 173
          24 -> 50; 25 -> 248; 26 -> 238; 27 -> 207; 28 -> 70; 29 -> 237; 30 -> 52; 31 -> 7
          32 -> 197; 33 -> 216; 34 -> 110; 35 -> 226; 36 -> 109; 37 -> 69; 38 -> 234; 39 -> 224
          40 -> 101; 41 -> 185; 42 -> 51; 43 -> 21; 44 -> 200; 45 -> 88; 46 -> 252; 47 -> 227
          48 -> 73; 49 -> 20; 50 -> 119; 51 -> 230; 52 -> 179; 53 -> 94; 54 -> 45; 55 -> 215
          56 -> 138; 57 -> 245; 58 -> 222; 59 -> 177; 60 -> 108; 61 -> 233; 62 -> 159; 63 -> 2
          64 -> 126; 65 -> 85; 66 -> 250; 67 -> 131; 68 -> 58; 69 -> 33; 70 -> 55; 71 -> 141
          72 -> 149; 73 -> 192; 74 -> 204; 75 -> 132; 76 -> 8; 77 -> 130; 78 -> 154; 79 -> 142
          80 -> 79; 81 -> 165; 82 -> 232; 83 -> 113; 84 -> 199; 85 -> 188; 86 -> 251; 87 -> 104
          88 -> 27; 89 -> 1; 90 -> 240; 91 -> 77; 92 -> 156; 93 -> 56; 94 -> 16; 95 -> 26
          96 -> 103; 97 -> 246; 98 -> 96; 99 -> 195; 100 -> 202; 101 -> 123; 102 -> 143; 103 -> 225
          104 -> 111; 105 -> 214; 106 -> 46; 107 -> 25; 108 -> 247; 109 -> 249; 110 -> 189; 111 -> 176
          112 -> 61; 113 -> 84; 114 -> 231; 115 -> 62; 116 -> 93; 117 -> 235; 118 -> 133; 119 -> 150
          120 -> 152; 121 -> 18; 122 -> 89; 123 -> 187; 124 -> 205; 125 -> 174; 126 -> 157; 127 -> 115
          128 -> 9; 129 -> 6; 130 -> 106; 131 -> 102; 132 -> 47; 133 -> 134; 134 -> 221; 135 -> 191
          136 -> 14; 137 -> 167; 138 -> 190; 139 -> 59; 140 -> 155; 141 -> 244; 142 -> 42; 143 -> 120
          144 -> 37; 145 -> 218; 146 -> 100; 147 -> 183; 148 -> 87; 149 -> 139; 150 -> 83; 151 -> 112
          152 -> 99; 153 -> 236; 154 -> 12; 155 -> 211; 156 -> 128; 157 -> 49; 158 -> 98; 159 -> 66
          160 -> 63; 161 -> 82; 162 -> 160; 163 -> 206; 164 -> 35; 165 -> 41; 166 -> 64; 167 -> 114
          168 -> 90; 169 -> 54; 170 -> 241; 171 -> 181; 172 -> 11; 173 -> 186; 174 -> 81; 175 -> 39
          176 -> 23; 177 -> 168; 178 -> 220; 179 -> 223; 180 -> 208; 181 -> 169; 182 -> 153; 183 -> 116
          184 -> 29; 185 -> 212; 186 -> 34; 187 -> 180; 188 -> 148; 189 -> 86; 190 -> 172; 191 -> 76
          192 -> 92; 193 -> 129; 194 -> 80; 195 -> 22; 196 -> 71; 197 -> 30; 198 -> 209; 199 -> 124
          200 -> 171; 201 -> 135; 202 -> 239; 203 -> 15; 204 -> 164; 205 -> 72; 206 -> 3; 207 -> 67
          208 -> 144; 209 -> 60; 210 -> 213; 211 -> 48; 212 -> 75; 213 -> 117; 214 -> 38; 215 -> 219
          216 -> 243; 217 -> 254; 218 -> 136; 219 -> 43; 220 -> 74; 221 -> 31; 222 -> 217; 223 -> 253
          224 -> 137; 225 -> 175; 226 -> 68; 227 -> 97; 228 -> 107; 229 -> 57; 230 -> 17; 231 -> 158
          232 -> 193; 233 -> 147; 234 -> 184; 235 -> 5; 236 -> 196; 237 -> 178; 238 -> 194; 239 -> 118
          240 -> 65; 241 -> 170; 242 -> 228; 243 -> 162; 244 -> 203; 245 -> 242; 246 -> 210; 247 -> 0
          248 -> 44; 249 -> 19; 250 -> 127; 251 -> 95; 252 -> 163; 253 -> 32; 254 -> 166; else -> 198
        }
        // The low byte of seed xor key starts the even-position stream, and its second byte starts
        // the odd one. Each has the shift subtracted and wraps into 0..255. For example, a low
        // byte of 10 with shift 13 gives -3, which becomes 253.
        val mixed = seed xor key
        var even = (mixed and 0xff) - shift
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        // Characters alternate between the two streams by index parity. After each character, its
        // stream byte is rotated right by three bits within eight and xored with the decoded
        // character. Each output therefore depends on every earlier character of the same parity.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor even).toChar()
            even = (((even ushr 3) or (even shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Interning and caching mean later calls for the same slot return the stored string
        // without decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
