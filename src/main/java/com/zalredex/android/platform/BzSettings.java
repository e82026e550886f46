/*
 * Carries app-wide configuration: the service URLs and name, the activity classes for map,
 * general, non-left-menu and chat screens, and display flags such as the left menu and bottom tab
 * bar. Each construction also records itself in a static field, so other code can fetch the most
 * recently built settings through getLastInstance without holding a reference. The chat and
 * developer-key setters change that shared object in place.
 */
package com.zalredex.android.platform;

import com.zalredex.android.platform.activity.BzAbstractActivity;
import com.zalredex.android.platform.activity.BzChatActivity;
import com.zalredex.android.platform.activity.BzMapActivity;
import com.zalredex.android.platform.web.BzWebViewClient;

public class BzSettings {

    public String ServiceBaseURL = null;
    public String ServiceHomeUrl = null;
    public String ServiceName = null;
    public Class<? extends BzMapActivity> MapActivityClass;
    public Class<? extends BzAbstractActivity> GeneralActivityClass;
    public Class<? extends BzAbstractActivity> NonLeftMenuActivityClass;
    public boolean IsLeftMenuUse = false;
    public int ThemeMode = 0;
    public String ShowHead= "hide";
    public String mGoogleMarketDeveloperKey= null;
    public boolean mEnableBottomTabbar = true;
    public Class<? extends BzChatActivity> chatActivityClass;
    /**
     * Stays the base client class unless a caller assigns a subclass.
     */
    public Class<? extends BzWebViewClient> WebViewClientClass = BzWebViewClient.class;
    /**
     * Overwritten by every constructor call and null until the first one.
     */
    private static BzSettings mInstance = null;

    public BzSettings(String baseUrl, String homeUrl, String serviceName,
                      Class<? extends BzMapActivity> mapActivityClass,
                      Class<? extends BzAbstractActivity> generalActivityClass,
                      boolean bLeftMenu) {
        ServiceBaseURL = baseUrl;
        ServiceHomeUrl = homeUrl;
        ServiceName = serviceName;
        MapActivityClass = mapActivityClass;
        GeneralActivityClass = generalActivityClass;
        IsLeftMenuUse = bLeftMenu;
        mInstance = this;
    }

    public void setChat(Class<? extends BzChatActivity> chatActivityClass) {
        this.chatActivityClass = chatActivityClass;
    }

    public void setGoogleMarketDeveloperKey(String key) {
        this.mGoogleMarketDeveloperKey = key;
    }

    /**
     * Returns null if no instance has been built; when several were built, the last constructed
     * wins.
     */
    public static BzSettings getLastInstance() {
        return mInstance;
    }
}
