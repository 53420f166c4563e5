/*
 * Turns each BookingItems entry into one row of the booking_list layout for a list view. getView
 * inflates a new row and copies the item's text fields into its labels by position. It then
 * adjusts the row in two steps. A row whose name reads "belum ada data", in any case, loses its
 * icons and second status label. The date label is re-rendered from yyyy-MM-dd to dd-MM-yyyy
 * whenever the item has a date.
 */
package com.zenletia.user.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenletia.user.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BookingAdapter extends ArrayAdapter<BookingItems>{
        private final Context context;
        private final ArrayList<BookingItems> bookingItemsArrayList;

        /**
         * The list goes to ArrayAdapter for the row count and is also kept here, because getView
         * reads items from it directly by position.
         */
        public BookingAdapter(Context context, ArrayList<BookingItems> bookingItemsArrayList) {
        super(context, R.layout.booking_list, bookingItemsArrayList);
        this.context = context;
        this.bookingItemsArrayList = bookingItemsArrayList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not used, so nothing hidden in an
        // earlier row carries over and the placeholder branch needs no else.
        View rowView = inflater.inflate(R.layout.booking_list, parent, false);
        TextView id = (TextView) rowView.findViewById(R.id.id);
        TextView nama = (TextView) rowView.findViewById(R.id.nama);
        TextView maps = (TextView) rowView.findViewById(R.id.maps);
        TextView alamat = (TextView) rowView.findViewById(R.id.alamat);
        TextView detail = (TextView) rowView.findViewById(R.id.detail);
        // The patokan value goes into the view with id jurusan, and BookingList reads it back from
        // that same id.
        TextView patokan = (TextView) rowView.findViewById(R.id.jurusan);
        TextView tanggal = (TextView) rowView.findViewById(R.id.tanggal);
        TextView jam = (TextView) rowView.findViewById(R.id.jam);
        TextView status = (TextView) rowView.findViewById(R.id.status);
        id.setText(bookingItemsArrayList.get(position).getId());
        nama.setText(bookingItemsArrayList.get(position).getNama());
        maps.setText(bookingItemsArrayList.get(position).getMaps());
        alamat.setText(bookingItemsArrayList.get(position).getAlamat());
        detail.setText(bookingItemsArrayList.get(position).getDetail());
        patokan.setText(bookingItemsArrayList.get(position).getPatokan());
        tanggal.setText(bookingItemsArrayList.get(position).getTanggal());
        jam.setText(bookingItemsArrayList.get(position).getJam());
        status.setText(bookingItemsArrayList.get(position).getStatus());
        String cek = bookingItemsArrayList.get(position).getNama();
        // Placeholder rows are found by name alone, ignoring case; only then are the three icons
        // and status1 hidden and the date label set to fixed text.
        if(cek.equalsIgnoreCase("belum ada data")){
            ImageView img4 = (ImageView) rowView.findViewById(R.id.imageView4);
            img4.setVisibility(View.GONE);
            ImageView img40 = (ImageView) rowView.findViewById(R.id.imageView40);
            img40.setVisibility(View.GONE);
            ImageView img400 = (ImageView) rowView.findViewById(R.id.imageView400);
            img400.setVisibility(View.GONE);
            TextView status1 = (TextView) rowView.findViewById(R.id.status1);
            status1.setVisibility(View.GONE);
            tanggal.setText("Belum ada data");
        }
            // Both formats use a fixed locale, so the result does not depend on device settings.
            SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat sdfDestination = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                Date date;
                try {
                    String tanggalText = bookingItemsArrayList.get(position).getTanggal();
                    // An empty date skips the reformat. An unparseable one is logged and the label
                    // keeps what was set above, which is the fixed text for a placeholder row. A
                    // parseable date overwrites the label, placeholder or not.
                    if(!tanggalText.isEmpty() ) {
                        date = sdfSource.parse(tanggalText);
                        String tanggalBaru = sdfDestination.format(date);
                        tanggal.setText(tanggalBaru);
                    }
                }catch (ParseException e){
                    e.printStackTrace();
                }

        return rowView;
        }
}
