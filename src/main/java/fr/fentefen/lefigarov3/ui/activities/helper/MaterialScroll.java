package fr.fentefen.lefigarov3.ui.activities.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import fr.fentefen.lefigarov3.utils.UtilsBase;

/**
 * Scroll listeners that show and hide a header view while content is scrolled.
 */
@SuppressWarnings({"WeakerAccess", "unused", "UnusedReturnValue"})
public class MaterialScroll {

    /**
     * Scroll listener that moves the view along with the scroll and shows it again on a quick direction change.
     */
    public static class AdvancedFenbelixScrollListener extends SimpleFenbelixScrollListener {
        /**
         * Last dy and when it was seen. Together they detect a quick reversal from scrolling down
         * to scrolling up.
         */
        private float mLastDy = 0;

        private long mLastDyTime = System.currentTimeMillis();

        public AdvancedFenbelixScrollListener(View view) {
            super(view);
        }

        /**
         * Constructor with params of hide and show animations duration in milliseconds.
         *
         * @param view                  View to show and hide.
         * @param hideAnimationDuration Hide animation duration in milliseconds.
         * @param showAnimationDuration Show animation duration in milliseconds.
         */
        public AdvancedFenbelixScrollListener(View view, long hideAnimationDuration, long showAnimationDuration) {
            super(view, hideAnimationDuration, showAnimationDuration);
        }

        /**
         * Drags the view by -dy and keeps it between fully hidden (mTopOffset - height) and shown
         * (mTopOffset). Example: offset 60 and height 150 clamp newY to [-90, 60]. It returns true
         * only when a quick reversal started the show animation.
         */
        @Override
        public boolean onScrolled(View view, int dx, int dy) {
            // Using y coordinate of view that we need show/hide
            float newY = mView.getY() - dy;

            if (newY > mTopOffset) {
                mIsViewShown = true;
                newY = mTopOffset;
            }

            if (newY < mTopOffset - mView.getHeight()) {
                newY = mTopOffset - mView.getHeight();
                mIsViewShown = false;
            }

            boolean viewChanged = false;
            // scrolling back up within 300 ms of scrolling down brings the view back with an animation
            if (mLastDy > 0 && dy < 0 && (System.currentTimeMillis() - mLastDyTime < 300)) {
                // A running hide animation would fight the show animation, so it is stopped first.
                if (mIsViewAnimating) {
                    if (mViewAnimator != null) {
                        mViewAnimator.cancel();
                    }
                }
                // onFlingDown returns early while mIsViewShown is true, so the flag is cleared to
                // force the show animation.
                mIsViewShown = false;
                onFlingDown(view);
                viewChanged = true;
            } else if (!mIsViewAnimating) {
                // While an animation runs, drag positions are ignored so they do not jump the
                // animated view.
                mView.setY(newY);
            }

            // Stored on every call, including the reversal, so the next call compares against this
            // event.
            mLastDy = dy;
            mLastDyTime = System.currentTimeMillis();

            return viewChanged;
        }
    }

    /**
     * Simplest implementation of scroll listener.
     */
    public static class SimpleFenbelixScrollListener implements FenbelixScrollListener {

        // Default animation time if user doesn't specifies it directly
        private static final long DEFAULT_ANIMATION_DURATION = 200l;
        /**
         * Y of the shown position. It is the status bar height on KitKat and later, and 0
         * otherwise.
         */
        protected float mTopOffset = 0;
        protected View mView;
        protected volatile boolean mIsViewShown = true;
        protected volatile boolean mIsViewAnimating = false;
        /**
         * One animator per listener. Starting a new one cancels the previous one.
         */
        protected ObjectAnimator mViewAnimator;
        private long mHideAnimationDuration = DEFAULT_ANIMATION_DURATION;
        private long mShowAnimationDuration = DEFAULT_ANIMATION_DURATION;

        public SimpleFenbelixScrollListener(View view) {
            mView = view;
            if (UtilsBase.hasKitKat()) {
                mTopOffset = UtilsBase.getStatusBarHeight(mView.getContext());
            }
        }

        /**
         * Constructor with params of hide and show animations duration in milliseconds.
         *
         * @param view                  View to show and hide.
         * @param hideAnimationDuration Hide animation duration in milliseconds.
         * @param showAnimationDuration Show animation duration in milliseconds.
         */
        public SimpleFenbelixScrollListener(View view, long hideAnimationDuration, long showAnimationDuration) {
            this(view);
            mHideAnimationDuration = hideAnimationDuration;
            mShowAnimationDuration = showAnimationDuration;
            if (UtilsBase.hasKitKat()) {
                mTopOffset = UtilsBase.getStatusBarHeight(view.getContext());
            }
        }

        /**
         * Say is view (toolbar, menu etc) is shown.
         *
         * @return TRUE if view shown or FALSE if not shown.
         */
        public boolean isViewShown() {
            return mIsViewShown;
        }

        /**
         * Sets that view is shown or not.
         *
         * @param shown TRUE if the view is shown.
         */
        public void setViewShown(boolean shown) {
            mIsViewShown = shown;
        }

        /**
         * The base listener never moves the view on scroll; only flings and the force methods do.
         */
        @Override
        public boolean onScrolled(View view, int dx, int dy) {
            return false;
        }

        /**
         * Animates from the current y to mTopOffset. Does nothing without a view or when already
         * shown.
         */
        @Override
        public void onFlingDown(View view) {
            if (mView == null) {
                return;
            }
            if (mIsViewShown) {
                return;
            }

            // Flags are set before cancelling. Cancelling fires the shared listener, which clears
            // mIsViewAnimating, and the new animator's start sets it again.
            mIsViewAnimating = true;
            mIsViewShown = true;
            if (mViewAnimator != null && mViewAnimator.isRunning()) {
                mViewAnimator.cancel();
            }

            mViewAnimator = ObjectAnimator.ofFloat(mView, "y", mView.getY(), mTopOffset);
            mViewAnimator.setDuration(mShowAnimationDuration);
            mViewAnimator.setInterpolator(new DecelerateInterpolator());
            mViewAnimator.addListener(mAnimatorListener);
            mViewAnimator.start();
        }

        /**
         * Hides by animating to minus the view height. Does nothing without a view or when already
         * hidden.
         */
        @Override
        public void onFlingUp(View view) {
            if (mView == null) {
                return;
            }
            if (!mIsViewShown) {
                return;
            }

            mIsViewAnimating = true;
            mIsViewShown = false;
            if (mViewAnimator != null && mViewAnimator.isRunning()) {
                mViewAnimator.cancel();
            }
            mViewAnimator = ObjectAnimator.ofFloat(mView, "y", mView.getY(), -mView.getHeight());
            mViewAnimator.setDuration(mHideAnimationDuration);
            mViewAnimator.setInterpolator(new DecelerateInterpolator());
            mViewAnimator.addListener(mAnimatorListener);
            mViewAnimator.start();
        }

        /**
         * Jumps to the shown position without animation, cancelling any running animation first.
         */
        public void forceShow() {
            if (mViewAnimator != null && mViewAnimator.isRunning()) {
                mViewAnimator.cancel();
            }

            mIsViewAnimating = false;
            mIsViewShown = true;
            mView.setY(mTopOffset);
        }

        /**
         * Jumps to the hidden position used by the scroll clamp, mTopOffset minus the height,
         * without animation.
         */
        public void forceHide() {
            if (mViewAnimator != null && mViewAnimator.isRunning()) {
                mViewAnimator.cancel();
            }

            mIsViewAnimating = false;
            mIsViewShown = false;
            mView.setY(mTopOffset - mView.getHeight());
        }

        /**
         * Also places the view at the new offset right away; mIsViewShown is left unchanged.
         */
        public void setTopOffset(float topOffset) {
            mTopOffset = topOffset;
            mView.setY(topOffset);
        }

        /**
         * Shared by every animator this listener creates. It keeps mIsViewAnimating in step with
         * start, end and cancel.
         */
        protected Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mIsViewAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mIsViewAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mIsViewAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
    }

    // Callbacks that show the view (onFlingDown), hide it (onFlingUp) or follow a scroll.
    public interface FenbelixScrollListener {

        /**
         * On view visible.
         */
        void onFlingDown(View view);

        /**
         * On view invisible.
         */
        void onFlingUp(View view);

        /**
         * On scroll event.
         */
        boolean onScrolled(View view, int dX, int dY);
    }

    // Lets a container hand out the scroll listener it owns.
    public interface FenbelixScrollListenerHolder {
        FenbelixScrollListener getListener();
    }

    // Supplies an offset applied to the first card.
    public interface FirstCardOffsetHolder {
        int getCardOffset();
    }

    // Notified when a child view's size changes.
    public interface ChildViewSizeObserver {
        void onSizeChanged(View child);
    }
}
