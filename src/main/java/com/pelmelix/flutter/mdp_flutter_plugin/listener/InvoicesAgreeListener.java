/*
 * One-method callback, so a lambda or method reference can implement it.
 */
package com.pelmelix.flutter.mdp_flutter_plugin.listener;

import java.util.List;

/**
 * 发票确认结果回调：确认成功的发票编号
 */
public interface InvoicesAgreeListener {
    void onResult(List<String> agreed);
}
