/*
 * Shows a word list fetched over HTTP and speaks a row's word when that row's button is clicked.
 * onCreate wires an empty productList into a WordAdapter, sets a RecyclerView built in code as the
 * whole content view, creates the speech engine and starts one Volley GET. The response handler
 * appends a Product for each JSON object and then notifies the adapter, so rows appear only after
 * the response arrives. The click callback indexes the same productList by row position.
 */
package in.qtime.spokenenglishguru;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Word list fetched from the app host. Each row's speak button speaks that row's word.
 */
public class QuestionList extends Activity implements WordAdapter.RecyclerViewClickListener {

    private static final String URL_PRODUCTS = "http://app.example/englishguru/engappnew/jwordlist.php";

    /**
     * Passed to the adapter in onCreate. The response handler appends to it and then notifies the
     * adapter.
     */
    List<Product> productList;
    WordAdapter adapter;
    TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        productList = new ArrayList<>();
        adapter = new WordAdapter(this, productList);
        adapter.setRecyclerViewClickListener(this);

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);

        // It is created with no init listener, so nothing here waits for the engine to be ready
        // before speak is used.
        textToSpeech = new TextToSpeech(this, null);

        loadProducts();
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        // position is the index into productList, so a click in the second row (position 1) speaks
        // that product's word. QUEUE_FLUSH drops anything still being spoken.
        textToSpeech.speak(productList.get(position).getWord(), TextToSpeech.QUEUE_FLUSH, null, null);
    }

    @Override
    protected void onDestroy() {
        textToSpeech.shutdown();
        super.onDestroy();
    }

    private void loadProducts() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_PRODUCTS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The body must be a top-level JSON array. Anything else throws here
                            // and the list stays empty.
                            JSONArray array = new JSONArray(response);

                            for (int i = 0; i < array.length(); i++) {

                                JSONObject product = array.getJSONObject(i);

                                // getString throws when a key is missing, which ends the loop. For
                                // [a, {word only}, c], only a is added.
                                productList.add(new Product(product.getString("word"), product.getString("meening"),
                                        product.getString("useone"), product.getString("usetwo"), product.getString("date")));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after the try either way, so entries parsed before a bad one
                        // are still shown.
                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    // A failed request is ignored: no message is shown and the list stays empty.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        // A new request queue is made on each load, on the application context.
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }
}
