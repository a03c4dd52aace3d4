// Stand-in for the OPPO game centre role report (com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam).
package com.nearme.game.sdk.common.model.biz;

import java.util.Map;

public class ReportUserGameInfoParam {

    private final String roleId;
    private final String roleName;
    private final int roleLevel;
    private final String serverId;
    private final String serverName;
    private final String chapter;
    private final Map<String, Number> pointValue;

    public ReportUserGameInfoParam(String roleId, String roleName, int roleLevel, String serverId, String serverName,
                                   String chapter, Map<String, Number> pointValue) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
        this.chapter = chapter;
        this.pointValue = pointValue;
    }

    public String getRoleId() {
        return roleId;
    }
}
