/*
 * Binds a list of saved addresses to rows of the address_list layout for a ListView. Each row
 * shows one record's id, name, map, address, detail and patokan values in six text views.
 * AddressList later reads these same text views back when a row is tapped, so the view ids used
 * here and there must stay in step.
 */
package com.zenletia.user.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenletia.user.R;

import java.util.ArrayList;

public class AddressAdapter extends ArrayAdapter<AddressItems> {
    private final Context context;
    private final ArrayList<AddressItems> addressItemsArrayList;

    /**
     * The same list goes to ArrayAdapter and is kept here, so getView indexes the list that the
     * adapter counts rows from.
     */
    public AddressAdapter(Context context, ArrayList<AddressItems> addressItemsArrayList) {
        super(context, R.layout.address_list, addressItemsArrayList);
        this.context                    = context;
        this.addressItemsArrayList      = addressItemsArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView= inflater.inflate(R.layout.address_list, parent, false);

        TextView textResultId    = (TextView) rowView.findViewById(R.id.id);
        TextView textResultNama  = (TextView) rowView.findViewById(R.id.nama);
        TextView textResultMaps  = (TextView) rowView.findViewById(R.id.maps);
        TextView textResultAlamat  = (TextView) rowView.findViewById(R.id.alamat);
        TextView textResultDetail  = (TextView) rowView.findViewById(R.id.detail);
        TextView textResultPatokan  = (TextView) rowView.findViewById(R.id.jurusan);

        textResultId.setText(addressItemsArrayList.get(position).getId());
        textResultNama.setText(addressItemsArrayList.get(position).getNama());
        textResultMaps.setText(addressItemsArrayList.get(position).getMaps());
        textResultAlamat.setText(addressItemsArrayList.get(position).getAlamat());
        textResultDetail.setText(addressItemsArrayList.get(position).getDetail());
        textResultPatokan.setText(addressItemsArrayList.get(position).getPatokan());

        return rowView;
    }
}
