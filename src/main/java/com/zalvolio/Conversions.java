/*
 * Six static helpers that each wrap one FREObject getter or factory in a try block and turn any
 * exception into a null result, which the boxed return types allow. For example, asking for an
 * Integer from an object that holds a string gives null. Callers therefore check for null rather
 * than catch.
 */
package com.zalvolio;

import com.adobe.fre.FREObject;

/**
 * Converts between the AIR side's objects and Java values. A value that can't be converted gives
 * null.
 */
public class Conversions {

    public static String AirToJava_String(FREObject object) {
        try {
            return object.getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    public static Boolean AirToJava_Boolean(FREObject object) {
        try {
            return object.getAsBool();
        } catch (Exception e) {
            return null;
        }
    }

    public static Integer AirToJava_Integer(FREObject object) {
        try {
            return object.getAsInt();
        } catch (Exception e) {
            return null;
        }
    }

    public static FREObject JavaToAir_String(String value) {
        try {
            return FREObject.newObject(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null Boolean is unboxed for newObject and fails there; that exception is caught as well,
     * so null in gives null out. JavaToAir_Integer behaves the same way.
     */
    public static FREObject JavaToAir_Boolean(Boolean value) {
        try {
            return FREObject.newObject(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static FREObject JavaToAir_Integer(Integer value) {
        try {
            return FREObject.newObject(value);
        } catch (Exception e) {
            return null;
        }
    }
}
