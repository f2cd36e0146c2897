// Stand-in for the host program's application, its UI dispatcher and its modality state.
package com.intellij.openapi.application

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.swing.Swing
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class Application

val Dispatchers.EDT: CoroutineContext get() = Dispatchers.Swing

class ModalityState private constructor() : AbstractCoroutineContextElement(ModalityState) {
  companion object Key : CoroutineContext.Key<ModalityState> {
    private val ANY = ModalityState()

    fun any(): ModalityState = ANY
  }
}

fun ModalityState.asContextElement(): CoroutineContext = this
