/*
 * Shows an ad slot in a fragment that can sit among articles, with back and next buttons that move
 * the host activity through its articles. Once the activity exists, the ad is requested through
 * AdsManager. When a configuration comes back, it is shown in a child PleiadsFragment placed in
 * the native container. The visibility flag is saved and restored with the placement id and passed
 * to the child. An impression is recorded on the native ad whenever the ad is present and the
 * fragment is marked visible, whichever of the two comes first. mLifecycleAdHandler follows start,
 * stop and view destruction.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import fr.fenbelix.pleiads.ui.fragments.PleiadsFragment;
import fr.fentefen.ads.R;
import fr.fentefen.lefigarov3.data.AdsManager;
import fr.fentefen.lefigarov3.data.LifecycleAdHandler;
import fr.fentefen.lefigarov3.data.PleiadsAdListener;
import fr.fentefen.lefigarov3.ui.activities.helper.ArticleFragmentHostActivity;
import fr.fentefen.lefigarov3.ui.fragments.helpers.FragmentVisibility;

public class InterstitialFragment extends BaseFragment implements FragmentVisibility {
    /**
     * Placement id read from arguments or saved state under "placement_id" and passed to the ad
     * request.
     */
    private String mPlacementId;

    /**
     * Last visibility set by the host; it also seeds the child PleiadsFragment and gates
     * impression recording.
     */
    private boolean mIsFragmentVisible = false;
    private PleiadsFragment mPleiadsFragment = null;
    private NativeCustomFormatAd mNativeCustomFromatAd = null;

    /**
     * Handler given to the ad load, then resumed, paused and destroyed by this fragment's
     * lifecycle callbacks.
     */
    private LifecycleAdHandler mLifecycleAdHandler = new LifecycleAdHandler();

    /**
     * Stores the placement id under the same key that populateArguments reads; the visible flag is
     * not set here, so it starts false.
     */
    public static InterstitialFragment newInstance(String iPlacementId) {

        InterstitialFragment fragment = new InterstitialFragment();
        Bundle bundle = new Bundle();
        bundle.putString("placement_id", iPlacementId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater iInflater, ViewGroup iContainer, Bundle iSavedInstance) {

        // On inflate le layout du fragment
        View mainLayout = iInflater.inflate(R.layout.fragment_interstitial, iContainer, false);

        // Interstitial specific part
        // We set back and next buttons only if displayed in article
        if (getActivity() instanceof ArticleFragmentHostActivity) {
            // The cast inside each lambda re-reads getActivity at click time, so navigation always
            // goes to the current host.
            mainLayout.findViewById(R.id.ads_back).setOnClickListener((iView) -> ((ArticleFragmentHostActivity) getActivity()).moveToPreviousArticle());
            mainLayout.findViewById(R.id.ads_next).setOnClickListener((iView) -> ((ArticleFragmentHostActivity) getActivity()).moveToNextArticle());
        } else {
            // Any other host has no article navigation, so both buttons are removed from the
            // layout.
            mainLayout.findViewById(R.id.ads_back).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.ads_next).setVisibility(View.GONE);
        }

        return mainLayout;
    }

    @Override
    protected void restoreState(Bundle iSavedInstance) {

        // Saved state uses the same keys as the arguments, so one reader serves both.
        populateArguments(iSavedInstance);
    }

    @Override
    protected void populateArguments(Bundle iArguments) {

        mPlacementId = iArguments.getString("placement_id");
        // Defaults to false when the key is absent, as in fresh arguments from newInstance.
        mIsFragmentVisible = iArguments.getBoolean("visible", false);
    }

    @Override
    protected void saveState(Bundle iSavedInstance) {

        iSavedInstance.putString("placement_id", mPlacementId);
        iSavedInstance.putBoolean("visible", mIsFragmentVisible);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading here, after onCreateView, means getView() already returns the inflated layout
        // that AdsManager receives.
        loadAd();
    }

    @Override
    public void onDestroyView() {

        // Releases the ad handler before the view it was given is torn down.
        mLifecycleAdHandler.destroy();

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        mLifecycleAdHandler.resume();
    }

    @Override
    public void onStop() {

        super.onStop();

        mLifecycleAdHandler.pause();
    }

    @Override
    public void setFragmentVisible(boolean isVisible) {

        // Stored first so an ad that arrives later still sees the current visibility.
        mIsFragmentVisible = isVisible;
        if (mPleiadsFragment != null) {
            mPleiadsFragment.setFragmentVisible(isVisible);
        }

        // Each call with true while an ad is loaded records another impression, even if the
        // fragment was already visible.
        if (mNativeCustomFromatAd != null && mIsFragmentVisible) {
            mNativeCustomFromatAd.recordImpression();
        }
    }

    private void loadAd() {

        // Requests the ad for mPlacementId with the current activity, view and lifecycle handler;
        // the result arrives in gotPleiads.
        AdsManager.initializeAndLoadAd(getActivity(), getView(), mPlacementId, 0, null,  null, null, mLifecycleAdHandler, new PleiadsAdListener(){

            @Override
            public void gotPleiads(String pleiadsConfiguration, NativeCustomFormatAd pAd) {

                // Kept so later setFragmentVisible calls can record impressions on it.
                mNativeCustomFromatAd = pAd;
                // The child starts with the visibility known at this moment; later changes reach
                // it through setFragmentVisible.
                mPleiadsFragment = PleiadsFragment.newInstance(pleiadsConfiguration, null, mIsFragmentVisible);
                getView().findViewById(R.id.native_container).setVisibility(View.VISIBLE);

                // The commit is skipped when the fragment is detached, and state loss is allowed
                // because the callback can run after state is saved.
                if (getActivity() != null && isAdded()) {
                    getChildFragmentManager().beginTransaction().replace(R.id.native_container, mPleiadsFragment).commitAllowingStateLoss();
                }

                // Covers the case where the fragment was already visible before the ad arrived.
                if (mNativeCustomFromatAd != null && mIsFragmentVisible) {
                    mNativeCustomFromatAd.recordImpression();
                }
            }
        }, 0);
    }

}
