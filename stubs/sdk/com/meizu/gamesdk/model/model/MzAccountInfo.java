// Stand-in for the Meizu game SDK's signed-in account (com.meizu.gamesdk.model.model).
package com.meizu.gamesdk.model.model;

public class MzAccountInfo {
    private final String uid;
    private final String session;

    public MzAccountInfo(String uid, String session) {
        this.uid = uid;
        this.session = session;
    }

    public String getUid() {
        return uid;
    }

    public String getSession() {
        return session;
    }
}
