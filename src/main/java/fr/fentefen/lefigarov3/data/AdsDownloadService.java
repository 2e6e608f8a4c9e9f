package fr.fentefen.lefigarov3.data;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.google.android.gms.ads.AdSize;

import fr.fentefen.lefigarov3.AdsCommons;
import fr.fentefen.lefigarov3.data.model.AmazonAdsInfo;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

/** Fetches an Amazon bid for a slot ahead of its ad request; the next request of the slot sends it along. */
public class AdsDownloadService extends IntentService {

    public static final int GET_AMAZON_ADS_INFO = 1;

    /**
     * A null context does nothing. When the service cannot start, the exception goes to the
     * application's handler if it has one, and never reaches the caller.
     */
    public static void getAmazonAdsInfo(Context context, int viewId) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, AdsDownloadService.class);
            // The action rides as an int in EXTRA_TEXT. onHandleIntent reads it back with 0 as
            // default, which is no action.
            intent.putExtra(Intent.EXTRA_TEXT, GET_AMAZON_ADS_INFO);
            intent.putExtra("view_id", viewId);
            context.startService(intent);
        } catch (Exception e) {
            if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
            }
        }
    }

    private static final String TAG = AdsDownloadService.class.getSimpleName();

    public AdsDownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final int action = intent.getIntExtra(Intent.EXTRA_TEXT, 0);
        if (action != GET_AMAZON_ADS_INFO) {
            // Any other action is a programming error. It is thrown on the service's worker
            // thread.
            throw new UnsupportedOperationException("Download Service hasn't recognized: " + action);
        }
        // viewId indexes both AMAZON_SLOT_UUIDS and sAmazonBannerAdsInfo, so it must lie within
        // both. A missing extra gives slot 0.
        final int viewId = intent.getIntExtra("view_id", 0);
        AdSize size = AdsUtils.getPrebidAdSize(viewId);
        DTBAdRequest request = new DTBAdRequest();
        request.setSizes(new DTBAdSize(size.getWidth(), size.getHeight(), AdsCommons.AMAZON_SLOT_UUIDS[UtilsBase.getTabletIndex()][viewId]));
        request.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                // A failed bid clears the slot, so the next ad request of the slot goes without an
                // older bid.
                AdsCommons.sAmazonBannerAdsInfo[viewId] = null;
            }

            @Override
            public void onSuccess(DTBAdResponse response) {
                AdsCommons.sAmazonBannerAdsInfo[viewId] = new AmazonAdsInfo(response.getDefaultDisplayAdsRequestCustomParams());
            }
        });
    }
}
