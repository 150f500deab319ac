/*
 * Shows a two-level list of hashtag categories fetched from a server. Without arguments it
 * requests the top-level categories. Tapping one stores its id in the bundle and opens a new
 * instance of this fragment, which requests that category's subcategories instead. Tapping a
 * subcategory shuffles its space-separated tags and opens the result screen with them. The
 * request's listeners fill a list shared with the adapter and attach the adapter once parsing
 * ends. A progress dialog covers the load, and on a network error a dialog sends the user back to
 * the home screen.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brareRel.HashtagAuto.Adapters.CategoriesRecyclerAdapter;
import com.brareRel.HashtagAuto.Adapters.RecyclerItemClickListener;
import com.brareRel.HashtagAuto.R;
import com.brareRel.HashtagAuto.ResultActivity;
import com.brareRel.HashtagAuto.SQLite.UserSubCategory;
import com.brareRel.HashtagAuto.TrackedFragment;
import com.brareRel.HashtagAuto.Volley.APICalls;
import com.brareRel.HashtagAuto.Volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesFragment extends TrackedFragment {
    private static final String TAG = "CategoriesFragment";
    private Context mContext;
    private String url;
    /**
     * Holds the arguments, or an empty bundle when none were given. Whether it holds "id" decides
     * between category and subcategory mode, and the click handler writes "id" into it before
     * passing it on as the next fragment's arguments.
     */
    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mContext = getActivity();
        Log.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        bundle = getArguments();
        // No arguments means the top level, and the empty bundle has no "id", so the -1 checks
        // below treat this instance as the category list.
        if(bundle==null){
            bundle = new Bundle();
            url = new APICalls().URLGetCategories();
        }else{
            Log.e(TAG, "bundle is set");
            url = new APICalls().URLgetSubCategories(bundle.getLong("id"));
        }

        final ProgressDialog pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("Loading Categories...");
        pDialog.show();


        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        final RecyclerView recList = (RecyclerView)view.findViewById(R.id.categoryList);


        // Handed to the adapter while still empty. onResponse appends to this same list and only
        // then attaches the adapter, so the RecyclerView shows rows only after the whole response
        // is parsed.
        final List<UserSubCategory> userCategories = new ArrayList<UserSubCategory>();

        final CategoriesRecyclerAdapter categories = new CategoriesRecyclerAdapter(userCategories);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // After the user has left this screen its dialog and list are gone.
                if (!isAdded()) return;
                try {
                    JSONArray categoriesArray = response.getJSONArray("categories");

                    for(int n = 0; n < categoriesArray.length(); n++)
                    {
                        JSONObject object = categoriesArray.getJSONObject(n);

                        // -1 is the default for a missing "id", so it marks top-level mode.
                        // Top-level entries are read without a "tags" field and get an empty
                        // hashtag string, while subcategory entries must carry "tags" or a
                        // JSONException ends the loop.
                        if(bundle.getLong("id",-1)==-1){
                            userCategories.add(new UserSubCategory(object.getLong("id"),object.getString("title"),""));
                        }else{
                            userCategories.add(new UserSubCategory(object.getLong("id"),object.getString("title"),object.getString("tags")));
                        }
                    }
                    pDialog.dismiss();
                    recList.setAdapter(categories);
                } catch (JSONException e) {
                    Log.e(TAG, "JSON Exception: " + e);
                    // The dialog is dismissed on this path as well, so it does not stay up after a
                    // malformed response. The adapter is not attached here.
                    pDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Once the user has left this screen there is no fragment manager to go home with.
                if (!isAdded()) return;
                pDialog.dismiss();
                new AlertDialog.Builder(mContext)
                        .setTitle("Cannot Access Server")
                        .setMessage("Please check your internet connection.")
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



        recList.setLayoutManager(llm);

        recList.addOnItemTouchListener(
                new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {

                            // Same mode test as in onResponse. position indexes userCategories,
                            // the list the adapter was built on, so it matches the tapped row.
                            if(bundle.getLong("id",-1)==-1){
                                Log.i(TAG, "Category Chosen");
                                // The chosen id goes into this fragment's own bundle, which is
                                // reused as the new instance's arguments. The "categories"
                                // back-stack entry lets Back return to the top-level list.
                                bundle.putLong("id", userCategories.get(position).getId());
                                Fragment fragment = new CategoriesFragment();
                                fragment.setArguments(bundle);
                                FragmentManager fragmentManager = getFragmentManager();
                                fragmentManager.beginTransaction()
                                        .replace(R.id.fragment_container, fragment).addToBackStack("categories").commit();
                            }else{
                                // Tags are stored as one space-separated string. For example, "#a
                                // #b #c" splits into three words, which are shuffled and re-joined
                                // as " #x #y #z"; trim() then drops the leading space added by the
                                // first concat.
                                String[] words = userCategories.get(position).getHashtags().split(" ");
                                shuffleArray(words);
                                String tags = "";
                                for (String s : words  )
                                {
                                    tags=tags.concat(" "+s);
                                }

                                Log.i(TAG, "Subcategory Chosen");
                                Intent intent = new Intent(mContext, ResultActivity.class);
                                intent.putExtra("hashedString", tags.trim());
                                mContext.startActivity(intent);
                            }
                        }
                }));


        // The request runs asynchronously, and the listeners above fill the list when it
        // completes. The loading dialog shows until then.
        VolleySingleton.getInstance(mContext.getApplicationContext()).addToRequestQueue(jsonObjReq);

        return view;
    }

    /**
     * Fisher–Yates shuffle in place: for each i from the last index down to 1, it swaps ar[i] with
     * a random index in [0, i], so every order is equally likely. For length 3, i=2 draws from
     * 0..2 and i=1 from 0..1. Arrays of length 0 or 1 skip the loop and are left unchanged.
     */
    private static void shuffleArray(String[] ar)
    {
        Random rnd = new Random();
        for (int i = ar.length - 1; i > 0; i--)
        {
            int index = rnd.nextInt(i + 1);
            // Simple swap
            String temp = ar[index];
            ar[index] = ar[i];
            ar[i] = temp;
        }
    }

}
