/*
 * Checks the data upgrade from a stored version of 3.0.0. A file under the acategories directory
 * must be removed, and a file under collect must be kept. The completion callback must run, and
 * the stored version must become DataVersion.CURRENT.
 */
package com.oblalor.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblalor.android.AppSettings;
import com.oblalor.android.TestServer;
import com.oblalor.android.data.version.DataVersion;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local data upgrade runs the steps newer than the stored data version, then records the current one. */
@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {

    @Test
    public void pendingUpgradeRunsOnlyTheNewerSteps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings.setDataVersion(context, "3.0.0");
        // Storing "3.0.0" makes the getter report UPGRADE_PENDING rather than the string that was
        // set.
        assertEquals(DataVersion.UPGRADE_PENDING, AppSettings.getDataVersion(context));
        File categories = new File(context.getDir("acategories", 0), "acategories_data");
        File collect = new File(context.getDir("collect", 0), "kept");
        // createNewFile gives false for a file that already exists, so a leftover from an earlier
        // run fails here instead of passing the later checks.
        assertTrue(categories.createNewFile() && collect.createNewFile());
        AtomicBoolean done = new AtomicBoolean();
        // The test polls the flag that the callback sets, so the files are checked only once the
        // upgrade has reported that it is done.
        DataUtils.upgradeDatabase(context, () -> done.set(true));
        assertTrue(TestServer.waitFor(done::get));
        assertFalse(categories.exists());
        assertTrue(collect.exists());
        assertEquals(DataVersion.CURRENT, AppSettings.getDataVersion(context));
    }
}
