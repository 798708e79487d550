// Stands in for the back-end servers' pay-order endpoints (act=WxOrder, act=AliOrder on any pay host).
// An order is created unpaid and stays unpaid: no payment SDK can finish here, and only a test's own
// call to StubServer.markPaid pays it (what it grants is registered per product code with Store.onPaid).
package stubserver;

final class PayArea {
    static void register(StubServer s) {
        s.web.act("WxOrder", f -> {
            Store.Order o = order(f);
            if (o == null) return Json.obj("ret", 1, "message", "cannot create order");
            return Json.obj("ret", 0, "prepay_id", "wx" + o.orderid, "orderid", o.orderid, "createtime", o.createtime);
        });
        s.web.act("AliOrder", f -> {
            Store.Order o = order(f);
            if (o == null) return Json.obj("ret", 1, "message", "cannot create order");
            return Json.obj("ret", 0, "orderid", o.orderid, "orderInfo", "out_trade_no=" + o.orderid
                    + "&total_fee=" + o.amount + "&subject=" + f.str("trade_body"));
        });
    }

    private static Store.Order order(Web.Form f) {
        if (f.user == null || f.store.byToken(f.str("token")) == null) return null;
        int amount = f.num("total_fee", 0);
        if (amount <= 0) return null;
        // The VIP pages (VipActivity, the web pages) send no payfor: their orders are VIP (1).
        return f.store.newOrder(f.user, f.str("payfor").isEmpty() ? "1" : f.str("payfor"), amount, f.str("detail"));
    }
}
