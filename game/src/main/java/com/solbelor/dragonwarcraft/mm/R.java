package com.solbelor.dragonwarcraft.mm;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int app_icon = 2130837504;
        public static final int banner_notification = 2130837505;
        public static final int felpay_bg = 2130837506;
        public static final int felpay_button_shadow = 2130837507;
        public static final int felpay_buy = 2130837508;
        public static final int felpay_buy_pressed = 2130837509;
        public static final int felpay_cancel = 2130837510;
        public static final int felpay_cancel_pressed = 2130837511;
        public static final int felpay_checkout = 2130837512;
        public static final int felpay_checkout_pressed = 2130837513;
        public static final int felpay_choose_pay_bg = 2130837514;
        public static final int felpay_icon = 2130837515;
        public static final int felpay_info = 2130837516;
        public static final int felpay_infoicon = 2130837517;
        public static final int felpay_pay_title = 2130837518;
        public static final int felpay_sign = 2130837519;
        public static final int felpay_top_bar = 2130837520;
        public static final int icon = 2130837521;
    }

    public static final class id {
        public static final int notification_desc = 2131034114;
        public static final int notification_icon = 2131034112;
        public static final int notification_title = 2131034113;
    }

    public static final class layout {
        public static final int notification = 2130903040;
    }

    public static final class string {
        public static final int OFFERWALL_GET_points = 2130968579;
        public static final int OFFERWALL_GET_points_aarki = 2130968580;
        public static final int app_name = 2130968576;
        public static final int felpay_billing_fail = 2130968581;
        public static final int felpay_billing_not_supported_message = 2130968583;
        public static final int felpay_billing_not_supported_title = 2130968582;
        public static final int offer_wall_alert_message = 2130968578;
        public static final int offer_wall_app_name = 2130968577;
    }
}
