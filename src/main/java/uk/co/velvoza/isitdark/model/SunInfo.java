/*
 * Estimates the sun's elevation for a latitude, longitude and time from local solar time.
 * getElevation sets the day of year, then combines solar declination with the hour angle. The hour
 * angle comes from clock time plus a correction built from the time zone meridian and the equation
 * of time. The day must be set before any method that depends on it.
 */
package uk.co.velvoza.isitdark.model;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import uk.co.velvoza.isitdark.Elevation;

import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

public class SunInfo {
    private Context context;
    private double timeZoneOffset;
    /**
     * Stays null until setDay runs; getSolarDeclination, getEOT and every method that calls them
     * unbox it and throw NullPointerException before then.
     */
    private Integer day = null;
    private double lat;
    private double lon;

    public SunInfo (Context context, double lat, double lon, TimeZone timeZone) {
        this.lat = lat;
        this.lon = lon;
        this.context = context;
        // The offset is sampled once at construction, not at the time later passed to
        // getElevation.
        int offset = timeZone.getOffset(System.currentTimeMillis()); // summer time included
        // In hours with their fraction. For example, +5:30 becomes 5.5.
        this.timeZoneOffset = (double) offset / TimeUnit.HOURS.toMillis(1);
    }

    public void setDay(int day) {
        this.day = day;
    }

    public double getSolarNoonElevationAngle() {
        double ang = 90 + lat - getSolarDeclination();
        // Angles above 90 are reflected, so 110 becomes 70.
        return (ang > 90) ? 180 - ang : ang;
    }

    public double getLSTM() {
        // The standard meridian in degrees, at 15 per hour; for example, UTC+1 gives 15.
        return 15 * timeZoneOffset;
    }

    public double getEOT() {
        // B is in degrees. On day 81, B is 0 and the result is -7.53 minutes.
        double B = 360.0*(day-81)/365;
        return 9.87 * sin(toRadians(2*B)) - 7.53 * cos(toRadians(B)) - 1.5 * sin(toRadians(B));
    }

    public double getTC() {
        // The correction in minutes, at 4 minutes per degree of longitude. For longitude -3 in
        // UTC+0 with EOT 0, it gives -12.
        return 4 * (lon - getLSTM()) + getEOT();
    }

    public double getLST(Date time) {
        SimpleDateFormat h = new SimpleDateFormat("HH");
        SimpleDateFormat m = new SimpleDateFormat("mm");
        // Hours and minutes are formatted in the default time zone and seconds are dropped. For
        // example, 14:30 with a correction of -12 minutes gives 14.5 - 0.2 = 14.3.
        return Double.parseDouble(h.format(time)) + Double.parseDouble(m.format(time))/60 + getTC()/60;
    }

    public double getHRA(Date time) {
        // Counts 15 degrees per hour from solar noon, so 14.3 gives 34.5 and the morning hours
        // give negative values.
        return 15 * (getLST(time) - 12);
    }


    public Elevation getElevation(Date time) {
        // The day comes from the current date, not from the time argument.
        setDay(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        double delta = getSolarDeclination();
        double HRA = getHRA(time);

        // asin keeps the result within -90 to 90 degrees; negative values mean the sun is below
        // the horizon.
        double elAngle = toDegrees(asin(
                       sin(toRadians(delta)) * sin(toRadians(lat)) +
                       cos(toRadians(delta)) * cos(toRadians(lat)) * cos(toRadians(HRA)))
                );

        return new Elevation(context, elAngle);

    }



    public double getSolarDeclination() {//approximate solar declination in degrees for the day
        // 360/365.24 is the sun's mean motion in degrees a day, and 0.0167 the orbit's eccentricity.
        return toDegrees(asin(
                   sin(toRadians(-23.44))*cos(toRadians((day+10)*(360/365.24) +
                           360/Math.PI*0.0167*sin(toRadians(360/365.24*(day-2))))))
        );
    }


}
