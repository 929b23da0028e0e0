/*
 * Holds a sun elevation angle in degrees and maps it to a localized label for day, civil, nautical
 * or astronomical twilight, or night. getCurrentElevation reads the stored coordinates, builds
 * SunInfo in the default time zone and returns the elevation for the present moment. It returns
 * null when no location is stored.
 */
package uk.co.velvoza.isitdark;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.Calendar;
import java.util.GregorianCalendar;

import uk.co.velvoza.isitdark.model.SunInfo;

public class Elevation {
    private Context context;
    private double elevation;

    public Elevation(Context context, double elevation) {
        this.elevation = elevation;
        this.context = context;
    }

    @Override
    public String toString() {
        // The bands are: above 0 is day, (-6, 0] civil, (-12, -6] nautical, (-18, -12]
        // astronomical, and -18 or lower night. For example, -7.5 fails the first two tests and
        // gives nautical twilight.
        return (elevation > 0) ? context.getString(R.string.elevation_day) :
                (elevation <=0 && elevation > -6) ? context.getString(R.string.elevation_civil_twilight) :
                        (elevation <=-6 && elevation > -12) ? context.getString(R.string.elevation_nautical_twilight) :
                                (elevation <=-12 && elevation > -18 ) ? context.getString(R.string.elevation_astronomical_twilight) :
                                        context.getString(R.string.elevation_night);
    }

    /**
     * Uses the same bands as toString but picks the shorter strings.
     */
    public String toSimpleString() {
        return (elevation > 0) ? context.getString(R.string.elevation_day_simple) :
                (elevation <=0 && elevation > -6) ? context.getString(R.string.elevation_civil_twilight_simple) :
                        (elevation <=-6 && elevation > -12) ? context.getString(R.string.elevation_nautical_twilight_simple) :
                                (elevation <=-12 && elevation > -18 ) ? context.getString(R.string.elevation_astronomical_twilight_simple) :
                                        context.getString(R.string.elevation_night_simple);
    }


    @Nullable
    public static Elevation getCurrentElevation(Context context) {
        LocationHelper locationHelper = new LocationHelper(context);

        // Both coordinates must be stored; if either one is missing, the result is null.
        if (locationHelper.getLat() != null && locationHelper.getLon() != null) {
            // The offset of the default time zone sets the standard meridian that SunInfo uses for
            // local solar time.
            SunInfo sunInfo = new SunInfo(context, locationHelper.getLat(), locationHelper.getLon(), new GregorianCalendar().getTimeZone());
            return sunInfo.getElevation(Calendar.getInstance().getTime());
        } else {
            return null;
        }
    }
}
