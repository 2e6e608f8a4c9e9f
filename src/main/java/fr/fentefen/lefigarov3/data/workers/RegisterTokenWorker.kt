package fr.fentefen.lefigarov3.data.workers

import android.content.Context
import android.text.TextUtils
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.communication.BaseRestClient
import fr.fentefen.lefigarov3.utils.UtilsBase

class RegisterTokenWorker(context: Context, params: WorkerParameters) : Worker(context, params) {


    override fun doWork(): Result { // check the token we should have a preference of the token

        val prefs = applicationContext.getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE)

        val pref_notif_token = prefs.getString("com.fenbelix.tvmag.fr.data.token", "")
        val pref_dev_id = UtilsBase.getDeviceId(applicationContext)
        val env = if (CommonsBase.IS_PREPROD) "preprod" else "prod"

        if (!UtilsBase.isNetworkAvailable(applicationContext)) {
            return Result.success()
        }
        if (TextUtils.isEmpty(pref_notif_token) || TextUtils.isEmpty(pref_dev_id)) {
            return Result.success()
        }

        // we have some check to do for the last sent

        if (!prefs.getString("com.fenbelix.tvmag.fr.data.last_send_device_id", "").equals(pref_dev_id) ||
                !prefs.getString("com.fenbelix.tvmag.fr.data.last_send_token", "").equals(pref_notif_token) ||
                !prefs.getString("com.fenbelix.tvmag.fr.data.last_send_env", "").equals(env) ||
                !prefs.getString("com.fenbelix.tvmag.fr.data.last_send_version", "").equals("6.0.11")) {

            BaseRestClient.getRegisterToken().registerToken(env, CommonsBase.CONFIGURATION_PROJECT, "6.0.11", pref_dev_id, pref_notif_token).execute()

            // save the token
            prefs.edit().putString("com.fenbelix.tvmag.fr.data.last_send_device_id", pref_dev_id)
                    .putString("com.fenbelix.tvmag.fr.data.last_send_token", pref_notif_token)
                    .putString("com.fenbelix.tvmag.fr.data.last_send_env", env)
                    .putString("com.fenbelix.tvmag.fr.data.last_send_version", "6.0.11")
                    .apply()

        }

        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }


    companion object {
        fun scheduleWork() {
            val builder = OneTimeWorkRequest.Builder(RegisterTokenWorker::class.java)
            WorkManager.getInstance().enqueue(builder.build())
        }
    }

}
