/*
 * Holds the signed-in user, read back from JSON stored under the key userinfo. TrStatic counts a
 * user with a non-null uuid as signed in and sends that uuid with each request.
 */
package com.example.threelibrary.model;

/** The signed-in user. */
public class UserInfo {
    private String uuid;
    private String nickname;
    private String sign;
    private String avatar;

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
