/*
 * Stand-in for the Google Places SDK's place picker (see Places): a search field and the places whose name or
 * address contains the typed text, as the Places service at the setting garvorio.places.url (Google's address
 * when unset) finds them. A tap on one finishes with RESULT_OK and that place (see Autocomplete); back finishes
 * with RESULT_CANCELED.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    private interface Reply {
        void read(JSONObject reply) throws JSONException;
    }

    private final OkHttpClient client = new OkHttpClient();
    private final List<String> placeIds = new ArrayList<>();
    private EditText search;
    private ArrayAdapter<String> places;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        search = new EditText(this);
        ListView list = new ListView(this);
        places = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(places);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);
        setContentView(layout);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                find(text.toString());
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> choose(placeIds.get(position)));
    }

    /** Lists the places that match the input, unless the field has changed since. */
    private void find(String input) {
        get("place/autocomplete/json?input=" + encode(input), reply -> {
            if (!input.equals(search.getText().toString())) {
                return;
            }
            placeIds.clear();
            places.clear();
            JSONArray predictions = reply.getJSONArray("predictions");
            for (int i = 0; i < predictions.length(); i++) {
                JSONObject prediction = predictions.getJSONObject(i);
                placeIds.add(prediction.getString("place_id"));
                places.add(prediction.getJSONObject("structured_formatting").getString("main_text") + "\n"
                        + prediction.getString("description"));
            }
        });
    }

    /** Finishes with the place's details. */
    private void choose(String placeId) {
        get("place/details/json?place_id=" + encode(placeId), reply -> {
            JSONObject place = reply.getJSONObject("result");
            JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
            setResult(RESULT_OK, new Intent().putExtra("id", placeId).putExtra("name", place.getString("name"))
                    .putExtra("address", place.getString("formatted_address"))
                    .putExtra("latLng", new LatLng(location.getDouble("lat"), location.getDouble("lng"))));
            finish();
        });
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Asks the Places service; its reply is read on the main thread (a failed request changes nothing). */
    private void get(String path, Reply then) {
        String url = System.getProperty("garvorio.places.url", "https://maps.googleapis.com/maps/api/") + path;
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                runOnUiThread(() -> {
                    try {
                        then.read(new JSONObject(body));
                    } catch (JSONException e) {
                        // Not a place list or a place (e.g. Google's NOT_FOUND): nothing changes.
                    }
                });
            }
        });
    }
}
