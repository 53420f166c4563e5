/*
 * Lets the user type a place name, turns it into coordinates with a geocoding search, then runs a
 * venue search near that point for the same text and lists the venue names. The button starts
 * UbahLatLng and then DownloadJSON, and the second builds its request from latitude_input,
 * longitude_input and inputbaru, which the first writes. Venue names go into tujuanakhir and their
 * coordinates into posisiterakhir as flat latitude, longitude pairs in the same order.
 * DownloadJSON's onPostExecute binds the names to the list, filters them as the box text changes
 * and handles taps. A tap finds the name's pair, hands latitude, longitude and name back to the
 * hosting activity as an OK result and finishes that activity.
 */
package com.zenletia.user.maps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletia.user.R;
import com.zenletia.user.helper.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of this fragment is set on, and ends, its hosting activity; all search state lives in
 * the fields below, which both background tasks share.
 */
@SuppressWarnings("deprecation")
public class SearchPlace extends Fragment {
	
	private ProgressDialog pDialog;
	/**
	 * Venue names bound to the list; entry i belongs with entries 2i and 2i+1 of posisiterakhir.
	 */
	ArrayList<String> tujuanakhir;
	/**
	 * Venue coordinates as text, flattened: latitude then longitude for each name in tujuanakhir.
	 */
	ArrayList<String> posisiterakhir;
	private ListView lv;
	ArrayAdapter<String> adapter;
	EditText inputSearch;
	JSONArray jsonarray;
	JSONObject jsonobject;
	String input;
	/**
	 * The search text, word by word percent-encoded and joined with %20; both the geocoding
	 * request and the venue request use it.
	 */
	String inputbaru;
	Button btn;
	TextView txtHasil;
	JSONArray jsonarray2;
	/**
	 * Latitude and longitude of the geocoding hit as returned text, or null when the lookup gave
	 * nothing.
	 */
	String latitude_input;
	String longitude_input;
	/**
	 * The tapped venue's coordinates, parsed from posisiterakhir before they go into the result.
	 */
	double lat;
	double lng;
	String[] output;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("AAAAAAAAAA____onCreateView");
		// Inflated without attaching, because the fragment manager adds the returned view to the
		// container itself.
		LinearLayout llLayout = (LinearLayout) inflater.inflate(R.layout.maps_place, container, false);
		
		lv = (ListView) llLayout.findViewById(R.id.list_view);
		inputSearch = (EditText) llLayout.findViewById(R.id.inputSearch);
		btn = (Button) llLayout.findViewById(R.id.btn);
		
		btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// DownloadJSON reads the fields UbahLatLng sets, so this order of the two execute
				// calls matters.
				new UbahLatLng().execute();
				new DownloadJSON().execute();
			}			
		});
		
    	return llLayout;
    }
	/**
	 * onStart through onDestroy only call super and print the lifecycle step to standard output.
	 */
	@Override
	public void onStart() {
		super.onStart();
		System.out.println("AAAAAAAAAA____onStart");
	}

	/*
	 * Called when the Fragment is visible to the user.
	 */
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("AAAAAAAAAA____onResume");
	}

	/*
	 * Called when the Fragment is no longer resumed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("AAAAAAAAAA____onPause");
	}

	/*
	 * Called when the Fragment is no longer started.
	 */
	@Override
	public void onStop() {
		super.onStop();
		System.out.println("AAAAAAAAAA____onStop");
	}

	/*
	 * Called before the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("AAAAAAAAAA____onDestroy");
	}
	
	/**
	 * Geocodes the typed text and keeps only the first hit's coordinates in latitude_input and
	 * longitude_input, which DownloadJSON then reads. If the lookup fails or has no hits, the
	 * exception is caught and both fields stay null, so no venue is found.
	 */
	private class UbahLatLng extends AsyncTask<Void, Void, Void>  {
		@Override
		protected Void doInBackground(Void... arg0) {
			// DownloadJSON assigns a new list before filling it, so the coordinates added to this
			// one are not what the list shows.
			tujuanakhir = new ArrayList<String>();
			input = inputSearch.getText().toString();
			// Cleared first, so a failed lookup leaves null rather than the previous search's
			// point.
			latitude_input = null;
			longitude_input = null;
			
			//nge-split inputku biar di tengahnya ada "%20"
			String[] pecah1 = input.split(" ");
			
			// Spaces are joined back as "%20", so "pasar baru" becomes "pasar%20baru". Repeated
			// spaces give repeated "%20", and other characters are percent-encoded.
			inputbaru = "";
			// Edge cases: empty input splits to one empty word, giving ""; split drops trailing
			// empty words, so "a " gives "a"; a leading space keeps an empty first word, so " a"
			// gives "%20a".
			for(int hitung = 0; hitung < pecah1.length; hitung++){
				int hitung2 = hitung + 1;
				if(hitung2 != pecah1.length){
	    		    inputbaru = inputbaru + Uri.encode(pecah1[hitung]) + "%20";
	    		}
				
				else if(hitung2 == pecah1.length){
					inputbaru = inputbaru + Uri.encode(pecah1[hitung]);
				}
			}
			// The reply is read as a JSON array of hits, each with lat and lon fields.
			jsonarray2 = JSONParser.getJSONfromUrlversiArray("http://api.geocoder.example:9080/nominatim/search?q="+inputbaru+"&format=json&polygon=0&addressdetails=1");
			for (int h = 0; h < 1; h++) {
				try {
					jsonobject = jsonarray2.getJSONObject(h);
					tujuanakhir.add(jsonobject.optString("lat"));
					tujuanakhir.add(jsonobject.optString("lon"));
					latitude_input = jsonobject.optString("lat");
					longitude_input = jsonobject.optString("lon");
					
					
				} catch (Exception e) {
					// Failures are logged only when the exception carries a message; either way
					// the coordinate fields keep the null set above.
					if (e.getMessage() != null) {
		                Log.e("Error", e.getMessage());
		                e.printStackTrace();
		            }
				}
			}
			return null;
		}
		
		protected void onPreExecute(){
			super.onPreExecute();
		}
		
		protected void onPostExecute(Void args){
	
		}
		
		
	}
	
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {
		
        @Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built on the hosting activity; cancelling the dialog only hides it and does not stop
			// the task.
			pDialog = new ProgressDialog(SearchPlace.this.getActivity());
			pDialog.setMessage("Loading....");
			pDialog.setCancelable(true);
			pDialog.show();
		}
        
		
        @Override
		protected Void doInBackground(Void... params) {

	            // Fresh lists on every search, so results from an earlier search never mix with
	            // these.
	            tujuanakhir = new ArrayList<String>();
	            posisiterakhir = new ArrayList<String>();

	            // When geocoding found nothing, the two fields are null and string concatenation
	            // writes the text null for each in the ll value.
	            String URL = "https://api.foursquare.com/v2/venues/search?client_id=YOUR_FOURSQUARE_CLIENT_ID&client_secret=YOUR_FOURSQUARE_CLIENT_SECRET&ll="+latitude_input+","+longitude_input+"&query="+inputbaru+"&v=20150603&m=foursquare";
	            JSONParser jParser = new JSONParser();

	            JSONObject json = jParser.getJSONFromUrl(URL);
	            JSONObject jsonobject2;
	            try {
	            	jsonobject2 = json.getJSONObject("response");
	    			jsonarray = jsonobject2.getJSONArray("venues");
	    			// Example: venues A then B give tujuanakhir [A, B] and posisiterakhir [latA,
	    			// lngA, latB, lngB].
	    			for (int h = 0; h < jsonarray.length(); h++) {
	        			JSONObject jsonobject = jsonarray.getJSONObject(h);
	        			
	        			//untuk ngambil latitude sama longitude yang ada dalam objek "location"
	        			JSONObject jsonVal = jsonobject.getJSONObject("location");
	        			
	        			// Read before anything is added, so a venue without them adds nothing.
	        			String venueLat = jsonVal.getString("lat");
	        			String venueLng = jsonVal.getString("lng");
	        			// optString gives an empty string for a venue with no name, so that venue
	        			// still takes a slot and its pair.
	        			tujuanakhir.add(jsonobject.optString("name"));
        				posisiterakhir.add(venueLat);
        				posisiterakhir.add(venueLng);
	        		}	
	        	}
	        	catch(JSONException e){
             		// Reached when response, venues or a venue's location or coordinates are
             		// missing; venues added before the failing one stay, so the list can be
             		// partial.
             		if (e.getMessage() != null) {
       	                Log.e("Error", e.getMessage());
       	                e.printStackTrace();
       	            }
	        	} 
			return null;
		}

        @Override
		protected void onPostExecute(Void args) {
			// The screen was left while searching: there is nothing to show the results on.
			if (getActivity() == null) {
				return;
			}
			// The toast is shown but the code goes on, so an empty adapter replaces whatever the
			// list showed before.
			if(tujuanakhir.isEmpty() == true){
				Toast.makeText(getActivity().getApplicationContext(),"Lokasi tidak ada. Cari dengan keyword lain.", Toast.LENGTH_LONG).show();
			}
           
          
			// menampilkan list ke display
			adapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.place_list, R.id.place_name, tujuanakhir);
			// The adapter wraps tujuanakhir itself, so positions match its indexes only while no
			// filter is applied.
			lv.setAdapter(adapter);
			
			// Each change of the search box text runs ArrayAdapter's built-in filter on the names,
			// narrowing the list shown.
			inputSearch.addTextChangedListener(new TextWatcher() {				
				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {	
					adapter.getFilter().filter(cs);
				}				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}
				@Override
				public void afterTextChanged(Editable arg0) {
				}
			});
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {        	
		        @Override
		        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		        	// The position counts in the filtered view; example: with only B left in view,
		        	// position 0 gives "B", and indexOf finds index 1 in tujuanakhir. Duplicate
		        	// names resolve to the first one's index.
		        	String selectedFromList =(String) (lv.getItemAtPosition(position));
		            // The flat list is indexed by pairs, by the place's index in the unfiltered list.
		            int asal = tujuanakhir.indexOf(selectedFromList);
		            // For index 1, latitude is element 2 and longitude element 3.
		            String lat = posisiterakhir.get(asal*2);
		            String lng = posisiterakhir.get(asal*2+1);
			        	
			        // Double.parseDouble throws NumberFormatException if the stored text is not a
			        // number.
			        SearchPlace.this.lat = Double.parseDouble(lat);
			        SearchPlace.this.lng = Double.parseDouble(lng);
			         
			        // The caller reads the keys "lat", "lng" and "lokasi" from the result extras.
			        Bundle bundle = new Bundle();
				    bundle.putDouble("lat", SearchPlace.this.lat);
				    bundle.putDouble("lng", SearchPlace.this.lng);
				    bundle.putString("lokasi", selectedFromList);
				       
				    Intent resultIntent = new Intent();

				    resultIntent.putExtras(bundle);

				    // The result must be set before finish so the activity that launched this
				    // screen receives it.
				    getActivity().setResult(Activity.RESULT_OK, resultIntent);
				    getActivity().finish();
			        	
		        }
			});
        	// Dismiss the progress dialog
			pDialog.dismiss();
		}
	}
}
