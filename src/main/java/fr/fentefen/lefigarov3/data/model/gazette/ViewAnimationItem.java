/*
 * Wraps a view with its animation type and, for a TextView using TYPE_ON, reveals the text one
 * character at a time. The constructor snapshots the text and builds a self-reposting runnable.
 * startTyping clears the view and starts that runnable on the handler, and the runnable then
 * reveals one more character per tick until the whole snapshot shows.
 */
package fr.fentefen.lefigarov3.data.model.gazette;

import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import fr.fentefen.lefigarov3.utils.UtilsBase;

public class ViewAnimationItem {

    /**
     * Milliseconds between revealed characters, so a 3-character text finishes after about 150 ms.
     */
    private final int TYPE_DELAY = 50;
    private View view;
    private AnimationType type;

    private CharSequence mText;
    private Handler mHandler;
    private Runnable mRunnable;
    private int mPosition;

    public ViewAnimationItem(final View view, AnimationType type) {
        this.view = view;
        this.type = type;
        // Only this case sets mText, mHandler and mRunnable; in every other case mText stays null
        // and startTyping does nothing.
        if (view instanceof TextView && type.equals(AnimationType.TYPE_ON)) {
            mText = ((TextView) view).getText();
            // The no-argument Handler posts to the looper of the thread that runs this
            // constructor.
            mHandler = new Handler();
            mRunnable = new Runnable() {

                @Override
                public void run() {
                    mPosition++;
                    // With a shadow radius this branch shows only the prefix: for "abc" at
                    // position 1 the view holds "a".
                    if (UtilsBase.hasJellyBean() && ((TextView) view).getShadowRadius() > 0) {
                        CharSequence text = mText.subSequence(0, mPosition);
                        ((TextView) view).setText(text);
                    } else {
                        // Otherwise the full text stays set, and a transparent colour span hides
                        // the characters from mPosition to the end.
                        SpannableString spannable = new SpannableString(mText);
                        spannable.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), mPosition,
                                spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((TextView) view).setText(spannable);
                    }
                    // The runnable reposts itself until mPosition reaches the text length, so
                    // "abc" takes three ticks.
                    if (mPosition < mText.length()) {
                        mHandler.postDelayed(this, TYPE_DELAY);
                    }

                }

            };

        }
    }

    public AnimationType getType() {
        return type;
    }

    public View getView() {
        return view;
    }

    public void startTyping() {
        // A null or empty snapshot skips everything, including the handler, which is null in that
        // case.
        if (!TextUtils.isEmpty(mText)) {
            mPosition = 0;
            ((TextView) view).setText("");
            // Any pending tick is removed first, so restarting does not run two reveal chains at
            // once.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, TYPE_DELAY);
        }
    }

}
