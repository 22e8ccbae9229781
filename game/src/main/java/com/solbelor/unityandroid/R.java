package com.solbelor.unityandroid;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static int banner_notification = 2130837504;
        public static int ic_launcher = 2130837505;
        public static int icon = 2130837506;
    }

    public static final class id {
        public static int notification_desc = 2131034114;
        public static int notification_icon = 2131034112;
        public static int notification_title = 2131034113;
    }

    public static final class layout {
        public static int notification = 2130903040;
    }

    public static final class string {
        public static int OFFERWALL_GET_points = 2130968579;
        public static int OFFERWALL_GET_points_aarki = 2130968580;
        public static int app_name = 2130968576;
        public static int felpay_billing_fail = 2130968581;
        public static int felpay_billing_not_supported_message = 2130968583;
        public static int felpay_billing_not_supported_title = 2130968582;
        public static int offer_wall_alert_message = 2130968578;
        public static int offer_wall_app_name = 2130968577;
    }
}
