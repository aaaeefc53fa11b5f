// Stand-in for the MDP freight platform SDK: the callback of a call that answers data.
package com.alct.mdp.callback;

public interface OnDownloadResultListener {
    void onSuccess(Object obj);

    void onFailure(String errorCode, String errorMsg);
}
