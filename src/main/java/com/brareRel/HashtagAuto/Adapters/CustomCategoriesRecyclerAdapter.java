/*
 * Lists the user's own categories, and gives each row three buttons. The name opens ResultActivity
 * with the category's hashtag string. The edit button swaps a HomeFragment into
 * fragment_container, with the record id as its argument. The delete button asks for confirmation,
 * then removes the record from the database and from the list. onBindViewHolder copies each
 * record's id and hashtags into the holder, and the listeners read those fields at click time, so
 * a recycled holder acts on the row it currently shows.
 */
package com.brareRel.HashtagAuto.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.brareRel.HashtagAuto.Fragments.HomeFragment;
import com.brareRel.HashtagAuto.R;
import com.brareRel.HashtagAuto.ResultActivity;
import com.brareRel.HashtagAuto.SQLite.UserSubCategory;
import com.brareRel.HashtagAuto.SQLite.UserSubCategorySQLiteHelper;

import java.util.List;

public class CustomCategoriesRecyclerAdapter extends RecyclerView.Adapter<CustomCategoriesRecyclerAdapter.CustomCategoriesViewHolder> {
    private static final String TAG = "CustomCatRecyclerAdapter";
    private final List<UserSubCategory> categoriesList;
    /**
     * Used for the fragment manager, the confirmation dialog, the database helper, the toast and
     * for starting the result activity. It must be an activity context: it is cast to
     * FragmentActivity and used to build an AlertDialog.
     */
    private final Context mContext;

    public CustomCategoriesRecyclerAdapter(List<UserSubCategory> categoriesList, Context mContext){
        this.categoriesList = categoriesList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    @Override
    public CustomCategoriesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //Inflate the layout, initialize the View Holder
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.customhashtag_list_item, viewGroup, false);

        return new CustomCategoriesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomCategoriesViewHolder customCategoriesViewHolder, int i) {

        //Bind the data
        UserSubCategory so = categoriesList.get(i);

        // The holder's listeners rely on these two fields. Skipping them would leave a recycled
        // holder pointing at an earlier row's record.
        customCategoriesViewHolder.dbId = so.getId();
        customCategoriesViewHolder.categoryName.setText(so.getCategoryName());
        customCategoriesViewHolder.hashtags = so.getHashtags();
    }

    /**
     * Removes the entry from the backing list and tells the RecyclerView which position went, so
     * only that row animates out. The position must be valid in the list, or remove throws
     * IndexOutOfBoundsException.
     */
    private void removeAt(int position) {
        this.categoriesList.remove(position);
        notifyItemRemoved(position);
    }

    public class CustomCategoriesViewHolder extends RecyclerView.ViewHolder{
        final Button categoryName;
        final Button editButton;
        final Button deleteButton;
        /**
         * Set on every bind. The edit and delete listeners both key on this id rather than on the
         * adapter position.
         */
        long dbId;
        String hashtags;

        public CustomCategoriesViewHolder(View v){
            super(v);

            //Tie layout element variables to their layout ids
            categoryName = (Button) v.findViewById(R.id.categoryName);
            editButton = (Button) v.findViewById(R.id.editButton);
            deleteButton = (Button) v.findViewById(R.id.deleteButton);

            //set an onclick listener on each individual button within the UserSubCategory in the RecyclerView
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    // HomeFragment receives the record id under the key "id". The fragment
                    // replaces whatever is in fragment_container, and the transaction is not added
                    // to the back stack.
                    bundle.putLong("id", dbId);
                    Log.e(TAG, ""+hashtags);

                    Fragment fragment = new HomeFragment();
                    fragment.setArguments(bundle);

                    // Throws ClassCastException if the adapter was built with a context that is
                    // not a FragmentActivity.
                    FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, fragment)
                            .commit();

                    Log.i("Edit button pressed: ", "List: " + getLayoutPosition());

                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    Log.i("Delete button pressed: ", "List: " + getLayoutPosition());

                    new AlertDialog.Builder(mContext)
                            .setTitle("Delete")
                            .setMessage("Are you sure you want to delete this category?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                // The database row is deleted first, then the list entry.
                                // getLayoutPosition is read only when Yes is pressed, so it is the
                                // row's position at that moment.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //Create SQLiteHelper instance
                                    UserSubCategorySQLiteHelper db = new UserSubCategorySQLiteHelper(mContext);

                                    //Delete user category record from database
                                    db.deleteUserCategory(dbId);
                                    //Delete relative UserSubCategory from list
                                    removeAt(getLayoutPosition());
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which){
                                    dialog.cancel();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                    }
            });

            categoryName.setOnClickListener(new View.OnClickListener() {
                // A null or empty tag string shows a hint instead of opening ResultActivity, which
                // would otherwise receive this string as its hashedString extra.
                @Override
                public void onClick(View v) {
                        /* Check to see if this category contains any hashtags */
                    if (hashtags == null || hashtags.equalsIgnoreCase("")) {
                        Toast.makeText(CustomCategoriesRecyclerAdapter.this.mContext, "You must add tags for this category by using the pencil icon above", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent(CustomCategoriesRecyclerAdapter.this.mContext, ResultActivity.class);
                        i.putExtra("hashedString", hashtags);
                        CustomCategoriesRecyclerAdapter.this.mContext.startActivity(i);
                    }
                }
            });
        }
    }
}
