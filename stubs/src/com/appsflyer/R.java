// Stand-in for the AppsFlyer SDK's resource class (com.appsflyer.R): in an app build a library's R holds the app's
// merged ids; the app's bindings look up the "icon" view through it.
package com.appsflyer;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int icon = com.fruit.vertex.vpn.R.id.icon;

        private id() {
        }
    }
}
