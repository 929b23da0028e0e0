/*
 * Tests SunInfo's solar calculations: declination at the solstices, noon elevation, hour angle and
 * elevation at local solar noon, and the local standard time meridian derived from a time zone.
 * Each SunInfo is built from a context, latitude, longitude and zone, and setDay selects the day
 * of year. One test changes the JVM default zone, so restoreZone() puts the default back after
 * every test.
 */
package uk.co.velvoza.isitdark.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.velvoza.isitdark.Elevation;
import uk.co.velvoza.isitdark.R;

@RunWith(RobolectricTestRunner.class)
public class SunInfoTest {
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private final Context context = RuntimeEnvironment.getApplication();
    private final TimeZone defaultZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(defaultZone);
    }

    @Test
    public void declinationPeaksAtTheSolsticesAndNoonElevationIsFolded() {
        SunInfo sunInfo = new SunInfo(context, 51.5, 0, UTC);
        sunInfo.setDay(172);
        // Day 172 falls near the June solstice, so declination is about +23.44°, and at 51.5°N the
        // noon elevation is 90 − 51.5 + 23.44 = 61.94°.
        assertEquals(23.44, sunInfo.getSolarDeclination(), 0.05);
        assertEquals(61.94, sunInfo.getSolarNoonElevationAngle(), 0.05);
        sunInfo.setDay(355);
        assertEquals(-23.44, sunInfo.getSolarDeclination(), 0.05);
    }

    @Test
    public void elevationAtLocalSolarNoonIsTheNoonElevation() {
        TimeZone.setDefault(UTC);
        // The default zone is UTC at this point, so today's day of year agrees with the UTC times
        // built below.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        SunInfo equator = new SunInfo(context, 0, 0, UTC);
        equator.setDay(today);
        double delta = equator.getSolarDeclination();

        // Latitudes where the noon sun stands just above, then just below, the horizon today, so
        // getElevation's band at noon pins it to the noon elevation.
        for (double noonElevation : new double[]{0.3, -0.3}) {
            // The latitude is set 90° minus the target from the declination, on the far side. With
            // δ = 10 and a target of 0.3 this gives −79.7, which is 89.7° away, so the noon sun
            // stands at 0.3°.
            double lat = (delta >= 0) ? delta - 90 + noonElevation : delta + 90 - noonElevation;
            SunInfo sunInfo = new SunInfo(context, lat, 30, UTC);
            sunInfo.setDay(today);
            assertEquals(noonElevation, sunInfo.getSolarNoonElevationAngle(), 1e-9);

            Calendar noon = Calendar.getInstance();
            noon.set(Calendar.HOUR_OF_DAY, 12);
            // Longitude 30 under a UTC meridian shifts solar noon by 4·30 + EOT minutes, and
            // lenient Calendar rolls the negative minute back. With EOT = −5 the minute is −115,
            // giving 10:05. Rounding to the minute keeps the hour angle within the 0.2° tolerance.
            noon.set(Calendar.MINUTE, (int) Math.round(-4 * 30 - sunInfo.getEOT()));
            assertEquals(0, sunInfo.getHRA(noon.getTime()), 0.2);
            assertEquals(new Elevation(context, noonElevation).toString(),
                    sunInfo.getElevation(noon.getTime()).toString());

            // Twelve hours later the sun sits below its noon height, so it cannot read as day.
            noon.add(Calendar.HOUR_OF_DAY, 12);
            assertNotEquals(context.getString(R.string.elevation_day_simple),
                    sunInfo.getElevation(noon.getTime()).toSimpleString());
        }
    }

    @Test
    public void zoneOffsetCountsSummerTimeAndHalfHours() {
        // India's zone is UTC+5:30, and 5.5 × 15° gives 82.5°.
        assertEquals(82.5, new SunInfo(context, 0, 0, TimeZone.getTimeZone("Asia/Kolkata")).getLSTM(), 1e-9);

        // The raw offset is 0 but summer time adds an hour all year, so an LSTM of 15° shows the
        // saving is counted.
        TimeZone summerAllYear = new SimpleTimeZone(0, "summer all year",
                Calendar.JANUARY, 1, 0, 0, SimpleTimeZone.UTC_TIME,
                Calendar.DECEMBER, 31, 0, 24 * 3600000, SimpleTimeZone.UTC_TIME, 3600000);
        assertEquals(15, new SunInfo(context, 0, 0, summerAllYear).getLSTM(), 1e-9);
    }
}
