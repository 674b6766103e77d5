package com.ixderen.read.noveltells.bean;

import java.util.ArrayList;
import java.util.List;

/** The Play orders whose notify to the server is still pending, kept as JSON in the prefs. */
public class GooglePayNotifyBeans {

    private List<GooglePayNotifyBean> list;

    public List<GooglePayNotifyBean> getList() {
        return list;
    }

    public void setList(ArrayList<GooglePayNotifyBean> list) {
        this.list = list;
    }

    public void addItem(GooglePayNotifyBean bean) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(bean);
    }

    /** One pending order: the server's order id (payId) and the Play order id (gpaId). */
    public class GooglePayNotifyBean {
        private int type;
        private String payId;
        private String gpaId;

        public GooglePayNotifyBean(int type, String payId, String gpaId) {
            this.type = type;
            this.payId = payId;
            this.gpaId = gpaId;
        }

        public String getPayId() {
            return payId;
        }
    }
}
