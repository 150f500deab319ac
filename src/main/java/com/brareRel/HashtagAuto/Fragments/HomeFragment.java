/*
 * Turns free text into hashtags, and also edits the saved hashtags of a user-defined category.
 * With no arguments, Generate formats the input and opens the result screen. With an "id"
 * argument, it loads that category through the SQLite helper and relabels the button "Save";
 * clicking writes the formatted string back and replaces this screen with the custom-categories
 * list. Formatting runs in a fixed order: strip '#' and double spaces, optionally keep letters
 * only, join as one tag or one tag per word, change case, then optionally copy to the clipboard.
 * The uc field holds the category and also carries the typed text across onPause/onResume.
 */
package com.brareRel.HashtagAuto.Fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brareRel.HashtagAuto.R;
import com.brareRel.HashtagAuto.ResultActivity;
import com.brareRel.HashtagAuto.SQLite.UserSubCategory;
import com.brareRel.HashtagAuto.SQLite.UserSubCategorySQLiteHelper;
import com.brareRel.HashtagAuto.TrackedFragment;

public class HomeFragment extends TrackedFragment {
    private static final String TAG = "HomeFragment";
    private EditText text;
    private TextView textview;
    private RadioButton lower;
    private RadioButton upper;
    private RadioButton asis;
    private CheckBox autoCopy;
    private CheckBox lettersOnly;
    private CheckBox singleWord;
    private Button reset_button;
    private Button generate_button;
    /**
     * Replaced by getArguments() in onCreateView, so it is null in plain generator mode. The
     * empty-input branch of Generate relies on that null to choose between a warning toast and
     * clearing the saved tags.
     */
    private Bundle bundle = new Bundle();
    private Context mContext;
    /**
     * A default instance in generator mode, so onPause/onResume can use it without a null check.
     * In edit mode it is replaced by the row loaded from the database.
     */
    private UserSubCategory uc = new UserSubCategory();
    private String categoryName;
    /**
     * -1 marks generator mode. Generate saves to the database only when this differs from -1.
     */
    private long id = -1;
    private String hashtags;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.i(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        textview = (TextView) view.findViewById(R.id.instructionTop);
        reset_button = (Button) view.findViewById(R.id.btnReset);
        generate_button = (Button) view.findViewById(R.id.btnGenerate);
        text = (EditText) view.findViewById(R.id.userInput);
        lower = (RadioButton) view.findViewById(R.id.rbLowerCase);
        upper = (RadioButton) view.findViewById(R.id.rbUpperCase);
        asis = (RadioButton) view.findViewById(R.id.rbLeaveAsIs);
        autoCopy = (CheckBox) view.findViewById(R.id.cbAutoCopy);
        lettersOnly = (CheckBox) view.findViewById(R.id.cbLettersOnly);
        singleWord = (CheckBox) view.findViewById(R.id.cbSingleWord);

        mContext = getActivity();

        bundle = getArguments();

    // ___Access DB
        final UserSubCategorySQLiteHelper db = new UserSubCategorySQLiteHelper(mContext);
        textview.setText(R.string.str_instructionTop);
        generate_button.setText(R.string.str_hashtagauto);


    // ___Populate Lists if Custom

        if (bundle != null) {

            id = bundle.getLong("id", -1);
            // id falls back to -1 if the bundle lacks "id".
            uc = db.getUserCategory(id);

            categoryName =  uc.getCategoryName();
            hashtags = uc.getHashtags();

            Log.e(TAG, "With: "+hashtags);


            if(uc.getHashtags()!=null){
                text.setText(uc.getHashtags().replaceAll("#", ""));
            }

            Log.e(TAG, "Without: "+hashtags);

            textview.setText("Enter custom text to convert for category "+categoryName+" (without #)");
            generate_button.setText("Save");
            // onResume runs after onCreateView and sets the field again from uc with every '#'
            // removed, so that stripped text is what the user ends up seeing.
            text.setText(hashtags);
        }

    // ___Reset Listener
        reset_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btnReset) {

                    Log.i(TAG, "#reset");
                    text.setText("");
                    // Restores the defaults: leave-as-is case, auto copy on, both filters off.
                    asis.setChecked(true);
                    autoCopy.setChecked(true);
                    lettersOnly.setChecked(false);
                    singleWord.setChecked(false);
                }
            }
        });


    // ____ONCLICK LISTENER

        generate_button.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onClick(View v) {
                if (v.getId() == R.id.btnGenerate) {


                    String hashtag_string = text.getText().toString().trim();

                    String result_string = "";
                    // Input that is empty after trim() goes to the else branch, which in edit mode
                    // saves an empty hashtag string.
                    if (!hashtag_string.equals("")) {
                        // Every '#' is removed so that tags the user already typed are not
                        // doubled. replaceAll("  ", " ") merges pairs of spaces in one pass, so
                        // three spaces become two; the \\s+ split below absorbs any run that is
                        // left.
                        hashtag_string = hashtag_string.trim().replaceAll("  ", " ").replaceAll("#", "");

                        if(lettersOnly.isChecked()){
                            Log.e("letters only", "checked");
                            // Keeps only Unicode letters, separator characters (\p{Z}) and line
                            // breaks. Digits and punctuation go, so "cat's 2nd" becomes "cats nd".
                            hashtag_string = hashtag_string.replaceAll("[^\\p{L}\\p{Z}\\s]","");
                        }
                        if(singleWord.isChecked()){
                            // Single-word mode drops all spaces and line breaks, so "summer fun"
                            // becomes "#summerfun".
                            result_string="#"+hashtag_string.replaceAll("\\s","");
                        }else{

                            // Every word gets a '#' and a leading space, so "summer fun" becomes "
                            // #summer #fun". In edit mode that leading space is saved as is. Runs
                            // of spaces and line breaks separate words, and empty words are skipped.
                            String[] words = hashtag_string.split("\\s+");
                            for (String s : words) {
                                if (s.isEmpty()) continue;
                                s = "#".concat(s);
                                result_string = result_string.concat(" " + s);
                            }
                        }

                        Log.i(TAG, result_string);
                        // LETTER SPECIFICATIONS
                        if (lower.isChecked()) {
                            // With neither radio checked (leave as is), the string keeps its typed
                            // case. The case change runs after the '#' marks are added, and they
                            // are unaffected by it.
                            result_string = result_string.toLowerCase();
                        } else if (upper.isChecked()) {
                            result_string = result_string.toUpperCase();

                        }

                        if (autoCopy.isChecked()) {
                            // android.content.ClipboardManager with ClipData exists from Honeycomb
                            // (API 11). Older versions use android.text.ClipboardManager.setText.
                            // Either way the final string is copied, including the leading space
                            // of multi-word output.
                            int sdk = android.os.Build.VERSION.SDK_INT;
                            Log.e("Version:", Integer.toString(sdk));
                            if (sdk >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                android.content.ClipData clip = android.content.ClipData.newPlainText("label", result_string);
                                clipboard.setPrimaryClip(clip);
                            } else {
                                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(result_string);
                            }
                        }
                        // Edit mode: the formatted string replaces the category's hashtags in the
                        // database instead of opening the result screen.
                        if(id!=-1){


                            uc.setHashtags(result_string);
                            db.updateUserSubCategory(uc);

                            Toast  toast =  Toast.makeText(getActivity(), "Category Saved", Toast.LENGTH_SHORT);
                            // Centers the toast text only when the default toast layout has the
                            // standard message view. The null checks cover toasts built without a
                            // view (from targetSdk 30 on, and under Robolectric) and layouts without
                            // that message view.
                            TextView tv = toast.getView() == null ? null : (TextView) toast.getView().findViewById(android.R.id.message);
                            if( tv != null)
                                tv.setGravity(Gravity.CENTER);

                            toast.show();
                            goBackToWhereYouCameFrom();
                        }else{
                            Intent intent = new Intent(getActivity(), ResultActivity.class);

                            intent.putExtra("hashedString", result_string);
                            startActivity(intent);
                        }


                    } else {

                        // A null bundle means generator mode, where empty input only shows a
                        // toast. In edit mode, empty input clears the category's saved hashtags.
                        if(bundle == null){
                            Toast  toast =  Toast.makeText(getActivity(), R.string.str_userInputEmpty, Toast.LENGTH_SHORT);
                            TextView tv = toast.getView() == null ? null : (TextView) toast.getView().findViewById(android.R.id.message);
                            if( tv != null)
                                tv.setGravity(Gravity.CENTER);

                            toast.show();

                        }else{

                            uc.setHashtags("");
                            db.updateUserSubCategory(uc);
                            Toast  toast =  Toast.makeText(getActivity(), "Category Saved", Toast.LENGTH_SHORT);
                            TextView tv = toast.getView() == null ? null : (TextView) toast.getView().findViewById(android.R.id.message);
                            if( tv != null)
                                tv.setGravity(Gravity.CENTER);

                            toast.show();
                            goBackToWhereYouCameFrom();
                        }

                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the raw typed text in uc, not in the database, so onResume can put it back, for
        // example after returning from the result screen. In generator mode this writes to the
        // default instance.
        uc.setHashtags(text.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers uc having no hashtags, for example a default instance before any
        // pause. Stripping '#' turns "#a #b" into "a b" for editing.
        if(uc.getHashtags()!=null){
            text.setText(uc.getHashtags().replaceAll("#", ""));
        }
    }

    /**
     * replace() without addToBackStack, so Back does not reopen this editor after a save.
     */
    private void goBackToWhereYouCameFrom(){
        Fragment fragment = new MyHashtagsFragment();
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment).commit();
    }

}
