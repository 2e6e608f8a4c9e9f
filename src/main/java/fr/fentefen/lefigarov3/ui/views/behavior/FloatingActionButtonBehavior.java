package fr.fentefen.lefigarov3.ui.views.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class FloatingActionButtonBehavior extends CoordinatorLayout.Behavior<View> {
    public FloatingActionButtonBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {   // Right here I am saying that I want to listen to a SnackbarLayout
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The button rises by the part of the snackbar that is on screen. A height of 120 at
        // translationY 40 lifts it by 80. min(0, …) never moves it below its resting place.
        child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
        // Where child is the element I want to apply the animation on and dependency is the dependency I am listening to, which in this example is a SnackbarLayout.
        return true;
    }
}
