/*
 * Fetches trending hashtags over HTTP, shows them as a checkable list, and sends the ticked ones
 * on as one space-separated string. onCreateView inflates the layout, shows a loading dialog,
 * builds the list and adapter, wires the tap and button handlers, and only then queues the GET
 * request. On success the parsed hashtags fill the list the adapter was built on, and the adapter
 * is attached. On failure an alert leads back to the home screen.
 */
package com.brareRel.HashtagAuto.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnykov.fab.FloatingActionButton;
import com.brareRel.HashtagAuto.Adapters.CheckableRecyclerAdapter;
import com.brareRel.HashtagAuto.Adapters.RecyclerItemClickListener;
import com.brareRel.HashtagAuto.R;
import com.brareRel.HashtagAuto.ResultActivity;
import com.brareRel.HashtagAuto.TrackedFragment;
import com.brareRel.HashtagAuto.Volley.APICalls;
import com.brareRel.HashtagAuto.Volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendingFragment extends TrackedFragment {

    private static final String TAG = "TrendingFragment";
    private Context mContext;
    /**
     * Ticked hashtags in the order they were ticked. It is shared by the adapter, the tap handler
     * and the button. As a field it keeps its entries across repeated onCreateView calls on the
     * same fragment instance.
     */
    private final ArrayList<String> words = new ArrayList<String>();

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        Log.i(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_popular_trending,
                container, false);
        String url = new APICalls().URLgetTrending();
        // This dialog is dismissed in both listeners, so it stays up until the request either
        // succeeds or fails.
        final ProgressDialog pDialog = new ProgressDialog(mContext);

        pDialog.setMessage("Loading Categories...");
        pDialog.show();

        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        final RecyclerView recList = (RecyclerView) view.findViewById(R.id.categoryList);
        // Starts empty and is filled only by the response listener. The adapter built on it is
        // attached only after the whole array has parsed.
        final List<String> tags = new ArrayList<String>();
        final CheckableRecyclerAdapter adapter = new CheckableRecyclerAdapter(tags, words, mContext);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // After the user has left this screen its dialog and list are gone.
                if (!isAdded()) return;
                try {
                    // Expects an object whose "tags" array holds objects, each with a "hashtag"
                    // string. A missing key or wrong type throws and is handled by the catch.
                    JSONArray tagArray = response.getJSONArray("tags");
                    for (int n = 0; n < tagArray.length(); n++) {
                        JSONObject object = tagArray.getJSONObject(n);
                        tags.add(object.getString("hashtag"));
                    }
                    pDialog.dismiss();
                    recList.setAdapter(adapter);
                } catch (JSONException e) {
                    Log.e(TAG, "JSON Exeception: " + e);
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Log.i(TAG, "Error: " + error.getMessage());
                // Once the user has left this screen getActivity() is null and there is nothing
                // to show the dialog in.
                if (!isAdded()) return;
                pDialog.dismiss();
                new AlertDialog.Builder(getActivity())
                        .setTitle("Error")
                        .setMessage(
                                "Please confirm internet connection and try again.")
                        .setPositiveButton("Okay",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        dialog.cancel();
                                        // Tapping Okay replaces whatever is in fragment_container
                                        // with a new HomeFragment.
                                        Fragment fragment = new HomeFragment();
                                        FragmentManager fragmentManager = getFragmentManager();
                                        fragmentManager.beginTransaction()
                                                .replace(R.id.fragment_container, fragment)
                                                .commit();
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

        FloatingActionButton fb = (FloatingActionButton)view.findViewById(R.id.fab);
        fb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String result = "";
                // Each word gets a leading space, and trim drops the first one. For ticked "a" and
                // "b" the result goes " a", then " a b", then "a b". With nothing ticked it is the
                // empty string.
                for (String s : words) result = result.concat(" " + s);
                result = result.trim();

                Intent i = new Intent(mContext, ResultActivity.class);
                i.putExtra("hashedString", result);
                mContext.startActivity(i);


            }
        });
        recList.setLayoutManager(llm);
        recList.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The checkbox's own text is the value stored in and removed from words.
                CheckBox cb = (CheckBox)view.findViewById(R.id.hashtagString);
                if(cb.isChecked()) {
                    cb.setChecked(false);
                    // remove drops only the first equal entry, so a hashtag added twice needs two
                    // unticks to leave the list.
                    words.remove(cb.getText().toString());
                }
                else {
                    cb.setChecked(true);
                    words.add(cb.getText().toString());
                }

            }
        }));

        // The application context is passed so the queue is not tied to this activity.
        // The loading dialog shows until a listener above runs.
        VolleySingleton.getInstance(mContext.getApplicationContext()).addToRequestQueue(jsonObjReq);
        return view;
    }

}
