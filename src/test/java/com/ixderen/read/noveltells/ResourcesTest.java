package com.ixderen.read.noveltells;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.dorretra.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void packageIsTheForNovelFlavour() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.ixderen.read.forNovel", app.getPackageName());
        assertEquals(ixderen.read.lib_common.R.string.app_name, R.string.app_name);
    }
}
