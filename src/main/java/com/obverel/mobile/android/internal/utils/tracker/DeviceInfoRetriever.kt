/*
 * Builds a one-time snapshot of device, OS and app facts for tracking. A base model is filled from
 * Build constants, the default locale and context extensions, then passed through a chain of
 * enrich steps that each return a copy with more fields set. Every probe runs inside runCatching,
 * so a failing probe leaves its fields null or returns the previous model rather than throwing.
 * The lazy property caches the result, so values such as battery level or free storage reflect the
 * first access only.
 */
package com.obverel.mobile.android.internal.utils.tracker

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import com.obverel.mobile.android.internal.extensions.getDeviceCategory
import com.obverel.mobile.android.internal.extensions.getDevicePlatform
import com.obverel.mobile.android.internal.extensions.getOSFullName
import com.obverel.mobile.android.internal.extensions.getOSVersion
import com.obverel.mobile.android.internal.model.DeviceInfoModel
import java.io.BufferedReader
import java.io.File
import java.io.FilenameFilter
import java.io.InputStreamReader
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

internal class DeviceInfoRetriever(
    private val context: Context
) {

    /**
     * Built once on first read and then reused; lazy's default synchronized mode means concurrent
     * first reads build it only once.
     */
    val deviceInfoModel: DeviceInfoModel by lazy { createDeviceInfoModel() }


    private fun createDeviceInfoModel(): DeviceInfoModel = DeviceInfoModel(
        appPackageName = context.packageName,
        locale = Locale.getDefault().let { "${it.language}_${it.country}" },
        platform = context.getDevicePlatform(),
        model = Build.BRAND,
        hardwareModel = Build.MODEL,
        systemVersion = context.getOSVersion(),
        systemFullName = context.getOSFullName(),
        systemFullVersion = "${context.getOSFullName()} (Build ${Build.VERSION.INCREMENTAL})",
        deviceCategory = context.getDeviceCategory()
    ).run {
        // Steps run innermost first: kernel, time zone, operator, battery, network, screen size,
        // CPU cores, app version, then storage. Each step takes the previous copy, so later steps
        // keep the fields set by earlier ones.
        enrichWithStorageInfo(
            enrichAppBuildVersion(
                enrichCpuCores(
                    enrichDeviceSize(
                        enrichDeviceSize(
                            enrichNetworkInfo(
                                enrichBatteryLvl(
                                    enrichOperator(
                                        enrichTimeZone(
                                            enrichKernelVersion(this)
                                        )
                                    )
                                )
                            )
                        )
                    )
                )
            )
        )
    }

    private fun enrichAppBuildVersion(prevModel: DeviceInfoModel): DeviceInfoModel {
        // If the package lookup throws, the model comes back unchanged and both app version fields
        // stay as they were.
        val packageInfo =
            kotlin.runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }
                .getOrNull() ?: return prevModel
        return prevModel.copy(
            appShortVersion = packageInfo.versionName,
            appBuildVersion = packageInfo.versionCode.toLong()
        )
    }


    private fun enrichBatteryLvl(prevModel: DeviceInfoModel): DeviceInfoModel {
        val batteryLevel: Float? = kotlin.runCatching {
            val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns
            // the last battery intent without subscribing to updates.
            val batteryStatus: Intent? = context.registerReceiver(null, iFilter)
            val level: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
            val scale: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
            // Gives a fraction rather than a percent, so level 45 with scale 100 yields 0.45.
            level / scale.toFloat()
        }.getOrNull()

        return prevModel.copy(
            batteryLevel = batteryLevel
        )
    }

    private fun enrichCpuCores(prevModel: DeviceInfoModel): DeviceInfoModel {
        val cpuCores: Int? = kotlin.runCatching {
            // Local filter to list only CPU devices in the directory listing
            class CpuFilter : FilenameFilter {
                /**
                 * Accepts only names like cpu0 or cpu12, so sibling entries such as cpufreq or
                 * cpuidle are not counted; a null name is rejected.
                 */
                override fun accept(p1: File?, p2: String?): Boolean {
                    //Check if filename is "cpu", followed by one or more digits
                    return Pattern.matches("cpu[0-9]+", p2 ?: return false)
                }
            }

            // Get directory containing CPU info
            val dir = File("/sys/devices/system/cpu/")
            // A device that exposes cpu0 through cpu7 reports 8 cores. listFiles returns null when
            // the directory can't be read, and then cores stays null.
            dir.listFiles(CpuFilter())?.size
        }.getOrNull()

        return prevModel.copy(
            cores = cpuCores
        )
    }

    private fun enrichDeviceSize(prevModel: DeviceInfoModel): DeviceInfoModel {
        val dm = kotlin.runCatching {
            val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay

            DisplayMetrics().also {
                // getMetrics fills the passed DisplayMetrics in place instead of returning a
                // value.
                display?.getMetrics(it)
            }
        }.getOrNull() ?: return prevModel

        return prevModel.copy(
            screenWidthPx = dm.widthPixels,
            screenHeightPx = dm.heightPixels,
            density = dm.density
        )
    }

    private fun enrichKernelVersion(prevModel: DeviceInfoModel): DeviceInfoModel {
        val kernelVersion: String? = kotlin.runCatching {
            // Waits for uname to exit before reading, so the stream chosen below matches its exit
            // status.
            val process = Runtime.getRuntime().exec("uname -a")
            val inputStream =
                if (process.waitFor() == 0) process.inputStream
                else process.errorStream

            val bufferedReader = BufferedReader(InputStreamReader(inputStream), 1024)
            // Only the first output line is kept, and an empty stream gives null.
            val kernelVersion = bufferedReader.readLine()

            bufferedReader.close()
            kernelVersion
        }.getOrNull()

        return prevModel.copy(
            kernel = kernelVersion
        )
    }

    private fun enrichOperator(prevModel: DeviceInfoModel): DeviceInfoModel {
        val operator =
            kotlin.runCatching {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Any exception, such as a failed cast of the service, yields a null carrier name.
                telephonyManager.networkOperatorName
            }.getOrNull()

        return prevModel.copy(
            phoneCarriers = operator
        )
    }

    private fun enrichTimeZone(prevModel: DeviceInfoModel): DeviceInfoModel {
        val timeZone: String? = kotlin.runCatching {
            val tz = TimeZone.getDefault()
            // Combines the short zone name for the current daylight state with the zone id, so
            // Paris gives CET (Europe/Paris) in winter and CEST (Europe/Paris) in summer.
            tz.getDisplayName(
                tz.inDaylightTime(Date()),
                TimeZone.SHORT
            ) + " (" + tz.id + ")"
        }.getOrNull()

        return prevModel.copy(
            timeZone = timeZone
        )
    }

    private fun enrichWithStorageInfo(prevModel: DeviceInfoModel): DeviceInfoModel {
        val (totalStorage, availableStorage: Long) = kotlin.runCatching {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)

            // Both factors are widened to Long before the multiply so large volumes can't overflow
            // Int: 10,000,000 blocks of 4096 bytes give 40,960,000,000 bytes.
            val tStorage = stat.blockCount.toLong() * stat.blockSize.toLong()
            val aStorage = stat.availableBlocks.toLong() * stat.blockSize.toLong()

            tStorage to aStorage

        }.getOrNull() ?: return prevModel

        return prevModel.copy(
            storageTotal = totalStorage,
            storageFree = availableStorage
        )
    }

    private fun enrichNetworkInfo(prevModel: DeviceInfoModel): DeviceInfoModel {
        return prevModel
    }
}
