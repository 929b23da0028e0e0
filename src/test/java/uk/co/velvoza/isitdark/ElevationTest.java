/*
 * Checks that Elevation maps a sun elevation angle to a full and a short description for each
 * twilight band, using the band edges. Each band includes its upper bound. For example, exactly 0°
 * is civil twilight, while 0.01° is day.
 */
package uk.co.velvoza.isitdark;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElevationTest {

    @Test
    public void eachBandIsClosedAtItsUpperBound() {
        Context context = RuntimeEnvironment.getApplication();
        // Index by index these match the full and simple strings: 0.01 is day, 0 civil, -6
        // nautical, -12 astronomical and -18 night.
        double[] elevations = {0.01, 0, -6, -12, -18};
        int[] full = {R.string.elevation_day, R.string.elevation_civil_twilight,
                R.string.elevation_nautical_twilight, R.string.elevation_astronomical_twilight,
                R.string.elevation_night};
        int[] simple = {R.string.elevation_day_simple, R.string.elevation_civil_twilight_simple,
                R.string.elevation_nautical_twilight_simple,
                R.string.elevation_astronomical_twilight_simple, R.string.elevation_night_simple};

        for (int i = 0; i < elevations.length; i++) {
            Elevation elevation = new Elevation(context, elevations[i]);
            assertEquals(context.getString(full[i]), elevation.toString());
            assertEquals(context.getString(simple[i]), elevation.toSimpleString());
        }
    }
}
