/*
 * Holds a signed-in user's profile and session data as String fields with getter and setter pairs,
 * including the Token and ids. It implements Serializable, so an instance can be written with Java
 * serialization or put into an Intent as a Serializable extra. Every field, the ids included, is a
 * String, unlike the int ids in the address and buyer beans, so comparing ids across these classes
 * needs a conversion.
 */
package com.obtavel.tianlongyoupin.personal.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping fields changes it, and data serialized before the change then fails to read back.
 */
public class User implements Serializable {
    private String CompanyName;
    private String DateAdded;
    private String Id;
    private String Identity;
    private String ImgUrl;
    private String LevelId;
    private String LevelName;
    private String Phone;
    private String SupplierCompanyName;
    private String Token;
    private String UserId;
    private String UserName;
    private String UserSN_R;
    private String UserSN_S;

    /**
     * An explicit no-argument constructor; all fields start as null until a setter fills them.
     */
    public User() {
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getUserSN_R() {
        return UserSN_R;
    }

    public void setUserSN_R(String UserSN_R) {
        this.UserSN_R = UserSN_R;
    }

    public String getUserSN_S() {
        return UserSN_S;
    }

    public void setUserSN_S(String UserSN_S) {
        this.UserSN_S = UserSN_S;
    }

    public String getLevelId() {
        return LevelId;
    }

    public void setLevelId(String LevelId) {
        this.LevelId = LevelId;
    }

    public String getLevelName() {
        return LevelName;
    }

    public void setLevelName(String LevelName) {
        this.LevelName = LevelName;
    }

    public String getSupplierCompanyName() {
        return SupplierCompanyName;
    }

    public void setSupplierCompanyName(String SupplierCompanyName) {
        this.SupplierCompanyName = SupplierCompanyName;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getDateAdded() {
        return DateAdded;
    }

    public void setDateAdded(String DateAdded) {
        this.DateAdded = DateAdded;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public String getIdentity() {
        return Identity;
    }

    public void setIdentity(String Identity) {
        this.Identity = Identity;
    }
}
