/*
 * Lists three screen types, IV, TV and NONE, which ServiceItem uses for its type field.
 */
package com.lanvovia.fj.mobileclient.model;

public enum ScreenType {
    IV, TV, NONE
}
