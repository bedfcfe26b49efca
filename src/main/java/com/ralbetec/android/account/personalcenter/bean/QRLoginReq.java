package com.ralbetec.android.account.personalcenter.bean;

/**
 * Body of the QR-code login result request: the ID read from the scanned code.
 */
public class QRLoginReq {

    private String ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
