package com.brareRel.HashtagAuto.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

/**
 * Stores user categories and their hashtags in a local SQLite table.
 */
public class UserSubCategorySQLiteHelper extends SQLiteOpenHelper {


    //We'll project all columns, therefore no need to declare projection.
    private final String[] allColumns ={
            COLUMN_ID,
            COLUMN_CATEGORY_NAME,
            COLUMN_HASHTAGS
    };

    /**
     * Constants
     */
    private static final String DATABASE_NAME = "HashtagAuto";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade, which deletes every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String COLUMN_ID = "dbId";

    private static final String USER_CATEGORIES = "UserCategories";

    private static final String COLUMN_CATEGORY_NAME = "CategoryName";
    private static final String COLUMN_HASHTAGS = "Hashtags";
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * This builds "CREATE TABLE UserCategories (dbId INTEGER PRIMARY KEY,CategoryName
     * TEXT,Hashtags TEXT )". An INTEGER PRIMARY KEY aliases SQLite's rowid, so insert assigns
     * dbId.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE " +
            USER_CATEGORIES +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_CATEGORY_NAME + TEXT_TYPE + COMMA_SEP +
            COLUMN_HASHTAGS + TEXT_TYPE +
            " )";

    /**
     * Constructor
     */
    public UserSubCategorySQLiteHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * When Database is first created, run this query to create a table.
     */
    @Override
    public void onCreate(SQLiteDatabase database){
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * Upgrading between different versions will drop the entire table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        Log.d(UserSubCategorySQLiteHelper.class.getName(),
        "Upgrading database from version "
                + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // Every row is dropped and nothing is migrated. onCreate then recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + USER_CATEGORIES);
        onCreate(db);
    }

    /**
     * Adds an entry for the given UserSubCategory object to the database and returns its row ID.
     */
    public long addUserCategory(UserSubCategory userSubCategoryEntry) {
        Log.d("addUserCategory", userSubCategoryEntry.toString());

        //DB instance to writeable because we are writing.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // id is assigned by the database
        values.put(COLUMN_CATEGORY_NAME, userSubCategoryEntry.getCategoryName());
        // The id is never put into values, so the database picks it and any id set on the entry is
        // ignored.
        values.put(COLUMN_HASHTAGS, userSubCategoryEntry.getHashtags());

        // insert row, no nullColumnHack
        long id = db.insert(USER_CATEGORIES,null,values);

        //since database is open, and it's no longer needed we close it.
        db.close();

        // SQLiteDatabase.insert returns -1 if the row could not be inserted.
        return id;

    }

    /*
     *
     * Public Methods
     * AddUserCategory
     * GetUserCategory
     * GetAllUserCategories
     * UpdateUserCategory
     * DeleteUserCategory
     */
    public UserSubCategory getUserCategory(long id){

        //1. get reference to readable DB

        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query which return cursor
        Cursor cursor = db.query(USER_CATEGORIES,
                allColumns,
                " dbId = ?",// COLUMNID = ?
                new String[] { String.valueOf(id)},// arguments to match args with
                null, // Groupby
                null, // having
                null, // orderby
                null // limit
        );

        // 3. move to first mapped item, assuming cursor only has one anyway. It is false when no
        // row has this id.
        boolean found = cursor.moveToFirst();

        // 4. build userCategory object
        UserSubCategory uC = new UserSubCategory();
        // Column indexes follow allColumns: 0 is dbId, 1 is CategoryName, 2 is Hashtags. With no
        // row the object stays empty (id 0, no name, no hashtags).
        if (found) {
            uC.setId(Long.parseLong(cursor.getString(0)));
            uC.setCategoryName(cursor.getString(1));
            uC.setHashtags(cursor.getString(2));
        }

        // 5.log
        Log.d("getUserCategory(" + id + ")" ,uC.toString());

        //clean up
        cursor.close();

        // 6. return user entry
        return uC;
    }

    /**
     * This method will grab all user data from the user entries and put them into a list.
     */
    public List<UserSubCategory> getAllUserCategories(){
        // Returns an empty list when the table has no rows.
        List<UserSubCategory> userSubCategories = new LinkedList<UserSubCategory>();

        // 1. build the query
        String query = "SELECT * FROM " + USER_CATEGORIES;

        //2 get reference to writeable DB
        SQLiteDatabase db = this.getWritableDatabase();
        // SELECT * returns columns in table order, which matches the indexes read below only while
        // DATABASE_CREATE keeps the same column order.
        Cursor cursor = db.rawQuery(query,null);

        //3 go over each entry and build object, add to list.
        UserSubCategory userSubCategory;
        // moveToFirst returns false on an empty result, so the do/while body never runs on a
        // missing first row.
        if(cursor.moveToFirst()) {
            do {
                userSubCategory = new UserSubCategory();
                userSubCategory.setId(Long.parseLong(cursor.getString(0)));
                userSubCategory.setCategoryName(cursor.getString(1));
                userSubCategory.setHashtags(cursor.getString(2));

                userSubCategories.add(userSubCategory);
            } while(cursor.moveToNext()); // move to the next sql entry
        }
        // log
        Log.d("getAllUserCategories()", userSubCategories.toString());
        cursor.close();
        //return list
        return userSubCategories;
    }

    /**
     * This method will update the related database entry on call.
     * @return int = the number of rows affected
     */
    public int updateUserSubCategory(UserSubCategory uc){
        //1 get reference to DB
        SQLiteDatabase db = this.getReadableDatabase();

        //2. create ContentValues.
        ContentValues values = new ContentValues();
        // Both columns are written, so a null field on uc overwrites the stored value with NULL.
        values.put(COLUMN_CATEGORY_NAME, uc.getCategoryName());
        values.put(COLUMN_HASHTAGS, uc.getHashtags());

        //3 update
        int i = db.update(USER_CATEGORIES, // table
                values, // column/value
                COLUMN_ID + " = ?", // selections
                new String[]{String.valueOf(uc.getId())});

        //4 close
        db.close();

        Log.d("updateUserSubCategory()", uc.toString());

        // This is 0 when no row has uc's id, and at most 1 since dbId is the primary key.
        return i;
    }


    /**
     * This method should delete a given entry on call.
     */
    public void deleteUserCategory(long id){
        //1 to delete we need writable
        SQLiteDatabase db = this.getWritableDatabase();

        //2 delete entry
        db.delete(USER_CATEGORIES,
                    COLUMN_ID + " = ?",
                    new String[] { String.valueOf(id)});

        //close
        db.close();
        // This is logged even when no row matched, because the delete count is not checked.
        Log.d("deleteUserCategory()", String.valueOf(id));
    }
}
