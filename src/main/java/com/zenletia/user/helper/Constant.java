/*
 * A holder for static final constants: server endpoint URLs grouped by feature (account, taxi,
 * main list, promo, feedback, estimate, settings, address, booking, travel, bus and an email
 * gateway), the GCM sender ID and wait times. The String and long values are compile-time
 * constants, so Java inlines them into the classes that use them, and those classes must be
 * recompiled after a value changes. Apart from the email gateway, every endpoint sits under the
 * same v4 path, so moving to another API path means editing each URL.
 */
package com.zenletia.user.helper;

public class Constant {

    public static final String TAG = "NBD";
    /**
     * The four account endpoints (login, password reset, password change, register) use https;
     * every other URL in this class uses http.
     */
    public static final String LOGIN_URL = "https://taxiapp.example/v4/auth/login.php";
    public static final String RESET_PASS_URL = "https://taxiapp.example/v4/taxi/reset_pass.php";
    public static final String UBAH_PASS_URL = "https://taxiapp.example/v4/taxi/ubah_password.php";
    public static final String REGISTER_URL = "https://taxiapp.example/v4/auth/register.php";

    public static final String NEAREST_URL = "http://taxiapp.example/v4/taxi/nearest.php";

    public static final String NEAREST_BUS_URL = "http://taxiapp.example/v4/bus/near_with_user.php";

    public static final String LIST_MAIN_URL = "http://taxiapp.example/v4/main/list.php";
    public static final String PROMO_URL = "http://taxiapp.example/v4/promo/promo.php";
    public static final String FEEDBACK_URL = "http://taxiapp.example/v4/feedback.php";
    public static final String ESTIMASI_URL = "http://taxiapp.example/v4/estimasi.php";
    public static final String SETTING_URL = "http://taxiapp.example/v4/setting.php";

  /*
alamat
 */
    public static final String LIST_ADDR_URL = "http://taxiapp.example/v4/address/list.php";
    public static final String SAVE_ADDR_URL = "http://taxiapp.example/v4/address/simpan.php";
    public static final String UPDATE_ADDR_URL = "http://taxiapp.example/v4/address/update.php";

    /*
    booking
     */
    public static final String CANCEL_BOOKING_URL = "http://taxiapp.example/v4/booking/cancel.php";
    public static final String LIST_BOOK_URL = "http://taxiapp.example/v4/booking/list.php";
    public static final String SAVE_BOOKING_URL = "http://taxiapp.example/v4/booking/simpan.php";
    public static final String LIST_BOOK_STATUS_URL = "http://taxiapp.example/v4/booking/list_status.php";

    public static final String BOOKING_ASSIGN_TAXI_URL = "http://taxiapp.example/v4/booking/assign_taxi.php";


    /*
    travel
     */
    public static final String LIST_TRAVEL_HISTORY_BOOK_STATUS_URL = "http://taxiapp.example/v4/travel/list_history.php";

    public static final String SAVE_TRAVEL_BOOKING_URL = "http://taxiapp.example/v4/travel/travel_booking.php";
    public static final String LIST_TRAVEL_BOOK_URL = "http://taxiapp.example/v4/travel/list_booking.php";

    public static final String LIST_TRAVEL_BOOK_STATUS_URL = "http://taxiapp.example/v4/travel/list.php";
    public static final String LIST_JURUSAN_TRAVEL_URL = "http://taxiapp.example/v4/travel/jurusan.php";
    public static final String GENERATE_CODE_URL = "http://taxiapp.example/v4/travel/generate_code.php";

    /*
    bus
     */
    public static final String LIST_BUS_MAIN_URL = "http://taxiapp.example/v4/bus/list_bus.php";
    public static final String LIST_JURUSAN_URL = "http://taxiapp.example/v4/bus/jurusan.php";
    public static final String LIST_CHECKPOINT_URL = "http://taxiapp.example/v4/bus/checkpoint.php";
    public static final String ORDER_TIKET_URL = "http://taxiapp.example/v4/bus/order_tiket.php";
    public static final String SAVE_JEMPUT_BUS = "http://taxiapp.example/v4/bus/jemput_bus.php";
    public static final String CANCEL_JEMPUT_BUS = "http://taxiapp.example/v4/bus/cancel_jemput.php";
    public static final String SUDAH_JEMPUT_BUS = "http://taxiapp.example/v4/bus/sudah_jemput.php";

    /**
     * Unlike the rest, this URL lies outside the v4 path, under a gateway directory.
     */
    public static final String KIRIM_EMAIL_URL = "http://taxiapp.example/gateway/contoh_kirim_email.php";

    public static final String senderId = "YOUR_GCM_SENDER_ID";  // place your project number here

    /**
     * In milliseconds, 1500 is 1.5 seconds; the two nearest-search waits are 5 seconds each.
     */
    public static final long WAIT_SPLASH = 1500; // waktu tunggu pada splashscreen (ms)
    public static final long WAIT_GET_NEAREST_TAXI = 5000; // waktu tunggu untuk mendapatkan supir taxi terdekat (ms)
    public static final long WAIT_GET_NEAREST_BUS= 5000; // waktu tunggu untuk mendapatkan bus terdekat (ms)
}
