/*
 * Names the stored-location preferences file and sets a sentinel outside every valid coordinate.
 */
package uk.co.velvoza.isitdark;

public class STATIC {
    public static final String LOCATION_PREF_NAME = "location";
    public static final float LOCATION_NOT_FOUND = -200;
}
