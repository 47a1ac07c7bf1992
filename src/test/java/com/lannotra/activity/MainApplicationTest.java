/*
 * Robolectric tests of what MainApplication sets up at start, read back through Prefs, the default
 * shared preferences, Iconics' registered fonts and the analytics object. A second test checks
 * that Preferences.setDefaultPlayBackground keeps a stored choice.
 */
package com.lannotra.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.astech.lib.util.Prefs;
import com.lannotra.util.Preferences;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.Iconics;
import com.mikepenz.iconics.typeface.ITypeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startStoresPlayBackgroundAndRegistersIconFont() {
        // Robolectric creates the manifest's application class and runs its onCreate before the
        // test body, so the cast holds.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // What MainApplication stored is what PlayerActivity reads through Prefs.
        assertTrue(Prefs.getInstance().getBoolean("PLAY_BACKGROUND"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("PLAY_BACKGROUND", false));
        boolean found = false;
        for (ITypeface font : Iconics.getRegisteredFonts(app)) {
            // The |= keeps found true once any registered font is a GoogleMaterial.
            found |= font instanceof GoogleMaterial;
        }
        assertTrue(found);
        // Loading the typeface checks that the font's asset resolves, not only that the class is
        // registered.
        assertNotNull(new GoogleMaterial().getTypeface(app));
        assertTrue(app.getAnalytics().autoActivityTracking);
    }

    @Test
    public void defaultDoesNotOverrideUserChoice() {
        Prefs.getInstance().putBoolean("PLAY_BACKGROUND", false);
        // A default applied after an explicit false must not overwrite it, so the read below still
        // gives false.
        Preferences.setDefaultPlayBackground(true);
        assertFalse(Prefs.getInstance().getBoolean("PLAY_BACKGROUND"));
    }
}
