package com.lanvovia.fj.mobileclient.model;

/**
 * How an option is displayed.
 */
public enum ViewType {
    CHK, //check box
    TV //text view
}
