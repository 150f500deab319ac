package com.brareRel.HashtagAuto.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.brareRel.HashtagAuto.R;

import java.util.List;

/**
 * Only the label is bound; the checked state belongs to the CheckBox view and stays with it when
 * rows are recycled.
 */
public class CheckableRecyclerAdapter extends RecyclerView.Adapter<CheckableRecyclerAdapter.CustomCategoriesViewHolder> {

    private static String TAG = "CategoriesRecyclerAdapter";
    private final List <String> hashtags;
    private final Context mContext;

    public CheckableRecyclerAdapter(List<String> hashtags, Context mContext)
    {
        this.hashtags = hashtags;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount()
    {
        return hashtags.size();
    }

    @Override
    public CustomCategoriesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        /* Inflate the layout, initialize the ViewHolder */
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pop_trend_list_item, viewGroup, false);
        return new CustomCategoriesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomCategoriesViewHolder customCategoriesViewHolder, int i) {

        // The text set here is the only thing that changes between rows.
        customCategoriesViewHolder.cBhashtag.setText(hashtags.get(i));

    }

    public class CustomCategoriesViewHolder extends RecyclerView.ViewHolder{
        final CheckBox cBhashtag;

        public CustomCategoriesViewHolder(View v){
            super(v);
            cBhashtag = (CheckBox) v.findViewById(R.id.hashtagString);
        }
    }
}
