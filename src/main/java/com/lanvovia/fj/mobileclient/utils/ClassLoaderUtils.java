/*
 * Looks up a class by name; prints the stack trace and returns null when it cannot be found.
 */
package com.lanvovia.fj.mobileclient.utils;

public class ClassLoaderUtils {

    public static Class loadClass(String className) {
        Class cls = null;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        return cls;
    }
}
