/*
 * Keeps the signed-in user and the loved one being entered in static fields shared by every screen
 * of the process, reached through static getters and setters. Every field starts as an empty
 * string, so a getter returns null only after its setter was given null. The values live only in
 * memory and are not saved anywhere.
 */
package com.talnovio.familytreasure.util;

/**
 * 前面界面传递过来的数据：登录用户及所填写的被关爱人
 */
public class Constants {

    /**
     * LovedGuardianActivityTest fills these user fields and the loved fields below before opening
     * LovedGuardianActivity.
     */
    private static String userId = "";// 登录用户ID
    private static String userName = "";// 登录用户姓名
    private static String userPhone = "";// 登录用户手机号码
    private static String token = "";// 登录令牌
    private static String lovedName = "";// 被关爱人姓名
    private static String lovedIndentity = "";// 被关爱人身份证
    private static String lovedPhone = "";// 被关爱人手机号码
    private static String lovedAddress = "";// 被关爱人地址
    private static String lovedDisease = "";// 被关爱人自理情况描述
    private static String lovedRemarks = "";// 被关爱人备注
    private static String lovedNumber = "";// 关爱码
    /**
     * Utils.stringtoBitmap can turn this text into a Bitmap.
     */
    private static String bodyPhoto = "";// 被关爱人正面照(Base64)
    private static String userLoved = "";// 用户关爱的家人，以逗号分隔

    public static String getUserId() {
        return userId;
    }

    /**
     * The tests build this as U- followed by the token, so each token gets its own user id.
     */
    public static void setUserId(String userId) {
        Constants.userId = userId;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        Constants.userName = userName;
    }

    public static String getUserPhone() {
        return userPhone;
    }

    public static void setUserPhone(String userPhone) {
        Constants.userPhone = userPhone;
    }

    public static String getToken() {
        return token;
    }

    /**
     * The value is stored as given; the tests use an empty token to act as signed out, and the
     * service then answers 请先登录.
     */
    public static void setToken(String token) {
        Constants.token = token;
    }

    public static String getLovedName() {
        return lovedName;
    }

    public static void setLovedName(String lovedName) {
        Constants.lovedName = lovedName;
    }

    public static String getLovedIndentity() {
        return lovedIndentity;
    }

    /**
     * The tests pass 18-character identity numbers here, the form that Utils.isIDCard18 checks.
     */
    public static void setLovedIndentity(String lovedIndentity) {
        Constants.lovedIndentity = lovedIndentity;
    }

    public static String getLovedPhone() {
        return lovedPhone;
    }

    public static void setLovedPhone(String lovedPhone) {
        Constants.lovedPhone = lovedPhone;
    }

    public static String getLovedAddress() {
        return lovedAddress;
    }

    public static void setLovedAddress(String lovedAddress) {
        Constants.lovedAddress = lovedAddress;
    }

    public static String getLovedDisease() {
        return lovedDisease;
    }

    public static void setLovedDisease(String lovedDisease) {
        Constants.lovedDisease = lovedDisease;
    }

    public static String getLovedRemarks() {
        return lovedRemarks;
    }

    public static String getLovedNumber() {
        return lovedNumber;
    }

    public static String getBodyPhoto() {
        return bodyPhoto;
    }

    public static String getUserLoved() {
        return userLoved;
    }

    public static void setUserLoved(String userLoved) {
        Constants.userLoved = userLoved;
    }
}
