package com.veldeza.game.common.sdk.entity;

/**
 * Role details filled in by the game. Type: 1 login, 2 level up, 3 logout, other create.
 */
public class CommonRoleBean {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * roleLevel, balance, powerNum and vipLevel are all held as strings. Ordering or comparing
     * them as numbers needs parsing by the caller.
     */
    private String roleLevel;
    private String balance;
    /**
     * Lower-case pairs such as professionid, balanceid, partyid and partyroleid keep that exact
     * spelling in their accessors, e.g. getProfessionid. Renaming a field or accessor changes any
     * mapping that goes by name.
     */
    private String professionid;
    private String profession;
    private String gender;
    private String powerNum;
    private String vipLevel;
    private String balanceid;
    private String balancename;
    private String partyid;
    private String partyname;
    private String partyroleid;
    private String partyrolename;
    /**
     * type is an int and reads 0 until set. 0 is not one of the 1 to 3 codes listed in the class
     * comment.
     */
    private int type;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPowerNum() {
        return powerNum;
    }

    public void setPowerNum(String powerNum) {
        this.powerNum = powerNum;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getBalanceid() {
        return balanceid;
    }

    public void setBalanceid(String balanceid) {
        this.balanceid = balanceid;
    }

    public String getBalancename() {
        return balancename;
    }

    public void setBalancename(String balancename) {
        this.balancename = balancename;
    }

    public String getPartyid() {
        return partyid;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public String getPartyroleid() {
        return partyroleid;
    }

    public void setPartyroleid(String partyroleid) {
        this.partyroleid = partyroleid;
    }

    public String getPartyrolename() {
        return partyrolename;
    }

    public void setPartyrolename(String partyrolename) {
        this.partyrolename = partyrolename;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
