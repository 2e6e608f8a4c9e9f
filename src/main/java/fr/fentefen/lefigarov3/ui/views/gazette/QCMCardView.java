/*
 * Shows a poll slide. It fills in the question text from HTML and hands the poll to QCMUtils to
 * lay out, both when the card starts and whenever its slide data changes. Stopping and visibility
 * changes leave the card as it is.
 */
package fr.fentefen.lefigarov3.ui.views.gazette;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import fr.fentefen.gazette.R;
import fr.fentefen.lefigarov3.data.model.gazette.graphql.GazetteSlide;
import fr.fentefen.lefigarov3.utils.QCMUtils;

public class QCMCardView extends DefaultCardView
{

    public QCMCardView(final Context context)
    {
        super(context);
    }

    public QCMCardView(
            final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public QCMCardView(
            final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public QCMCardView(
            final Context context, final AttributeSet attrs, final int defStyleAttr,
            final int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    void init()
    {

    }

    @Override
    int getLayoutId()
    {
        return R.layout.view_gazette_qcm;
    }

    @Override
    public void onStart()
    {
        fillData();
    }

    @Override
    public void onStop()
    {

    }

    @Override
    void dataChanged()
    {
        fillData();
    }

    @Override
    void visibilityChanged()
    {

    }

    private void fillData()
    {
        // With no slide or no poll it returns at once, leaving any earlier content in place.
        if (mSlide == null || mSlide.getPoll() == null)
        {
            return;
        }

        // An empty question keeps whatever text the view already holds; otherwise the HTML markup
        // is rendered as styled text.
        if (!TextUtils.isEmpty(mSlide.getPoll().getQuestion()))
        {
            ((TextView) findViewById(R.id.qcm_question)).setText(Html.fromHtml(mSlide.getPoll().getQuestion()));
        }

        // Passes an inflater built from this card's context, the card itself, the poll and two
        // fixed arguments to QCMUtils, which decides what gets built.
        QCMUtils.proceedWithQCM(LayoutInflater.from(getContext()),
                this, mSlide.getPoll(), true,
                "Story");
    }
}
