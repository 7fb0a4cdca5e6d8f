/*
 * Serializable bean for an account's login, profile, binding and game-role data; each private
 * field is read and written only through its own getter and setter pair, and no method checks or
 * converts values. Because instances are serialized, field names and types make up the stored
 * form, so renaming or retyping a field changes what older serialized objects map onto. toString
 * gives a log-friendly view that hides the two credential fields.
 */
package com.selvotix.sdk.entity;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * Fixed so that Java serialization still accepts previously stored User objects after the
     * class changes; altering it makes those objects fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -3337404628223450921L;

    private String channel;
    private String nickname;
    private String sex;
    private String openuid;
    private String message;
    // Serialized field; the name is part of the stored form
    private String a;
    private String userid;


    private String bind_username;
    /**
     * Kept as given by the caller; only toString masks it.
     */
    private String password;

    private String logintime;
    /**
     * Masked in toString like password.
     */
    private String accesstoken;
    private String sign;
    /**
     * Primitive int, so an unset code reads 0 rather than null; the same holds for account_status
     * and pointAmount.
     */
    private int code;
    /**
     * Stored as a raw string; nothing in this class parses it as JSON.
     */
    private String dataJSON;

    private String serverid;
    private String serverName;
    private String roleid;
    private String rolename;
    private String game;
    private String email;
    private int account_status;
    private String loginType;
    
    private int pointAmount;
    
    private String lastGameName;
    /**
     * Kept as a String, so callers compare text rather than a boolean.
     */
    private String isBind;//是否绑定手机号
    private String bind_phone;


    

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	
	public int getPointAmount() {
		return pointAmount;
	}

	public void setPointAmount(int pointAmount) {
		this.pointAmount = pointAmount;
	}

	public String getLastGameName() {
		return lastGameName;
	}

	public void setLastGameName(String lastGameName) {
		this.lastGameName = lastGameName;
	}

	public String getIsBind() {
		return isBind;
	}

	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}

	public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDataJSON() {
        return dataJSON;
    }

    /**
     * The parameter is named data but is stored in dataJSON, the field that getDataJSON returns
     * and that toString prints.
     */
    public void setDataJSON(String data) {
        this.dataJSON = data;
    }

    public String getOpenuid() {
        return openuid;
    }

    public void setOpenuid(String openuid) {
        this.openuid = openuid;
    }

    public int getAccount_status() {
        return account_status;
    }

    public void setAccount_status(int account_status) {
        this.account_status = account_status;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Static accessor for the serialization constant; it needs no instance and does not depend on
     * any field.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getBind_username() {
        return bind_username;
    }

    public void setBind_username(String bind_username) {
        this.bind_username = bind_username;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getBind_phone() {
        return bind_phone;
    }

    public void setBind_phone(String bind_phone) {
        this.bind_phone = bind_phone;
    }

    /**
     * Builds a single-line dump of the fields; password and accesstoken print as "***" when set
     * and as null when unset, so logs show only whether they exist. serverName, isBind and
     * bind_phone are left out of this text, so a field added to the class must be added here by
     * hand to appear.
     */
    @Override
    public String toString() {
        return "User [channel=" + channel + ", nickname=" + nickname
                + ", sex=" + sex + ", openuid=" + openuid + ", message="
                + message + ", a=" + a + ", userid=" + userid
                + ", bind_username=" + bind_username + ", password=" + (password == null ? null : "***")
                + ", logintime=" + logintime + ", accesstoken=" + (accesstoken == null ? null : "***")
                + ", sign=" + sign + ", code=" + code + ", dataJSON="
                + dataJSON + ", serverid=" + serverid + ", roleid=" + roleid
                + ", rolename=" + rolename + ", game=" + game + ", email="
                + email + ", account_status=" + account_status + ", loginType="
                + loginType + ", pointAmount=" + pointAmount
                + ", lastGameName=" + lastGameName + "]";
    }
    
    
}
