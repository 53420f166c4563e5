/*
 * Builds each row of a payment history list from a TravelStatusItems entry, filling in date, time,
 * payment status and route. For an entry whose name is the "belum ada data" marker, it hides the
 * seat and status decorations and shows that marker as the date.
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

import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter<TravelStatusItems> {
    private final Context context;
    private final ArrayList<TravelStatusItems> bookingItemsArrayList;

    public HistoryAdapter(Context context, ArrayList<TravelStatusItems> bookingItemsArrayList) {
        // The layout given to super is used only by ArrayAdapter's own getView, which is
        // overridden here. Rows are built from travel_payment_status below.
        super(context, R.layout.travel_history_payment, bookingItemsArrayList);
        this.context = context;
        this.bookingItemsArrayList = bookingItemsArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.travel_payment_status, parent, false);
        TextView tanggal = (TextView)rowView.findViewById(R.id.tanggal);
        TextView jam = (TextView)rowView.findViewById(R.id.jam);
        TextView status = (TextView)rowView.findViewById(R.id.status);
        TextView jurusan = (TextView)rowView.findViewById(R.id.jurusan);

        tanggal.setText(bookingItemsArrayList.get(position).getTanggal());
        jam.setText(bookingItemsArrayList.get(position).getJam());
        status.setText(bookingItemsArrayList.get(position).getStatuspembayaran());
        jurusan.setText(bookingItemsArrayList.get(position).getJurusan());

        // Each call inflates a fresh row, so views hidden here never carry over to another entry
        // and no branch is needed to make them visible again. The name match ignores case.
        if(bookingItemsArrayList.get(position).getNama().equalsIgnoreCase("Belum Ada Data")){
            ImageView atas = (ImageView)rowView.findViewById(R.id.imageView4);
            atas.setVisibility(View.GONE);
            ImageView bawah = (ImageView)rowView.findViewById(R.id.imageView40);
            bawah.setVisibility(View.GONE);
            ImageView bangku = (ImageView)rowView.findViewById(R.id.imageView400);
            bangku.setVisibility(View.GONE);
            TextView status1 = (TextView)rowView.findViewById(R.id.status1);
            status1.setVisibility(View.GONE);
            tanggal.setText("Belum ada data");
        }
        return rowView;
    }
}
