/*
 * Holds a version string plus three further strings named first, second and third, each with a
 * plain getter and setter.
 */
package com.lanvovia.fj.mobileclient.model;

public class VersionEntity {

    private String version;
    private String first;
    private String second;
    private String third;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    /**
     * Adds a V prefix on read, so setVersion("2.1") makes this return "V2.1". If version was never
     * set, the result is "Vnull", because string concatenation prints null.
     */
    public String getVersion() {
        return "V" + version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
