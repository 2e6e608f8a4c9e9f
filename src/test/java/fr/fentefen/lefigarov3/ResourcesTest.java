package fr.fentefen.lefigarov3;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources aapt packed are the ones Robolectric loads. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appStringAndLabelComeFromTheResources() {
        Application app = RuntimeEnvironment.getApplication();
        // Both the string and the manifest label, read through the package manager, must resolve
        // to the packed value.
        assertEquals("Le Figaro", app.getString(R.string.app_name));
        assertEquals("Le Figaro", app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
    }
}
