/*
 * Returns the given activity's ViewModelStore as a lambda, reading it on each invoke, so view
 * models live in that activity's store.
 */
package com.fenmelio.appconsent.ui.ui.introduction

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class IntroductionActivitySpecialInlinedViewModelsClosure2(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
