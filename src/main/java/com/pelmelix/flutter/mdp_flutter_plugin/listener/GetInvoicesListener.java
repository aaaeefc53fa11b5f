/*
 * One-method callback, so a lambda fits; it delivers the list together with whether fetching
 * succeeded.
 */
package com.pelmelix.flutter.mdp_flutter_plugin.listener;

import com.alct.mdp.model.Invoice;

import java.util.List;

/**
 * 获取发票结果回调
 */
public interface GetInvoicesListener {
    void onResult(List<Invoice> invoices, boolean success);
}
