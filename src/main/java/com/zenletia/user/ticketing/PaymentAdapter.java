/*
 * Turns each TravelStatusItems into a row built from the travel_payment_status layout, copying its
 * fields into text views and formatting both prices with digit grouping. An item whose name is
 * "Belum Ada Data" is drawn as a placeholder with its three icons and the status1 label hidden.
 * The list screens' click handlers read these texts back from the row, so what is set here is what
 * they pass on.
 */
package com.zenletia.user.ticketing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenletia.user.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PaymentAdapter extends ArrayAdapter<TravelStatusItems> {
    private final Context context;
    /**
     * The same list handed to the superclass; getView reads items from it by position.
     */
    private final ArrayList<TravelStatusItems> bookingItemsArrayList;

    //1. Urai record dari daftar TravelStatusItems
    //2. terapkan ing file XML travel_payment_status.xml
    public PaymentAdapter(Context context, ArrayList<TravelStatusItems> bookingItemsArrayList) {
        super(context, R.layout.travel_payment_status, bookingItemsArrayList);
        this.context = context;
        this.bookingItemsArrayList = bookingItemsArrayList;
    }
    /**
     * The pattern has no fraction digits, so values are rounded to whole numbers and grouped by
     * three with the default locale's separator, e.g. 150000.0 gives "150,000" where that
     * separator is a comma.
     */
    DecimalFormat formatter = new DecimalFormat("#,###,###");
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 3. Ketoke wes munggah file XML
        View rowView = inflater.inflate(R.layout.travel_payment_status, parent, false);

        // 4. deklarasi lan inisialisasi
        TextView tanggal = (TextView) rowView.findViewById(R.id.tanggal);
        TextView jam = (TextView) rowView.findViewById(R.id.jam);
        TextView status = (TextView) rowView.findViewById(R.id.status);
        TextView jurusan = (TextView) rowView.findViewById(R.id.jurusan);
        TextView kodetiket = (TextView) rowView.findViewById(R.id.ticketingkode);
        TextView kursi = (TextView) rowView.findViewById(R.id.kursi);
        TextView harga = (TextView) rowView.findViewById(R.id.harga);
        TextView hargatotal = (TextView) rowView.findViewById(R.id.totalharga);
        TextView nama = (TextView) rowView.findViewById(R.id.nama);

        // 5. Set teks
        tanggal.setText(bookingItemsArrayList.get(position).getTanggal());
        jam.setText(bookingItemsArrayList.get(position).getJam());
        status.setText(bookingItemsArrayList.get(position).getStatuspembayaran());
        jurusan.setText(bookingItemsArrayList.get(position).getJurusan());
        kodetiket.setText(bookingItemsArrayList.get(position).getTicketingkode());
        kursi.setText(bookingItemsArrayList.get(position).getKursi());
        nama.setText(bookingItemsArrayList.get(position).getNama());

        // Prices arrive as strings, and a non-numeric value makes parseFloat throw; as a float,
        // whole values above 16,777,216 may not be held exactly.
        Float formatlagi = Float.parseFloat(bookingItemsArrayList.get(position).getHarga());
        String yourFormattedString = formatter.format(formatlagi);
        harga.setText(yourFormattedString);

        Float format =  Float.parseFloat(bookingItemsArrayList.get(position).getTotalharga());
        String formattedString = formatter.format(format);
        hargatotal.setText(formattedString);


        String cek = bookingItemsArrayList.get(position).getNama();
        // Case-insensitive but untrimmed match, while the click handlers also trim before
        // comparing.
        if(cek.equalsIgnoreCase("Belum Ada Data")){
            ImageView icon = (ImageView) rowView.findViewById(R.id.imageView4);
            icon.setVisibility(View.GONE);

            ImageView icon2 = (ImageView) rowView.findViewById(R.id.imageView40);
            icon2.setVisibility(View.GONE);

            ImageView icon3 = (ImageView) rowView.findViewById(R.id.imageView400);
            icon3.setVisibility(View.GONE);

            TextView txt = (TextView) rowView.findViewById(R.id.status1);
            txt.setVisibility(View.GONE);

            // The date slot shows the placeholder message instead of the item's date.
            tanggal.setText("Belum ada data");


        }


        return rowView;
    }
}
