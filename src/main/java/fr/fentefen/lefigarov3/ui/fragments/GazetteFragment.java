/*
 * Shows one gazette slide, looked up by position from the host GazetteActivity. A card view is
 * picked by slide type (photo, poll, video or HTML) and added to the card_view container.
 * Position, visibility flag and push title use the same keys in arguments and saved state, so
 * restoreState simply reuses populateArguments. onStart, onStop and visibility changes from the
 * host are forwarded to the card when one exists.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import fr.fentefen.gazette.R;
import fr.fentefen.lefigarov3.data.model.gazette.graphql.GazetteSlide;
import fr.fentefen.lefigarov3.data.model.gazette.graphql.GazetteSlideType;
import fr.fentefen.lefigarov3.ui.activities.GazetteActivity;
import fr.fentefen.lefigarov3.ui.views.gazette.DefaultCardView;
import fr.fentefen.lefigarov3.ui.views.gazette.FullCardView;
import fr.fentefen.lefigarov3.ui.views.gazette.FullHtmlCardView;
import fr.fentefen.lefigarov3.ui.views.gazette.FullVideoCardView;
import fr.fentefen.lefigarov3.ui.views.gazette.QCMCardView;

public class GazetteFragment extends BaseFragment {

    // Instances
    private GazetteSlide        mSlide;
    /**
     * Stays null when there is no slide, the slide type is UNDEFINED, or the type has no matching
     * card; each later use checks for null.
     */
    private DefaultCardView mView = null;

    // Persistence
    private int mPosition;
    private boolean mIsFragmentVisible;
    private String mPushTitle;


    /**
     * Factory.
     *
     * @param viewPosition
     * @param isVisible
     * @param pushTitle
     * @return instance of GazetteFragment.
     */
    public static GazetteFragment newInstance(int viewPosition, boolean isVisible, String pushTitle) {

        GazetteFragment fragment = new GazetteFragment();

        Bundle args = new Bundle();
        args.putBoolean("visible", isVisible);
        args.putString("push_title", pushTitle);
        args.putInt("position", viewPosition);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    protected void restoreState(Bundle savedInstanceState) {  populateArguments(savedInstanceState); }

    @Override
    protected void saveState(Bundle outState) {
        outState.putInt("position", mPosition);
        outState.putBoolean("visible", mIsFragmentVisible);
        outState.putString("push_title", mPushTitle);
    }


    @Override
    protected void populateArguments(Bundle arguments) {
        mIsFragmentVisible = arguments.getBoolean("visible");
        mPushTitle = arguments.getString("push_title");
        mPosition = arguments.getInt("position");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_gazette, container, false);

        // Récuperation de la slide
        if(getActivity() instanceof GazetteActivity) {
            // The slide is fetched only from a GazetteActivity host; otherwise mSlide stays null
            // and an empty layout is returned.
            mSlide = ((GazetteActivity) getActivity()).getCard(mPosition);
        }

        if((mSlide != null) && (mSlide.getSlideType() != GazetteSlideType.UNDEFINED)) {

            switch(mSlide.getSlideType()) {
                case PHOTO:
                    mView = new FullCardView(getActivity());
                    break;

                case POLL:
                    mView = new QCMCardView(getActivity());
                    break;

                case VIDEO:
                    mView = new FullVideoCardView(getActivity());
                    break;

                case HTML:
                    mView = new FullHtmlCardView(getActivity());
                    break;

                // Any type other than the four handled leaves mView null, so nothing is added.
                default:
                    break;
            }

            if(mView != null) {

                // The card gets its data, then the current visibility flag, before it is attached
                // to the container.
                mView.setData(mSlide, mPushTitle);
                mView.setViewVisibility(mIsFragmentVisible);
                ((ViewGroup) view.findViewById(R.id.card_view)).addView(mView);
            }

        }

        return view;
    }


    @Override
    public void onDestroyView() {

        // Destroys a WebView with id webview if the layout holds one; this runs before
        // super.onDestroyView(), while getView() still returns the view.
        if((getView() != null) && (getView().findViewById(R.id.webview) != null)) {
            ((WebView) getView().findViewById(R.id.webview)).destroy();
        }
        super.onDestroyView();
    }


    // ***********************************************               ------------------
    //  Specific life cycle and callbacks
    // *********************************************


    @Override
    public void onStart() {
        super.onStart();

        // No card to start when the slide was missing or of an unhandled type.
        if(mView != null) {
            mView.onStart();
        }
    }


    @Override
    public void onStop() {
        super.onStop();

        if(mView != null) {
            mView.onStop();
        }
    }


    // ***********************************************               ------------------
    //  La fragment est "documentaire", elle affiche les données
    //  qu'on lui transmet et declenche les events quand elle en a besoins
    // *********************************************


    public void setFragmentVisible(boolean isFragmentVisible) {
        // The flag is stored even when there is no card, so saveState keeps it, and it is passed
        // to the card only when one exists.
        mIsFragmentVisible = isFragmentVisible;
        if(mView != null) {
            mView.setViewVisibility(isFragmentVisible);
        }
    }
}
