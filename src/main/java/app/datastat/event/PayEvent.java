package app.datastat.event;

public class PayEvent extends StatEvent {
    public PayEvent() {
        super("pay_coin");
    }

    public void setCardCoinNumber(Object cardCoinNumber) {
        put("cardCoinNumber", cardCoinNumber);
    }

    public void setCardDiscountDesc(Object cardDiscountDesc) {
        put("cardDiscountDesc", cardDiscountDesc);
    }

    public void setCardDiscountPrice(Object cardDiscountPrice) {
        put("cardDiscountPrice", cardDiscountPrice);
    }

    public void setCardId(Object cardId) {
        put("cardId", cardId);
    }

    public void setCardName(Object cardName) {
        put("cardName", cardName);
    }

    public void setCardOriPrice(Object cardOriPrice) {
        put("cardOriPrice", cardOriPrice);
    }

    public void setPayId(Object payId) {
        put("payId", payId);
    }

    public void setPayResult(Object payResult) {
        put("payResult", payResult);
    }

    public void setPayWay(Object payWay) {
        put("payWay", payWay);
    }
}
