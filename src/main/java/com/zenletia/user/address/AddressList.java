/*
 * Shows the signed-in user's saved addresses and opens one for editing. On create, and again on
 * refresh, a background task reads the stored user id and fetches the list through APIWrapper.
 * Back on the UI thread, it turns each returned record into an AddressItems row for
 * AddressAdapter. Tapping a row reads the values back out of the row's text views, passes them as
 * extras to AddressUpdate and closes this screen. The toolbar icon returns to MainActivity, while
 * the back key goes to MainTaxiActivity.
 */
package com.zenletia.user.address;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletia.user.Page;
import com.zenletia.user.R;
import com.zenletia.user.model.json.ListAddress;
import com.zenletia.user.page.MainActivity;
import com.zenletia.user.page.MainTaxiActivity;
import com.zenletia.user.wrapper.APIWrapper;

import java.util.ArrayList;
import java.util.List;

public class AddressList extends Page {
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_saved_list);

        listView = (ListView) findViewById(R.id.listAddress);


        // pageSetup looks up the toolbar in the inflated layout, so it must run after
        // setContentView.
        pageSetup(this);
        new TampilDataJSON().execute();
    }

    @Override
    public void pageSetup(Context context) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen before opening MainActivity, so the list does not stay in the
                // back stack.
                finish();
                Intent intent = new Intent(AddressList.this, MainActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Starts a new load that replaces the list's adapter when it returns. Each call shows its own
     * progress dialog.
     */
    public void refresh(View view) {
        new TampilDataJSON().execute();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key opens MainTaxiActivity instead of returning to whichever screen launched
        // this one. The event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent intent = new Intent(AddressList.this, MainTaxiActivity.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the address list off the UI thread. The result is a raw List of ListAddress.Addr
     * records, or null when the API call returns nothing.
     */
    private class TampilDataJSON extends AsyncTask<Void, Void, List>{
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AddressList.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected List doInBackground(Void... params) {
            // Reads the user id saved under user_id in MySettings. It is null when absent and is
            // passed to the API unchanged.
            SharedPreferences pref  = getSharedPreferences("MySettings", MODE_PRIVATE);
            String userID           = pref.getString("user_id", null);
            ListAddress resultResp  = APIWrapper.getAddressList(userID);

            // Preparing for returning result
            List result = new ArrayList();

            Log.i("NBD", "Result List Addr Resp : "+(resultResp != null ? resultResp.getData().length : 0));

            // A null response becomes a null result, while a response with no records gives an
            // empty list.
            if(resultResp != null){
                for(int i = 0; i < resultResp.getData().length; i++){
                    result.add(resultResp.getData()[i]);
                }
            } else{
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            Log.i("NBD","Result Response: "+(result != null ? result.size() : 0));

            // Both a null and an empty result end in the "tidak ada data" toast. Any adapter set
            // by an earlier load stays in place.
            if(result != null && result.size() > 0){
                // Prepare custom adapter here
                ArrayList<AddressItems> addressItemsArrayList = new ArrayList<>();

                for(int i = 0; i < result.size(); i++){
                    // This cast holds because doInBackground adds only ListAddress.Addr elements
                    // to the list.
                    ListAddress.Addr addr = (ListAddress.Addr) result.get(i);

                    addressItemsArrayList.add(new AddressItems(addr.getId(),addr.getNama(),addr.getMaps(),addr.getAlamat(),addr.getDetail(),addr.getPatokan()));
                }

                AddressAdapter adapter = new AddressAdapter(AddressList.this, addressItemsArrayList);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view, int position, long id){

                        // Values are read from the tapped row's text views, not from the adapter
                        // list, so they are the exact strings AddressAdapter set.
                        TextView id_addr    = (TextView) view.findViewById(R.id.id);
                        TextView maps       = (TextView) view.findViewById(R.id.maps);
                        TextView nama       = (TextView) view.findViewById(R.id.nama);
                        TextView alamat     = (TextView) view.findViewById(R.id.alamat);
                        TextView detail     = (TextView) view.findViewById(R.id.detail);
                        TextView patokan    = (TextView) view.findViewById(R.id.jurusan);

                        String idView      = id_addr.getText().toString();
                        String mapsView      = maps.getText().toString();
                        String namaView      = nama.getText().toString();
                        String alamatView      = alamat.getText().toString();
                        String detailView      = detail.getText().toString();
                        String patokanView      = patokan.getText().toString();
                        // A row whose name reads "belum ada data" (compared after trimming and
                        // lowercasing) only shows that name in a toast and does not open the
                        // editor.
                        if(namaView.trim().toLowerCase().equals("belum ada data")){
                            Toast.makeText(AddressList.this,namaView, Toast.LENGTH_LONG).show();
                        } else{
                            // These extra keys must match the ones AddressUpdate reads in
                            // onCreate.
                            Intent next = new Intent(AddressList.this, AddressUpdate.class);
                            next.putExtra("idView", idView);
                            next.putExtra("mapsView", mapsView);
                            next.putExtra("namaView", namaView);
                            next.putExtra("alamatView", alamatView);
                            next.putExtra("detailView", detailView);
                            next.putExtra("patokanView", patokanView);
                            startActivity(next);
                            // Finishing after startActivity closes the list. AddressUpdate's back
                            // key starts a fresh AddressList, which reloads the data.
                            finish();
                        }
                    }
                });
            } else{
                Toast.makeText(AddressList.this,"tidak ada data", Toast.LENGTH_LONG).show();
            }
        }
    }

}
