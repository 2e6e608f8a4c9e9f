/*
 * Animates a ProgressBar from zero back up to the progress it held when the animation was created.
 */
package fr.fentefen.lefigarov3.ui.views.animations;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressBarAnimation extends Animation {

    private ProgressBar progressBar;
    private float targetProgress;

    public ProgressBarAnimation(ProgressBar progressBar) {
        super();
        this.progressBar = progressBar;
        targetProgress = progressBar.getProgress();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Linear in interpolated time: a target of 80 at time 0.5 gives 40, and the int cast
        // truncates.
        float progress = targetProgress * interpolatedTime;
        progressBar.setProgress((int)progress);
    }
}
