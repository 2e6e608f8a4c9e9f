package fr.fentefen.lefigarov3.data.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import fr.fentefen.lefigarov3.CommonsBase;

public class FcmHelper {
	
	// A method to find known classes to which push notifications can be directed.
	public static void defineAvailablePushClasses(){
		for(int ind = 1; ind < CommonsBase.GCM_PUSH_CLASSES.length; ind++){
			try {
				Class.forName("fr.fentefen.lefigarov3.ui.activities." + CommonsBase.GCM_PUSH_CLASSES[ind]);
				CommonsBase.GCM_PUSH_CLASSES_AVAILABLE[ind] = true;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Gets the FCM registration ID stored in the shared preferences and passes it to Adjust.
	 * <p>
	 * If result is empty, no registration ID is stored or it was saved for another app or OS version.
	 *
	 * @param context : used to read the shared preferences and the app version
	 * @return the stored FCM registration ID, or an empty string
	 */
	private static String getRegistrationId(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE);
        String registrationId = prefs.getString("com.fenbelix.tvmag.fr.data.token", "");
        if (registrationId.isEmpty()) {
            registrationId = "";
        } else {
            Adjust.setPushToken(registrationId, context);

            int registeredVersion = prefs.getInt("com.fenbelix.tvmag.fr.data.version", Integer.MIN_VALUE);
            int currentVersion = 0;
            try {
                PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
                currentVersion = pkg.versionCode;
            } catch (Exception ignored) {
            }
            if (registeredVersion != currentVersion) {
                registrationId = "";
            } else {
                int registeredOsVersion = prefs.getInt("com.fenbelix.tvmag.fr.data.os_version", Integer.MIN_VALUE);
                int currentSdkVersion = Build.VERSION.SDK_INT;
                if (registeredOsVersion != currentSdkVersion) {
                    registrationId = "";
                }
            }
        }
        return registrationId;
	}

	public static boolean setupFCM(Context context) {
		boolean keepRegistering = false;

		if (checkPlayServices(context)) {
			keepRegistering = TextUtils.isEmpty(getRegistrationId(context));
		}
		return keepRegistering;
	}

	private static boolean checkPlayServices(Context context) {
		boolean playAvailable = false;
		try {
			playAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
		} catch (Exception ignored) {
		}
		return playAvailable;
	}
}
