/*
 * Lists the user's own categories from the local SQLite helper and lets the user add one. The
 * floating button opens a dialog asking for a name. On Ok the category is inserted, its returned
 * id is stored in the id field, and the screen is replaced by HomeFragment with that id, so the
 * new category opens straight in edit mode. init must run before populateLists, because
 * populateLists uses the context and RecyclerView that init sets. reload swaps in a fresh
 * instance, which reads the database again.
 */
package com.brareRel.HashtagAuto.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melnykov.fab.FloatingActionButton;
import com.brareRel.HashtagAuto.Adapters.CustomCategoriesRecyclerAdapter;
import com.brareRel.HashtagAuto.R;
import com.brareRel.HashtagAuto.SQLite.UserSubCategory;
import com.brareRel.HashtagAuto.SQLite.UserSubCategorySQLiteHelper;
import com.brareRel.HashtagAuto.TrackedFragment;

import java.util.List;

public class MyHashtagsFragment extends TrackedFragment {

    private static final String TAG = "MyHashtags";
    private FloatingActionButton addNewCategory;
    private Context mContext;
    private RecyclerView recList;
    List<String> myCategories;
    /**
     * Set only by the Ok handler, which reads it in goToHome right after.
     */
    private long id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_my_hashtags, container, false);

        init(view);
        populateLists(view);

        return view;
    }

    private void init(View view){
        mContext = getActivity();
        recList = (RecyclerView)view.findViewById(R.id.categoryList);
        addNewCategory = (FloatingActionButton) view.findViewById(R.id.fab);
        // Ties the button to the list so it reacts to the list's scrolling.
        addNewCategory.attachToRecyclerView(recList);


        addNewCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Log.e(TAG, "Add New Category");
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

                alert.setTitle("Categories");
                alert.setMessage("Enter your new Category Name");

                final EditText input = new EditText(mContext);
                alert.setView(input);

                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String value = input.getText().toString();

                        // The name is taken exactly as typed, without trimming or an emptiness
                        // check.
                        UserSubCategory newCategory = new UserSubCategory(value);
                        UserSubCategorySQLiteHelper db = new UserSubCategorySQLiteHelper(mContext);
                        // The value returned by addUserCategory is used as the new category's id
                        // in goToHome.
                        id = db.addUserCategory(newCategory);

                        goToHome();

                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });
                alert.show();
            }
        });
    }


    private void populateLists(View view){
        Log.i(TAG, "populateLists");
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        UserSubCategorySQLiteHelper db = new UserSubCategorySQLiteHelper(mContext);

        // Rows are read once per view creation. Later changes show only when a new instance is
        // created, which is what reload does.
        List<UserSubCategory> userCategories = db.getAllUserCategories();


        CustomCategoriesRecyclerAdapter customCategories = new CustomCategoriesRecyclerAdapter(userCategories, mContext);
        recList.setAdapter(customCategories);
    }

    /**
     * Replaces this fragment with a new instance, without a back-stack entry, so the list is
     * rebuilt from the database.
     */
    public void reload(){
        Fragment fragment = new MyHashtagsFragment();
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment).commit();
    }
    private void goToHome(){
        Fragment fragment = new HomeFragment();

        Bundle bundle = new Bundle();
        // HomeFragment reads this "id" with -1 as its default, so any value here puts it in edit
        // mode for that row.
        bundle.putLong("id",id);
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getFragmentManager();

        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment).commit();
    }


}
