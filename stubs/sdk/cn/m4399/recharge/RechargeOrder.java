// Stand-in for the 4399 single-player recharge order handed to goods delivery.
package cn.m4399.recharge;

public class RechargeOrder {
    private final String orderId;
    private final String amount;
    private final String productName;

    public RechargeOrder(String orderId, String amount, String productName) {
        this.orderId = orderId;
        this.amount = amount;
        this.productName = productName;
    }

    @Override
    public String toString() {
        return "RechargeOrder{orderId=" + orderId + ", amount=" + amount + ", productName=" + productName + "}";
    }
}
