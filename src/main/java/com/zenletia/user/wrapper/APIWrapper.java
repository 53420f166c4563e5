/*
 * Wraps each backend call the app makes in one static method: it turns its arguments or a request
 * model into a map of form fields, posts the map with HttpUtil.post, logs the raw reply under the
 * tag NBD, and uses Jackson to map the JSON reply into a response model. Every request carries
 * format=json next to its own fields. The class has no fields, and each call builds its own map
 * and its own ObjectMapper, so nothing carries from one call to the next and the calls need no set
 * order. An IOException from either the request or the parse is caught and printed, and the method
 * then returns null, so every caller has to check for null before reading the result.
 */
package com.zenletia.user.wrapper;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenletia.user.model.api.BookingModel;
import com.zenletia.user.model.api.CancelModel;
import com.zenletia.user.model.api.FeedbackModel;
import com.zenletia.user.model.api.JemputBusModel;
import com.zenletia.user.model.api.PesanTiketModel;
import com.zenletia.user.model.api.SaveAddrModel;
import com.zenletia.user.model.api.TravelBookingModel;
import com.zenletia.user.model.api.UpdateAddrModel;
import com.zenletia.user.model.json.BasicExtendedStatus;
import com.zenletia.user.model.json.ListAddress;
import com.zenletia.user.model.json.ListBooking;
import com.zenletia.user.model.json.ListGenCode;
import com.zenletia.user.model.json.ListJurusan;
import com.zenletia.user.model.json.ListPaymentTravel;
import com.zenletia.user.model.json.ListTiket;
import com.zenletia.user.model.json.NearestBus;
import com.zenletia.user.model.json.NearestTaxi;
import com.zenletia.user.util.HttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static methods and no state. The methods fall into two failure styles. Some start
 * with an empty result string and go on to parse it even when the request failed. Others leave the
 * result unassigned and return null at once when the request fails.
 */
public class APIWrapper {
    /**
     * Sends the given coordinates and parses the reply into NearestTaxi. If the request fails,
     * parsing still runs on the initial empty string, and the method returns whatever that parse
     * yields or null.
     */
    public static NearestTaxi getTaxiList(double latitude, double longitude) {

        // The empty initial value lets the code reach readValue after a failed post. Without an
        // initializer the compiler would reject the later use, because the variable would not be
        // definitely assigned.
        String result = "";
        NearestTaxi nearestTaxi = null;

        // Every value must already be a String. Doubles go through String.valueOf, so latitude
        // -6.2 becomes "-6.2". HashMap keeps no field order, and a repeated key would replace the
        // earlier value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("format", "json");

        try {
            // post hands back the whole reply body as a String, so the method waits for as long as
            // that call takes before it can parse anything.
            result = HttpUtil.post("http://api.example/v4/main/list.php", params);
            Log.i("NBD", "Json list main Response: " + result);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A fresh mapper on every call means no configuration is shared with other methods. Any
        // mapper setting has to be changed in each method separately.
        ObjectMapper mapper = new ObjectMapper();

        try {

            // readValue throws an IOException subclass when the text is not JSON that fits
            // NearestTaxi. That exception is caught below, and nearestTaxi stays null.
            nearestTaxi = mapper.readValue(result, NearestTaxi.class);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null here means either the request or the parse failed. The printed stack trace is the
        // only sign of which step it was.
        return nearestTaxi;
    }

    /**
     * Does the same as getTaxiList with the same three fields, but on the bus list endpoint, and
     * parses into NearestBus. A failed request still falls through to parsing the empty initial
     * string.
     */
    public static NearestBus getBusList(double latitude, double longitude) {

        String result = "";
        NearestBus nearestBus = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("format", "json");

        try {
            result = HttpUtil.post("http://api.example/v4/bus/list_bus.php", params);
            Log.i("NBD", "Json list bus main Response: " + result);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ObjectMapper mapper = new ObjectMapper();

        try {

            nearestBus = mapper.readValue(result, NearestBus.class);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return nearestBus;
    }

    /**
     * Fetches the saved addresses for one user_id and parses them into ListAddress. Unlike
     * getTaxiList, it stops as soon as the request fails.
     */
    public static ListAddress getAddressList(String user_id) {

        // With no initializer, the compiler accepts the later readValue only because the catch
        // block returns. Removing that return would stop the method from compiling.
        String resultAddr;
        ListAddress listAddress = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("format", "json");

        try {
            resultAddr = HttpUtil.post("http://api.example/v4/address/list.php", params);
            Log.i("NBD", "Json list Addr Response: " + resultAddr);
        } catch (IOException e) {
            e.printStackTrace();
            // On a request failure the method returns null at once, so the parser never sees an
            // empty or partial body.
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            listAddress = mapper.readValue(resultAddr, ListAddress.class);
            // Logs the parsed object's toString, after the raw body has already been logged. This
            // line runs only when mapping succeeded.
            Log.i("NBD", "Json List Addr Response: " + listAddress);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return listAddress;
    }

    /**
     * Sends a single email field to the gateway endpoint and maps the reply into
     * BasicExtendedStatus. It follows the fall-through failure style, so a failed post still leads
     * to a parse of the empty string.
     */
    public static BasicExtendedStatus getKirimEmail(String email) {

        String result = "";
        BasicExtendedStatus basicExtendedStatus = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("format", "json");

        try {
            result = HttpUtil.post("http://api.example/gateway/contoh_kirim_email.php", params);
            Log.i("NBD", "Json kirim email Response: " + result);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ObjectMapper mapper = new ObjectMapper();

        try {

            basicExtendedStatus = mapper.readValue(result, BasicExtendedStatus.class);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return basicExtendedStatus;
    }

    /**
     * Copies the fields of SaveAddrModel into form fields for the address save endpoint and
     * returns the reply status. Any null getter value goes into the map as a null value unchanged.
     */
    public static BasicExtendedStatus saveAddress(SaveAddrModel saveAddrModel) {

        String result = "";
        BasicExtendedStatus basicExtendedStatus = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", saveAddrModel.getEdtUserID());
        params.put("alamatasal", saveAddrModel.getAlamatAsal());
        // Double.toString switches to scientific notation for values smaller than 0.001 in
        // magnitude. So a latitude of 0.0005 is sent as "5.0E-4", not "0.0005".
        params.put("latitude", String.valueOf(saveAddrModel.getLatitude()));
        params.put("longitude", String.valueOf(saveAddrModel.getLongitude()));
        // Sends the four-letter text "null" as the value, not a Java null, whatever the model
        // holds.
        params.put("norumah", "null");
        params.put("alamattamb", saveAddrModel.getEdtAlamatTamb());
        params.put("penandalokasi", saveAddrModel.getEdtPenandaLoc());
        params.put("nama", saveAddrModel.getEdtSimpanNama());
        params.put("format", "json");

        try {
            result = HttpUtil.post("http://api.example/v4/address/simpan.php", params);
            Log.i("NBD", "Json save addr Response: " + result);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            basicExtendedStatus = mapper.readValue(result, BasicExtendedStatus.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return basicExtendedStatus;
    }

    /**
     * Builds the largest request in the class from BookingModel: origin, destination, price, notes
     * and the scheduled day and time. It posts the request to the booking save endpoint and
     * returns the parsed status. Request failures fall through to the parse.
     */
    public static BasicExtendedStatus saveBooking(BookingModel bookingModel) {

        String result = "";
        BasicExtendedStatus basicExtendedStatus = null;

        Map<String, String> params = new HashMap<>();
        params.put("user_id", bookingModel.getEdtUserID());
        // The address_id field takes its value from getEdtID, so the model's ID field has to hold
        // the address record's id when this is called.
        params.put("address_id", bookingModel.getEdtID());
        params.put("maps", bookingModel.getMaps());
        params.put("latitude", String.valueOf(bookingModel.getLatitude()));
        params.put("longitude", String.valueOf(bookingModel.getLongitude()));
        params.put("tujuan", bookingModel.getTujuan());
        // Destination coordinates go through the same double-to-text conversion as the origin,
        // with the same scientific-notation form for very small values.
        params.put("lattujuan", String.valueOf(bookingModel.getLattujuan()));
        params.put("langtujuan", String.valueOf(bookingModel.getLangtujuan()));
        params.put("harga", bookingModel.getHarga());
        // Like norumah in saveAddress, the alamat field is always the literal text "null".
        params.put("alamat", "null");
        params.put("detail", bookingModel.getEdtDetail());
        params.put("patokan", bookingModel.getEdtPatokan());
        params.put("nama", bookingModel.getEdtNama());
        // The day and time values are passed through as whatever text the model returns, with no
        // parsing or validation here.
        params.put("haripemesanan", bookingModel.getSpinDay());
        params.put("jampemesanan", bookingModel.getSpinWaktu());
        params.put("format", "json");

        try {
            result = HttpUtil.post("http://api.example/v4/booking/simpan.php", params);
            Log.i("NBD", "Json save booking Response: " + result);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            basicExtendedStatus = mapper.readValue(result, BasicExtendedStatus.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return basicExtendedStatus;
    }

    /**
     * Sends a full ticket booking built from PesanTiketModel, including ticket code, seat, contact
     * details, schedule, both prices and kodeunik, and returns the reply status. orderTiket reads
     * from the same model type but sends a different set of keys.
     */
    public static BasicExtendedStatus saveTravelBooking(PesanTiketModel pesanTiketModel) {

        String result = "";
        BasicExtendedStatus basicExtendedStatus = null;

        Map<String, String> params = new HashMap<>();
        params.put("ticketingkode", pesanTiketModel.getTiketkode());
        params.put("kursi", pesanTiketModel.getKursi());
        params.put("nama", pesanTiketModel.getNama());
        params.put("email", pesanTiketModel.getEmail());
        params.put("telepon", pesanTiketModel.getTelepon());
        params.put("jurusan", pesanTiketModel.getJurusan());
        params.put("tanggal", pesanTiketModel.getTanggal());
        params.put("jam", pesanTiketModel.getJam());
        // Here the two prices go out as harga and totalharga. orderTiket sends the same getters as
        // hargaawal and hargaakhir, so the two calls must not be swapped.
        params.put("harga", pesanTiketModel.getHargaAwal());
        params.put("totalharga", pesanTiketModel.getHargaAkhir());
        params.put("kodeunik", pesanTiketModel.getKodeunik());
        params.put("format", "json");

        try {
            result = HttpUtil.post("http://api.example/v4/travel/travel_booking.php", params);
            Log.i("NBD", "Json Save travel booking Response: " + result);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            basicExtendedStatus = mapper.readValue(result, BasicExtendedStatus.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return basicExtendedStatus;
    }

    /**
     * Posts an email together with the current coordinates to the bus pickup endpoint and returns
     * the reply status. updateJemputBus and cancelJemputBus identify the same pickup by email
     * alone.
     */
    public static BasicExtendedStatus saveJemputBus(JemputBusModel jemputBusModel) {

        String result = "";
        BasicExtendedStatus basicExtendedStatus = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("email", jemputBusModel.getEmail());
        params.put("latitude", String.valueOf(jemputBusModel.getLatitude()));
        params.put("longitude", String.valueOf(jemputBusModel.getLongitude()));
        params.put("format", "json");

        try {
            result = HttpUtil.post("http://api.example/v4/bus/jemput_bus.php", params);
            // This log message is the same text used by saveTravelBooking and the two methods that
            // follow, so the message alone does not show which call produced a given log line.
            Log.i("NBD", "Json Save travel booking Response: " + result);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            basicExtendedStatus = mapper.readValue(result, BasicExtendedStatus.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return basicExtendedStatus;
    }

    /**
     * Sends only the email and format fields to the pickup-done endpoint. The coordinates held in
     * JemputBusModel are ignored, so a model with just its email set is enough.
     */
    public static BasicExtendedStatus updateJemputBus(JemputBusModel jemputBusModel) {

        String result = "";
        BasicExtendedStatus basicExtendedStatus = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("email", jemputBusModel.getEmail());
        params.put("format", "json");

        try {
            result = HttpUtil.post("http://api.example/v4/bus/sudah_jemput.php", params);
            Log.i("NBD", "Json Save travel booking Response: " + result);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            basicExtendedStatus = mapper.readValue(result, BasicExtendedStatus.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return basicExtendedStatus;
    }

    /**
     * Sends only the email, like updateJemputBus, but to the pickup cancel endpoint. The reply is
     * mapped into BasicExtendedStatus, or null on failure.
     */
    public static BasicExtendedStatus cancelJemputBus(JemputBusModel jemputBusModel) {

        String result = "";
        BasicExtendedStatus basicExtendedStatus = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("email", jemputBusModel.getEmail());
        params.put("format", "json");

        try {
            result = HttpUtil.post("http://api.example/v4/bus/cancel_jemput.php", params);
            Log.i("NBD", "Json Save travel booking Response: " + result);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            basicExtendedStatus = mapper.readValue(result, BasicExtendedStatus.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return basicExtendedStatus;
    }

    /**
     * Posts the sender address, name, message and subject from FeedbackModel and returns the reply
     * status. Request failures fall through to the parse of the empty string.
     */
    public static BasicExtendedStatus feedback(FeedbackModel feedbackModel) {

        String result = "";
        BasicExtendedStatus basicExtendedStatus = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("alamatemail", feedbackModel.getAlamatemail());
        params.put("nama", feedbackModel.getNama());
        params.put("pesan", feedbackModel.getPesan());
        params.put("subject", feedbackModel.getSubject());
        params.put("format", "json");

        try {
            result = HttpUtil.post("http://api.example/v4/feedback.php", params);
            Log.i("NBD", "Json Feedback Response: " + result);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            basicExtendedStatus = mapper.readValue(result, BasicExtendedStatus.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return basicExtendedStatus;
    }

    /**
     * Updates an existing address by id. Unlike saveAddress, it sends no coordinates, so this call
     * leaves location out of the request entirely.
     */
    public static BasicExtendedStatus updateAddress(UpdateAddrModel updateAddrModel) {

        String result = "";
        BasicExtendedStatus basicExtendedStatus = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", updateAddrModel.getEdtID());
        params.put("alamat", updateAddrModel.getEdtAlamat());
        params.put("detail", updateAddrModel.getEdtDetail());
        params.put("patokan", updateAddrModel.getEdtPatokan());
        params.put("nama", updateAddrModel.getEdtNama());
        params.put("format", "json");

        try {
            result = HttpUtil.post("http://api.example/v4/address/update.php", params);
            Log.i("NBD", "Json update addr Response: " + result);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            basicExtendedStatus = mapper.readValue(result, BasicExtendedStatus.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return basicExtendedStatus;
    }

    /**
     * Sends only the booking id from CancelModel. The reply status is the only confirmation the
     * caller gets.
     */
    public static BasicExtendedStatus cancelBooking(CancelModel cancelModel) {

        String result = "";
        BasicExtendedStatus basicExtendedStatus = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", cancelModel.getId());
        params.put("format", "json");

        try {
            result = HttpUtil.post("http://api.example/v4/booking/cancel.php", params);
            Log.i("NBD", "Json Cancel Response: " + result);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            basicExtendedStatus = mapper.readValue(result, BasicExtendedStatus.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return basicExtendedStatus;
    }

    /**
     * Queries available tickets by date, jurusan and seat, and parses them into ListTiket. On a
     * request failure it returns null straight away.
     */
    public static ListTiket getTravelBookingList(TravelBookingModel travelBookingModel) {

        String resultBook;
        ListTiket listBooking = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("tanggal", travelBookingModel.getTanggal());
        params.put("jurusan", travelBookingModel.getJurusan());
        params.put("kursi", travelBookingModel.getKursi());
        params.put("format", "json");

        try {
            resultBook = HttpUtil.post("http://api.example/v4/travel/list_booking.php", params);
            Log.i("NBD", "Json List travel Book Response: " + resultBook);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            listBooking = mapper.readValue(resultBook, ListTiket.class);
            Log.i("NBD", "Json List travel Book Response: " + listBooking);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return listBooking;
    }

    /**
     * Lists a user's current travel bookings as ListPaymentTravel. It has the same shape as
     * getHistoryBookingTravel, and only the endpoint differs.
     */
    public static ListPaymentTravel getBookingTravel(String user_id) {

        String resultBook;
        ListPaymentTravel listBooking = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("format", "json");

        try {
            resultBook = HttpUtil.post("http://api.example/v4/travel/list.php", params);
            Log.i("NBD", "Json List travel book status Response: " + resultBook);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            listBooking = mapper.readValue(resultBook, ListPaymentTravel.class);
            Log.i("NBD", "Json List travel book status Response: " + listBooking);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return listBooking;
    }

    /**
     * Fetches the same ListPaymentTravel type as getBookingTravel for the same user_id, but from
     * the history endpoint.
     */
    public static ListPaymentTravel getHistoryBookingTravel(String user_id) {

        String resultBook;
        ListPaymentTravel listBooking = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("format", "json");

        try {
            resultBook = HttpUtil.post("http://api.example/v4/travel/list_history.php", params);
            Log.i("NBD", "Json List travel history Book status Response: " + resultBook);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            listBooking = mapper.readValue(resultBook, ListPaymentTravel.class);
            Log.i("NBD", "Json List travel history Book status Response: " + listBooking);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return listBooking;
    }

    /**
     * Lists a user's bookings into ListBooking. A parse failure is not logged a second time, and
     * the method returns null.
     */
    public static ListBooking getBookingList(String user_id) {

        String resultBook;
        ListBooking listBooking = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("format", "json");

        try {
            resultBook = HttpUtil.post("http://api.example/v4/booking/list.php", params);
            Log.i("NBD", "Json List Book Response: " + resultBook);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            listBooking = mapper.readValue(resultBook, ListBooking.class);
            Log.i("NBD", "Json List Book Response: " + listBooking);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return listBooking;
    }

    /**
     * Takes no arguments and sends only format=json. The settings reply is mapped into
     * ListBooking, so its JSON has to fit that class or the method returns null.
     */
    public static ListBooking getSetting() {

        String resultBook;
        ListBooking listBooking = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("format", "json");

        try {
            resultBook = HttpUtil.post("http://api.example/v4/setting.php", params);
            Log.i("NBD", "Json Setting Response: " + resultBook);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            listBooking = mapper.readValue(resultBook, ListBooking.class);
            Log.i("NBD", "Json setting Response: " + listBooking);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return listBooking;
    }

    /**
     * Sends seat and hargasub exactly as given, both as strings, and maps the reply into
     * ListGenCode. The caller is responsible for formatting the numbers.
     */
    public static ListGenCode getGenCode(String kursi, String hargasub) {

        String resultBook;
        ListGenCode listBooking = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("kursi", kursi);
        params.put("hargasub", hargasub);
        params.put("format", "json");

        try {
            resultBook = HttpUtil.post("http://api.example/v4/travel/generate_code.php", params);
            Log.i("NBD", "Json generate code Response: " + resultBook);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            listBooking = mapper.readValue(resultBook, ListGenCode.class);
            Log.i("NBD", "Json generate code Response: " + listBooking);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return listBooking;
    }

    /**
     * Sends a distance and a time and maps the estimate into ListBooking. On a request failure it
     * returns null without parsing.
     */
    public static ListBooking getEstimasi(Double jarak, int waktu) {

        String resultBook;
        ListBooking listBooking = null;

        Map<String, String> params = new HashMap<String, String>();
        // jarak is a boxed Double, so String.valueOf resolves to its Object form: 12.5 is sent as
        // "12.5", and a null jarak is sent as the text "null" rather than throwing.
        params.put("jarak", String.valueOf(jarak));
        // waktu is a primitive int, so 15 is sent as "15" and it can never be null.
        params.put("waktu", String.valueOf(waktu));
        params.put("format", "json");

        try {
            resultBook = HttpUtil.post("http://api.example/v4/estimasi.php", params);
            Log.i("NBD", "Json Estimasi Response: " + resultBook);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            listBooking = mapper.readValue(resultBook, ListBooking.class);
            Log.i("NBD", "Json estimasi Response: " + listBooking);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return listBooking;
    }

    /**
     * Fetches promo data for the user and maps it into ListBooking, the same target class used for
     * settings, estimates and booking status.
     */
    public static ListBooking getPromo(String user_id) {

        String resultBook;
        ListBooking listBooking = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("format", "json");

        try {
            resultBook = HttpUtil.post("http://api.example/v4/promo/promo.php", params);
            Log.i("NBD", "Json promo Response: " + resultBook);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            listBooking = mapper.readValue(resultBook, ListBooking.class);
            Log.i("NBD", "Json promo Response: " + listBooking);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return listBooking;
    }

    /**
     * Posts user_id to the booking status endpoint and maps the reply into ListBooking. It returns
     * null if either step fails.
     */
    public static ListBooking getBookingStatus(String user_id) {

        String resultBook;
        ListBooking listBooking = null;

        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("format", "json");

        try {
            resultBook = HttpUtil.post("http://api.example/v4/booking/list_status.php", params);
            Log.i("NBD", "Json List Book status Response: " + resultBook);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            listBooking = mapper.readValue(resultBook, ListBooking.class);
            Log.i("NBD", "Json List Book status Response: " + listBooking);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return listBooking;
    }

    /**
     * Loads bus jurusan entries for a user into ListJurusan. getJurusanTravel and getCheckpoint
     * parse into the same class from their own endpoints.
     */
    public static ListJurusan getJurusan(String user_id) {

        String resultBook;
        ListJurusan listBooking = null;

        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("format", "json");

        try {
            resultBook = HttpUtil.post("http://api.example/v4/bus/jurusan.php", params);
            Log.i("NBD", "Json List jurusan Response: " + resultBook);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            listBooking = mapper.readValue(resultBook, ListJurusan.class);
            Log.i("NBD", "Json List jurusan Response: " + listBooking);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return listBooking;
    }

    /**
     * Works the same as getJurusan but on the travel endpoint, so its reply has to fit ListJurusan
     * too.
     */
    public static ListJurusan getJurusanTravel(String user_id) {

        String resultBook;
        ListJurusan listBooking = null;

        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("format", "json");

        try {
            resultBook = HttpUtil.post("http://api.example/v4/travel/jurusan.php", params);
            Log.i("NBD", "Json List jurusan travel Response: " + resultBook);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            listBooking = mapper.readValue(resultBook, ListJurusan.class);
            Log.i("NBD", "Json List jurusan travel Response: " + listBooking);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return listBooking;
    }

    /**
     * Maps checkpoint data into ListJurusan, reusing that class, so checkpoint JSON has to match
     * its fields for the parse to succeed.
     */
    public static ListJurusan getCheckpoint(String user_id) {

        String resultBook;
        ListJurusan listJurusan = null;

        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("format", "json");

        try {
            resultBook = HttpUtil.post("http://api.example/v4/bus/checkpoint.php", params);
            Log.i("NBD", "Json List checkpoint Response: " + resultBook);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            listJurusan = mapper.readValue(resultBook, ListJurusan.class);
            Log.i("NBD", "Json List checkpoint Response: " + listJurusan);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return listJurusan;
    }

    /**
     * Posts a bus ticket order from PesanTiketModel with date, jurusan, seat, time and both
     * prices. Ticket code, contact details and kodeunik are not sent, unlike in saveTravelBooking.
     */
    public static BasicExtendedStatus orderTiket(PesanTiketModel pesanTiketModel) {

        String resultBook;
        BasicExtendedStatus basicExtendedStatus = null;

        Map<String, String> params = new HashMap<>();
        params.put("tanggal", pesanTiketModel.getTanggal());
        params.put("jurusan", pesanTiketModel.getJurusan());
        params.put("kursi", pesanTiketModel.getKursi());
        params.put("jam", pesanTiketModel.getJam());
        params.put("hargaawal", pesanTiketModel.getHargaAwal());
        params.put("hargaakhir", pesanTiketModel.getHargaAkhir());
        params.put("format", "json");

        try {
            resultBook = HttpUtil.post("http://api.example/v4/bus/order_tiket.php", params);
            Log.i("NBD", "Json order tiket Response: " + resultBook);
        } catch (IOException e) {
            e.printStackTrace();
            // Only this status-returning method uses the early-return style. The compiler needs
            // the return because resultBook has no initial value.
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
            basicExtendedStatus = mapper.readValue(resultBook, BasicExtendedStatus.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return basicExtendedStatus;
    }

    /**
     * Sends an email to the reset endpoint and maps the reply into BasicExtendedStatus. Like
     * getKirimEmail, it parses the empty initial string after a failed post instead of returning
     * early.
     */
    public static BasicExtendedStatus getResetPass(String email) {

        String result = "";
        BasicExtendedStatus basicExtendedStatus = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("format", "json");

        try {
            // This endpoint sits under the taxi path, unlike the other account calls. The reply is
            // logged in full before it is parsed.
            result = HttpUtil.post("http://api.example/v4/taxi/reset_pass.php", params);
            Log.i("NBD", "Json Reset Pass Response: " + result);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ObjectMapper mapper = new ObjectMapper();

        try {

            basicExtendedStatus = mapper.readValue(result, BasicExtendedStatus.class);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return basicExtendedStatus;
    }
}
