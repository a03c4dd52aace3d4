// Stand-in for the DuoKu single-player platform's product (com.duoku.platform.single.item.GamePropsInfo).
package com.duoku.platform.single.item;

public class GamePropsInfo {
    private final String propsId;
    private final String price;
    private final String title;

    public GamePropsInfo(String propsId, String price, String title, String userData) {
        this.propsId = propsId;
        this.price = price;
        this.title = title;
    }

    public String getPropsId() {
        return propsId;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }
}
