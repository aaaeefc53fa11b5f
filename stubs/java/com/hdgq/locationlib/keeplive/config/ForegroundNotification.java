// Stand-in for the government freight location platform SDK: the keep-alive service's notification.
package com.hdgq.locationlib.keeplive.config;

public class ForegroundNotification {
    private final String title;
    private final String description;
    private final int iconRes;

    /**
     * This stub drops the click listener, while the real class keeps it to answer taps on the
     * notification.
     */
    public ForegroundNotification(String title, String description, int iconRes,
                                  ForegroundNotificationClickListener listener) {
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }
}
