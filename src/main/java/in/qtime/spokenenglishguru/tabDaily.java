/*
 * Shows a daily item, fetched from a remote JSON endpoint, in three text views. A More button
 * opens the QuestionList screen when the device is online. onCreateView looks up the views and
 * then starts loadDaily. Once the response arrives, loadDaily's Volley callback fills both
 * DailyList and the text views on the main thread.
 */
package in.qtime.spokenenglishguru;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tabDaily extends Fragment {

    private static final String URL_DAILY = "http://app.example/englishguru/engappnew/jdofday.php";

    TextView tvEng, tvHindi, tvSMS, tvMainScn;
    List<Daily> DailyList;
    Button btnMore, btnTrans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_daily, container, false);

        // Recreated on each onCreateView, so entries from an earlier view are dropped before
        // loadDaily adds new ones.
        DailyList = new ArrayList<>();

        tvHindi = view.findViewById(R.id.tvHindi);
        tvSMS = view.findViewById(R.id.tvSMS);
        tvEng = view.findViewById(R.id.tvEng);
        btnMore = view.findViewById(R.id.btnMore);


        loadDaily();

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Web.AppStatus.getInstance(getActivity().getApplicationContext()).isOnline()) {
                    Intent products = new Intent(getActivity().getApplicationContext(), QuestionList.class);
                    // Set before startActivity so the shared value is already 2 when QuestionList
                    // starts.
                    Global.adpt = 2;
                    startActivity(products);
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "No Internet!!!", Toast.LENGTH_LONG).show();
                }

            }
        });

        return view;
    }

    private void loadDaily() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_DAILY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response must be a JSON array of objects. Anything else throws
                            // JSONException, which is only printed, and the views keep the text
                            // they had.
                            JSONArray array = new JSONArray(response);

                            for (int i = 0; i < array.length(); i++) {

                                JSONObject dailyobject = array.getJSONObject(i);

                                // getString throws if any of the five keys is missing, which ends
                                // the loop at that element; objects added on earlier passes stay
                                // in DailyList.
                                Daily daily = new Daily(dailyobject.getString("mainscn"), dailyobject.getString("hindi"), dailyobject.getString("sms"),
                                        dailyobject.getString("english"), dailyobject.getString("udate"));


                                DailyList.add(daily);

                                // These views are overwritten on each pass, so with an array of
                                // three objects the third one is what stays on screen. An empty
                                // array leaves them unchanged.
                                tvHindi.setText(dailyobject.getString("hindi"));
                                tvSMS.setText(dailyobject.getString("sms"));
                                tvEng.setText(dailyobject.getString("english"));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        // A new request queue is built on each call. The request runs off the main thread and its
        // listeners are called back on the main thread.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        requestQueue.add(stringRequest);
    }


}
