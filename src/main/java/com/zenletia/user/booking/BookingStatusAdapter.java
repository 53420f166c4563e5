/*
 * Builds each booking row for BookingListStatus from a BookingItems list. getView fills the row's
 * text views from the item at that position. For a placeholder row named Belum Ada Data it hides
 * the icons and the status label, and for every row it rewrites the date from yyyy-MM-dd to
 * dd-MM-yyyy.
 */
package com.zenletia.user.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenletia.user.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BookingStatusAdapter extends ArrayAdapter<BookingItems> {
    Button btnCancel;
    private final Context context;

    private final ArrayList<BookingItems> bookingItemsArrayList;

    /**
     * The same list goes to ArrayAdapter, which takes the row count from it, and is kept for
     * getView, so both see the same rows.
     */
    public BookingStatusAdapter(Context context, ArrayList<BookingItems> bookingItemsArrayList) {

        super(context, R.layout.booking_list_status, bookingItemsArrayList);
        this.context = context;
        this.bookingItemsArrayList = bookingItemsArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so views hidden for a placeholder never carry over
        // to another position.
        View rowView = inflater.inflate(R.layout.booking_list_status, parent, false);

        TextView idView = (TextView) rowView.findViewById(R.id.id);
        TextView namaView = (TextView) rowView.findViewById(R.id.nama);
        TextView mapsView = (TextView) rowView.findViewById(R.id.maps);
        TextView latitudeView = (TextView) rowView.findViewById(R.id.latitude);
        TextView longitudeView = (TextView) rowView.findViewById(R.id.longitude);
        TextView alamatView = (TextView) rowView.findViewById(R.id.alamat);
        TextView detailView = (TextView) rowView.findViewById(R.id.detail);
        TextView patokanView = (TextView) rowView.findViewById(R.id.jurusan);
        TextView tanggalView = (TextView) rowView.findViewById(R.id.tanggal);
        TextView jamView = (TextView) rowView.findViewById(R.id.jam);
        TextView statusView = (TextView) rowView.findViewById(R.id.status);

        idView.setText(bookingItemsArrayList.get(position).getId());
        namaView.setText(bookingItemsArrayList.get(position).getNama());
        mapsView.setText(bookingItemsArrayList.get(position).getMaps());
        latitudeView.setText(bookingItemsArrayList.get(position).getLatitude());
        longitudeView.setText(bookingItemsArrayList.get(position).getLongitude());
        alamatView.setText(bookingItemsArrayList.get(position).getAlamat());
        tanggalView.setText(bookingItemsArrayList.get(position).getTanggal());
        detailView.setText(bookingItemsArrayList.get(position).getDetail());
        patokanView.setText(bookingItemsArrayList.get(position).getPatokan());
        jamView.setText(bookingItemsArrayList.get(position).getJam());
        statusView.setText(bookingItemsArrayList.get(position).getStatus());

        // cek jika "Belum Ada Data"
        String cek = bookingItemsArrayList.get(position).getNama();
        // getNama must be non-null, since equalsIgnoreCase is called on it.
        if (cek.equalsIgnoreCase("Belum Ada Data")) {
            ImageView imageView4 = (ImageView) rowView.findViewById(R.id.imageView4);
            imageView4.setVisibility(View.GONE);

            ImageView imageView40 = (ImageView) rowView.findViewById(R.id.imageView40);
            imageView40.setVisibility(View.GONE);

            ImageView imageView400 = (ImageView) rowView.findViewById(R.id.imageView400);
            imageView400.setVisibility(View.GONE);

            TextView status1 = (TextView) rowView.findViewById(R.id.status1);
            status1.setVisibility(View.GONE);

            // This placeholder date text is replaced below if the item's tanggal is non-empty and
            // parses.
            tanggalView.setText("Belum ada data");
        }

        // Both formats are built on each call with Locale.US, so the digits are plain ASCII
        // whatever the device locale.
        DateFormat inputDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat outputDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        try {
            String tanggal = bookingItemsArrayList.get(position).getTanggal();
            // getTanggal must be non-null here; an empty value skips the reformatting and keeps
            // the text already set.
            if (!tanggal.isEmpty()) {
                // A yyyy-MM-dd value comes out with day and year swapped as dd-MM-yyyy. parse
                // reads from the start and may leave the rest unread, so a time after the date
                // still parses. Text that does not begin with a date throws ParseException, which
                // is only logged, leaving the earlier text shown.
                Date date = inputDate.parse(tanggal);
                String tanggalBaru = outputDate.format(date);
                tanggalView.setText(tanggalBaru);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return rowView;
    }
}
