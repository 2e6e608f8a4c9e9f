/*
 * Returns the given activity's default view-model factory as a lambda, reading the property on
 * every invoke rather than capturing it at construction.
 */
package com.fenmelio.appconsent.ui.ui.introduction

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class IntroductionActivitySpecialInlinedViewModelsClosure(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
