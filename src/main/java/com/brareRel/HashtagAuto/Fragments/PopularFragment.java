/*
 * Fetches popular hashtags from a server, lets the user tick any of them, and sends the ticked
 * ones to the result screen. The response listener fills the tags list and then attaches an
 * adapter built on both tags and the words list. Tapping a row toggles its checkbox and adds or
 * removes its text in words. The floating button joins words in tap order with single spaces and
 * opens the result screen. A progress dialog covers the load, and on a network error a dialog
 * sends the user back to the home screen.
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

public class PopularFragment extends TrackedFragment {
    private static final String TAG = "PopularFragment";
    private Context mContext;
    /**
     * Selected hashtags in the order they were tapped. It is shared by the adapter, the row touch
     * listener and the floating button. Being a field, it outlives a single onCreateView call on
     * the same instance.
     */
    private final ArrayList<String> words = new ArrayList<String>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        mContext = getActivity();

        Log.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_popular_trending, container, false);





        String url = new APICalls().URLgetPopular();

        final ProgressDialog pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("Loading Categories...");
        pDialog.show();

        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        final RecyclerView recList = (RecyclerView)view.findViewById(R.id.categoryList);

        // Filled only by onResponse, and the adapter is attached only after the loop, so rows
        // appear once the whole array is parsed.
        final List<String> tags = new ArrayList<String>();

        final CheckableRecyclerAdapter adapter = new CheckableRecyclerAdapter(tags, words, mContext);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // After the user has left this screen its dialog and list are gone.
                if (!isAdded()) return;
                try {
                    JSONArray tagArray = response.getJSONArray("tags");

                    for(int n = 0; n < tagArray.length(); n++)
                    {
                        JSONObject object = tagArray.getJSONObject(n);

                        // Each element must have a "hashtag" string. A missing key throws a
                        // JSONException, which ends the loop and skips attaching the adapter.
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
                // Once the user has left this screen there is no activity to show the dialog in.
                if (!isAdded()) return;
                pDialog.dismiss();

                new AlertDialog.Builder(getActivity())
                        .setTitle("Error")
                        .setMessage("Please confirm internet connection and try again.")
                        .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // replace() without addToBackStack, so Back does not return to
                                // this screen.
                                Fragment fragment = new HomeFragment();
                                FragmentManager fragmentManager = getFragmentManager();
                                fragmentManager.beginTransaction()
                                        .replace(R.id.fragment_container, fragment).commit();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });



        FloatingActionButton fb = (FloatingActionButton) view.findViewById(R.id.fab);
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, words ["#a", "#b"] builds " #a #b", and trim() gives "#a #b". With
                // nothing selected the string is "" and the result screen still opens.
                String result="";
                for(String s:words){
                    result = result.concat(" "+s);
                }
                result=result.trim();
                Intent intent = new Intent(mContext, ResultActivity.class);
                intent.putExtra("hashedString",result);
                mContext.startActivity(intent);
            }
        });






        recList.setLayoutManager(llm);
        recList.addOnItemTouchListener(
                new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The row layout's checkbox with id hashtagString carries the hashtag as
                        // its text, and that text is what is added to or removed from words.
                        CheckBox cb = (CheckBox)view.findViewById(R.id.hashtagString);

                        if(cb.isChecked()){
                            cb.setChecked(false);
                            // remove(Object) drops the first entry equal to this text, keeping the
                            // rest in tap order.
                            words.remove(cb.getText().toString());
                        }else{
                            cb.setChecked(true);
                            words.add(cb.getText().toString());
                        }


                    }
                })
        );

        // The request runs asynchronously, and the list is filled by the listener when it
        // completes. The loading dialog shows until then.
        VolleySingleton.getInstance(mContext.getApplicationContext()).addToRequestQueue(jsonObjReq);
        return view;
    }






}
