// Stand-in for the MDP freight platform SDK: a driver invoice, made when a shipment is signed.
package com.alct.mdp.model;

public class Invoice {
    private final String driverInvoiceCode;
    private final String shipmentCode;
    private boolean confirmed;

    public Invoice(String driverInvoiceCode, String shipmentCode) {
        this.driverInvoiceCode = driverInvoiceCode;
        this.shipmentCode = shipmentCode;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
