/*
 * Holds one non-final static string that any class can read or overwrite.
 */
package com.zenletia.user.helper;

public class GlobalHelper {
    public static String REG_ID="";
}
