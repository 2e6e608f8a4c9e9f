/*
 * Shows one slideshow image in a zoomable PhotoView. The image URL comes from the arguments or the
 * saved state under the key "url". onCreateView builds the view, and onActivityCreated loads an
 * image sized to the screen width into it. Taps on the photo or outside it are forwarded to the
 * host activity.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.chrisbanes.photoview.PhotoView;

import fr.fentefen.lefigarov3.ui.activities.DiaporamaActivity;
import fr.fentefen.lefigarov3.utils.UtilsBase;

public class DiaporamaDetailFragment extends BaseFragment {

    // Elements
    private String mImageUrl;
    private PhotoView mImageView;


    public static Fragment newInstance(String url) {

        Fragment fragment = new DiaporamaDetailFragment();

        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Uses the same "url" key that saveState and newInstance write.
        mImageUrl = savedInstanceState.getString("url");
    }


    @Override
    protected void saveState(Bundle outState) {
        outState.putString("url", mImageUrl);
    }


    @Override
    protected void populateArguments(Bundle arguments) {
        mImageUrl = arguments.getString("url");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mImageView = new PhotoView(getActivity());
        mImageView.setOnOutsidePhotoTapListener(photoView -> onTap());
        mImageView.setOnPhotoTapListener((view, x, y) -> {
            onTap();
        });

        return mImageView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view already exists, since onCreateView runs first; the requested width is the
        // screen width in pixels.
        UtilsBase.setImage(mImageView,  UtilsBase.buildImageUrl(mImageUrl, getResources().getDisplayMetrics().widthPixels, 0, false, false), false);
    }


    /**
     * Taps are ignored unless the host is a DiaporamaActivity.
     */
    private void onTap() {
        if(getActivity() instanceof DiaporamaActivity) {
            ((DiaporamaActivity) getActivity()).onTap();
        }
    }
}
