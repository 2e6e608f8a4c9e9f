package fr.fentefen.lefigarov3.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class UtilsLowerBaseTest {

    @Test
    public void removeFilesDeletesOnlyFilesOlderThanTheDays() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        File old = new File(dir, "old.png");
        File recent = new File(dir, "recent.png");
        assertTrue(old.createNewFile() && recent.createNewFile());
        // Eight and six days sit either side of the seven-day limit, so a day's slip either way
        // fails the test.
        old.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));
        recent.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6));

        UtilsLowerBase.removeFiles(dir, 7);

        assertFalse(old.exists());
        assertTrue(recent.exists());
        UtilsLowerBase.removeDirectory(dir);
        assertFalse(dir.exists());
    }

    @Test
    public void onlyTheStringOneIsTrue() {
        assertTrue(UtilsLowerBase.getBooleanFromString("1"));
        // Only the exact string "1" is true; "true" and null are not.
        assertFalse(UtilsLowerBase.getBooleanFromString("true"));
        assertFalse(UtilsLowerBase.getBooleanFromString(null));
    }
}
