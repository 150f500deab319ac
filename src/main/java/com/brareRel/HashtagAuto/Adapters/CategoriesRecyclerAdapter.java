/*
 * Shows a list of UserSubCategory records as rows that display only the category name.
 * onBindViewHolder also copies each record's database id and hashtag string into the holder's
 * fields, so code holding a view holder can read them without going back to the list. The list
 * passed in is kept by reference, so a caller that changes it must call the adapter's notify
 * methods afterwards.
 */
package com.brareRel.HashtagAuto.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareRel.HashtagAuto.R;
import com.brareRel.HashtagAuto.SQLite.UserSubCategory;

import java.util.List;

public class CategoriesRecyclerAdapter extends RecyclerView.Adapter<CategoriesRecyclerAdapter.CategoriesViewHolder> {
    private static String TAG = "CategoriesRecyclerAdapter";
    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder read it directly, so any
     * index i handed to a bind must be within its current size.
     */
    private final List<UserSubCategory> categoriesList;

    public CategoriesRecyclerAdapter(List<UserSubCategory> categoriesList){
        this.categoriesList = categoriesList;
    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    @Override
    public CategoriesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //Inflate the layout, initialize the View Holder
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.categories_list_item, viewGroup, false);

        return new CategoriesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoriesViewHolder categoriesViewHolder, int i) {

        //Bind the data
        UserSubCategory so = categoriesList.get(i);

        categoriesViewHolder.dbId = so.getId();
        categoriesViewHolder.categoryName.setText(so.getCategoryName());
        categoriesViewHolder.hashtags = so.getHashtags();
    }

    public class CategoriesViewHolder extends RecyclerView.ViewHolder{
        final TextView categoryName;
        long dbId;
        String hashtags;

        public CategoriesViewHolder(View v){
            super(v);
            categoryName = (TextView) v.findViewById(R.id.categoryName);
        }
    }
}
