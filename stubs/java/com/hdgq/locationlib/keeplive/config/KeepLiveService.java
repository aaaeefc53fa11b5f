// Stand-in for the government freight location platform SDK: the keep-alive service's callbacks.
package com.hdgq.locationlib.keeplive.config;

public interface KeepLiveService {
    void onWorking();

    void onStop();
}
