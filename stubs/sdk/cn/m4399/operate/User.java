// Stand-in for the 4399 operate SDK's signed-in user (uid and login state token).
package cn.m4399.operate;

public class User {
    private final String uid;
    private final String state;

    public User(String uid, String state) {
        this.uid = uid;
        this.state = state;
    }

    public String getUid() {
        return uid;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        return "User{uid=" + uid + ", state=" + state + "}";
    }
}
