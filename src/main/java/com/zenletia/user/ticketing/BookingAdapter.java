/*
 * Builds each row of a booking list from a TravelBookingItems entry. The price is shown grouped by
 * thousands, with its raw text kept beside it, and the date is turned from yyyy-MM-dd into
 * dd-MM-yyyy. An entry whose date text is "belum ada data" is shown as that text alone, with the
 * seat, price and choose views hidden. Each call inflates a fresh row from
 * travel_booking_list_satuan and reads the list given to the constructor by position.
 */
package com.zenletia.user.ticketing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenletia.user.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BookingAdapter extends ArrayAdapter<TravelBookingItems>{
    private final Context context;
    private final ArrayList<TravelBookingItems> bookingItemsArrayList;
    /**
     * Groups digits in threes with no fraction digits. For example, 150000 becomes "150,000" where
     * the default locale uses a comma, and a fractional price is rounded to a whole number.
     */
    DecimalFormat formatter = new DecimalFormat("#,###,###");
    private SimpleDateFormat dateFormatter;
    /**
     * Holds the formatted date of the row being built. It is rewritten on every getView call
     * before it is read, so no value carries from one row to the next.
     */
    String tanggalbaru;

    public BookingAdapter(Context context, ArrayList<TravelBookingItems> bookingItemsArrayList) {
        super(context, R.layout.travel_booking_list_satuan, bookingItemsArrayList);
        this.context = context;
        this.bookingItemsArrayList = bookingItemsArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.travel_booking_list_satuan, parent, false);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        TextView availableKursi = (TextView)rowView.findViewById(R.id.txtSisaKursi);
        TextView jurusan = (TextView)rowView.findViewById(R.id.txtJurusan);
        TextView jamberangkat = (TextView)rowView.findViewById(R.id.txtJam);
        TextView tanggal = (TextView)rowView.findViewById(R.id.txtTanggal);
        TextView txt6 = (TextView)rowView.findViewById(R.id.txt6);
        TextView txtKursi = (TextView)rowView.findViewById(R.id.txtHargaKursi);
        TextView btnPilih = (TextView)rowView.findViewById(R.id.btnPilih);
        TextView txtHarga = (TextView) rowView.findViewById(R.id.txtHarga);
        TextView txtRp= (TextView) rowView.findViewById(R.id.txtRp);
        TextView txtHargaIntent= (TextView) rowView.findViewById(R.id.detail);

        // getHarga must be numeric text, since parseFloat throws NumberFormatException otherwise.
        // The detail view receives the unformatted text, while txtHarga shows the grouped form.
        Float formatlagi = Float.parseFloat(bookingItemsArrayList.get(position).getHarga());
        String yourFormattedString = formatter.format(formatlagi);
        txtHarga.setText(yourFormattedString);
        txtHargaIntent.setText(bookingItemsArrayList.get(position).getHarga());
        availableKursi.setText(bookingItemsArrayList.get(position).getKursi());
        jurusan.setText(bookingItemsArrayList.get(position).getBisjurusannama());
        jamberangkat.setText(bookingItemsArrayList.get(position).getJam());
        String status = bookingItemsArrayList.get(position).getTanggal();
        // The marker match ignores case, so "Belum Ada Data" takes this branch too, and the marker
        // text is shown in the date field in place of a date.
        if(status.equalsIgnoreCase("belum ada data")) {
            tanggal.setText(status);
            txt6.setVisibility(View.GONE);
            txtKursi.setVisibility(View.GONE);
            btnPilih.setVisibility(View.GONE);
            txtHarga.setVisibility(View.GONE);
            txtRp.setVisibility(View.GONE);
        }
        else {
            try {
                // Dates arrive as yyyy-MM-dd and are shown as dd-MM-yyyy. Text in any other form
                // throws ParseException here and is shown as received.
                Date hariini = dateFormat.parse(status);
                tanggalbaru = dateFormatter.format(hariini);
            } catch (ParseException e1) {
                tanggalbaru = status;
                e1.printStackTrace();
            }
            tanggal.setText(tanggalbaru);
            // Visibility is set explicitly in both branches, so each row's state follows only its
            // own entry.
            txt6.setVisibility(View.VISIBLE);
            txtKursi.setVisibility(View.VISIBLE);
            btnPilih.setVisibility(View.VISIBLE);
            txtHarga.setVisibility(View.VISIBLE);
            txtRp.setVisibility(View.VISIBLE);
        }
        return rowView;
    }
}
