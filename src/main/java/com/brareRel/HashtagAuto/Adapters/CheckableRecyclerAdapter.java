/*
 * Shows a list of hashtag strings as checkbox rows, and ticks a row when its string appears in a
 * second list of checked hashtags. Both lists are held by reference. The row count follows the
 * hashtag list alone, and the checked list is consulted again on every bind.
 */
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
 * Binds the label and the checked state, which is read from the list of checked hashtags, so a
 * recycled row shows its own state.
 */
public class CheckableRecyclerAdapter extends RecyclerView.Adapter<CheckableRecyclerAdapter.HashtagViewHolder> {

    private static String TAG = "CheckableRecyclerAdapter";
    private final List <String> hashtags;
    /**
     * Matched with List.contains, so a hashtag counts as checked only by exact, case-sensitive
     * string equality. Duplicates in either list make no difference to the tick.
     */
    private final List <String> checked;
    private final Context mContext;

    public CheckableRecyclerAdapter(List<String> hashtags, List<String> checked, Context mContext)
    {
        this.hashtags = hashtags;
        this.checked = checked;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount()
    {
        return hashtags.size();
    }

    @Override
    public HashtagViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        /* Inflate the layout, initialize the ViewHolder */
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pop_trend_list_item, viewGroup, false);
        return new HashtagViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HashtagViewHolder hashtagViewHolder, int i) {

        hashtagViewHolder.cBhashtag.setText(hashtags.get(i));
        // contains scans the checked list, so each bind costs time in proportion to that list's
        // size.
        hashtagViewHolder.cBhashtag.setChecked(checked.contains(hashtags.get(i)));

    }

    public class HashtagViewHolder extends RecyclerView.ViewHolder{
        final CheckBox cBhashtag;

        public HashtagViewHolder(View v){
            super(v);
            cBhashtag = (CheckBox) v.findViewById(R.id.hashtagString);
        }
    }
}
