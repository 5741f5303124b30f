/*
 * Holds a user's profile and account data: error status, area and city codes, brand, balance,
 * points, mobile number, login state and more. Every field is a string except the two int codes.
 * The class is Serializable, so the whole object can be written out and restored. County, mobile
 * and brand have both a getter and a setter. errorCode, errorMessage, secretPwd and
 * clientLoginState have setters alone. toString prints every field.
 */
package com.lanvovia.fj.mobileclient.model;

import java.io.Serializable;

public class UserBean implements Serializable {
    /**
     * Starts at -1, so an object whose error code was never set can be told apart from one set to
     * 0.
     */
    private int errorCode = -1;
    private String errorMessage;
    private String userCounty;

    private String userAreaNum;

    private String score;

    private String userAreaName;

    private String brandBusiNum;

    private String userType;

    private String userState;

    private String balance;

    private String brandJbNumName;

    private String mpoint;

    private String needJJKUserInfo;

    private String cityJbNum;

    private String userId;

    private String userName;

    private String userBrandNum;

    private String brandJbNum;

    private String userApplyDate;

    private String contactName;

    private String cityBusiNum;
    private String mobile;
    /**
     * Defaults to the empty string while the other string fields default to null, so toString
     * shows it blank rather than as null.
     */
    private String userAge = "";
    private String userPayMode;
    private String is4G;
    private String secretPwd;
    /**
     * Starts at -1, the same starting value as errorCode, until setClientLoginState runs.
     */
    private int clientLoginState = -1;
    private String payMode;
    private String usd;
    private String upm;
    private String brand;


    public String getUserCounty() {
        return userCounty;
    }

    public void setSecretPwd(String secretPwd) {
        this.secretPwd = secretPwd;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setClientLoginState(int clientLoginState) {
        this.clientLoginState = clientLoginState;
    }

    public String getBrand() {
        return brand;
    }

    public void setUserCounty(String userCounty) {
        this.userCounty = userCounty;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }



    @Override
    public String toString() {
        // Concatenates every field in declaration order, printing null for any string field still
        // unset.
        return "UserBean [errorCode=" + errorCode + ", errorMessage=" + errorMessage + ", userCounty=" + userCounty
                + ", userAreaNum=" + userAreaNum + ", score=" + score + ", userAreaName=" + userAreaName
                + ", brandBusiNum=" + brandBusiNum + ", userType=" + userType + ", userState=" + userState
                + ", balance=" + balance + ", brandJbNumName=" + brandJbNumName + ", mpoint=" + mpoint
                + ", needJJKUserInfo=" + needJJKUserInfo + ", cityJbNum=" + cityJbNum + ", userId=" + userId
                + ", userName=" + userName + ", userBrandNum=" + userBrandNum + ", brandJbNum=" + brandJbNum
                + ", userApplyDate=" + userApplyDate + ", contactName=" + contactName + ", cityBusiNum=" + cityBusiNum
                + ", mobile=" + mobile + ", userAge=" + userAge + ", userPayMode=" + userPayMode + ", is4G=" + is4G
                + ", secretPwd=" + secretPwd + ", clientLoginState=" + clientLoginState + ", payMode=" + payMode
                + ", usd=" + usd + ", upm=" + upm + ", brand=" + brand + "]";
    }

    
    
    

}
