package fr.fenbelix.pleiads.data.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import fr.fenbelix.pleiads.R;
import fr.fenbelix.pleiads.data.model.PleiadsMedia;
import fr.fenbelix.pleiads.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a carrousel or cube brick: one image media per page. The cube loops without end, so it has
 * {@link BricksAdapter#CUBE_MAX_LOOP} rounds of its medias on each side of its start page.
 */
public class CarrouselAdapter extends PagerAdapter {

	private final Context mContext;
	private final boolean mCube;
	private int mWidth;
	private List<PleiadsMedia> mMedias = new ArrayList<>();

	public CarrouselAdapter(Context context, boolean cube) {
		mContext = context;
		mCube = cube;
	}

	/**
	 * The list is kept as given. A cube's page count changes with it.
	 */
	public void setData(int width, List<PleiadsMedia> medias) {
		mWidth = width;
		mMedias = medias;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A cube shows its medias CUBE_MAX_LOOP times on each side of its start page. For example,
		// 3 medias give 3 × CUBE_MAX_LOOP × 2 pages. No medias give no pages.
		return mCube ? mMedias.size() * BricksAdapter.CUBE_MAX_LOOP * 2 : mMedias.size();
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		View page = LayoutInflater.from(mContext).inflate(R.layout.pleiads_view_carrousel_item, container, false);
		// The modulo maps every page onto a media. For example, page 4 of 3 medias shows media 1.
		ViewUtils.handleImageMedia(mWidth, page, mMedias.get(position % mMedias.size()), false);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		// The page view itself is the key instantiateItem returns.
		return view == object;
	}
}
