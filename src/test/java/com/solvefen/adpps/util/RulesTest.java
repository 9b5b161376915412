/*
 * Checks two utilities directly under Robolectric, which supplies the application Context that
 * Prefs needs: the indices PriorityShuffler.pickWeighted returns for a weight list, and the typed
 * puts and gets of Prefs with their per-type defaults.
 */
package com.solvefen.adpps.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void pickWeightedNeverPicksZeroWeightsAndSpreadsEqualOnes() {
        // With weights [0, 5, 0] and four picks, only index 1 carries weight, so every pick is 1
        // and an index may come back more than once.
        assertArrayEquals(new int[]{1, 1, 1, 1}, PriorityShuffler.pickWeighted(Arrays.asList(0, 5, 0), 4));

        int[] picks = PriorityShuffler.pickWeighted(Arrays.asList(1, 1, 1), 3);
        // Sorting makes the check independent of the order of the picks, so three equal weights
        // must yield each index exactly once.
        Arrays.sort(picks);
        assertArrayEquals(new int[]{0, 1, 2}, picks);

        // the pick is drawn from the whole weight, not from 1..count
        assertArrayEquals(new int[]{1}, PriorityShuffler.pickWeighted(Arrays.asList(1, 999_999), 1));
    }

    @Test
    public void prefsKeepEachTypeAndAnswerDefaultsWhenMissing() {
        Context context = RuntimeEnvironment.getApplication();
        Prefs.putPref(context, "s", "text");
        Prefs.putPref(context, "i", 7);
        Prefs.putPref(context, "b", true);
        Prefs.putPref(context, "l", 9L);
        assertEquals("text", Prefs.getPref(context, "s", String.class));
        assertEquals(7, Prefs.getPref(context, "i", Integer.class));
        assertEquals(true, Prefs.getPref(context, "b", Boolean.class));
        assertEquals(9L, Prefs.getPref(context, "l", Long.class));

        // Keys never written give null for String and -1 for Integer; the named keys in
        // Prefs.PrefsKeys give false for Boolean and -1L for Long.
        assertNull(Prefs.getPref(context, "none", String.class));
        assertEquals(-1, Prefs.getPref(context, "none", Integer.class));
        assertEquals(false, Prefs.getPref(context, Prefs.PrefsKeys.enabledKey, Boolean.class));
        assertEquals(-1L, Prefs.getPref(context, Prefs.PrefsKeys.timeAgoPredesKey, Long.class));
    }
}
