/*
 * Refreshes the splash-screen ad campaigns held in AdsCommons. It keeps only fetched campaigns
 * that have not ended and have assets, and carries over each unchanged asset's downloaded state
 * from the stored campaigns. Folders of stored campaigns that are no longer kept are deleted, and
 * the list is persisted. Missing assets are then downloaded into per-campaign folders and marked
 * done only when their checksum matches. scheduleWork throttles enqueueing to once every four
 * hours within the running process.
 */
package fr.fentefen.lefigarov3.data.workers

import android.content.Context
import android.webkit.URLUtil

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.AdsCommons
import fr.fentefen.lefigarov3.communication.AdRestClient
import fr.fentefen.lefigarov3.data.model.AdSplashCampaign
import fr.fentefen.lefigarov3.data.model.AdSplashscreenItem
import fr.fentefen.lefigarov3.utils.AdsUtils
import fr.fentefen.lefigarov3.utils.UtilsBase
import fr.fentefen.lefigarov3.utils.UtilsLowerBase

import java.io.File
import java.util.concurrent.TimeUnit

class AdSplashWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        private val MINIMAL_TIME_BETWEEN_DOWNLOAD = TimeUnit.HOURS.toMillis(4)
        /**
         * Held only in memory, so it resets when the process restarts, and the first call after
         * that always enqueues.
         */
        private var lastTimeOfDownload = 0L

        fun scheduleWork() {
            val now = System.currentTimeMillis()
            // The stamp is set when work is enqueued, not when it succeeds. A call three hours
            // after the last enqueue is therefore dropped, even if that run failed.
            if (now - lastTimeOfDownload > MINIMAL_TIME_BETWEEN_DOWNLOAD) {
                lastTimeOfDownload = now
                val workRequest = OneTimeWorkRequestBuilder<AdSplashWorker>().build()
                WorkManager.getInstance().enqueue(workRequest)
            }
        }
    }

    override fun doWork(): Result {
        // Each campaign's files go in a subfolder of this directory named after the campaign id.
        val folder = applicationContext.getDir("ads", Context.MODE_PRIVATE)
        val response = AdRestClient.REST?.getRedCarpet()?.execute()
        val campaigns = response?.body()?.data
        // With a null or empty result, the stored campaigns stay as they are, but they are still
        // saved and their missing assets downloaded below.
        if (campaigns != null && campaigns.isNotEmpty()) {
            val newCampaigns = mutableListOf<AdSplashCampaign>()
            // Starts as every stored campaign. Each one matched by id is removed, so what remains
            // are campaigns not kept in this refresh.
            val oldCampaigns = mutableListOf<AdSplashCampaign>()
            oldCampaigns.addAll(AdsCommons.sAdSplashCampaigns)
            for (campaign in campaigns) {
                // endDate is in seconds while currentTimeMillis is in milliseconds, hence the
                // factor 1000. Expired campaigns and campaigns without assets are dropped, so a
                // stored copy of one stays in oldCampaigns and has its folder deleted.
                if (campaign.endDate * 1000 > System.currentTimeMillis()) {
                    if (campaign.assets.isNotEmpty()) {
                        var oldCampaign: AdSplashCampaign? = null
                        for (campaign1 in AdsCommons.sAdSplashCampaigns) {
                            if (campaign1.id == campaign.id) {
                                oldCampaign = campaign1
                                oldCampaigns.remove(campaign1)
                                break
                            }
                        }
                        val adSplashscreenItems = mutableListOf<AdSplashscreenItem>()
                        for (item in campaign.assets) {
                            // The local file name is derived from the url, and every item starts
                            // as not downloaded.
                            val adSplashscreenItem = AdSplashscreenItem(item.url, URLUtil.guessFileName(item.url, null, null),
                                item.type, item.md5, item.focusPoint, false)
                            if (adSplashscreenItem.isValidType()) {
                                // An already downloaded asset is kept only if its checksum did not change
                                oldCampaign?.let { oldCampaign ->
                                    oldCampaign.assets.find { it.url == adSplashscreenItem.url }?.let { oldAsset ->
                                        adSplashscreenItem.isDownloaded = oldAsset.isDownloaded &&
                                                (adSplashscreenItem.md5 == oldAsset.md5)
                                    }
                                }
                                adSplashscreenItems.add(adSplashscreenItem)
                            }
                        }
                        // Start and end are stored already converted to milliseconds.
                        val campaignTmp = AdSplashCampaign(campaign.id, campaign.name, campaign.startDate * 1000, campaign.endDate * 1000, adSplashscreenItems)
                        newCampaigns.add(campaignTmp)
                    }
                }
            }
            AdsCommons.sAdSplashCampaigns = newCampaigns
            // Campaigns no longer served get their files removed
            for (campaign in oldCampaigns) {
                UtilsLowerBase.removeDirectory(File(folder, campaign.id.toString()))
            }
        }
        // Saved even when the fetch failed.
        AdsUtils.saveAdCampaigns(applicationContext)
        for (campaign in AdsCommons.sAdSplashCampaigns) {
            val adFolder = File(folder, campaign.id.toString())
            for (item in campaign.assets) {
                // A failed or mismatched download leaves the flag false, so a later run tries it
                // again.
                if (!item.isDownloaded) {
                    val adFile = File(adFolder, item.resourceName)
                    val downloadedMd5 = UtilsBase.downloadAndSaveFile(item.url, adFile)
                    if (downloadedMd5 == item.md5) {
                        item.isDownloaded = true
                        // Saving after each verified file keeps earlier progress if a later
                        // download fails.
                        AdsUtils.saveAdCampaigns(applicationContext)
                    }
                }
            }
        }
        return Result.success()
    }
}
