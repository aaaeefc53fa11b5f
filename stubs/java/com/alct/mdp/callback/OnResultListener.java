// Stand-in for the MDP freight platform SDK: the result callback.
package com.alct.mdp.callback;

public interface OnResultListener {
    void onSuccess();

    void onFailure(String errorCode, String errorMsg);
}
