/*
 * The drawer click listener passes the clicked position to showScreen. showScreen maps
 * NavigationDrawer's position constants to a new fragment instance and replaces whatever sits in
 * fragment_container. After recreation the fragment manager restores the last screen, so Home is
 * pushed only on a fresh start.
 */
package com.brareRel.HashtagAuto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

import com.brareRel.HashtagAuto.Fragments.CategoriesFragment;
import com.brareRel.HashtagAuto.Fragments.HomeFragment;
import com.brareRel.HashtagAuto.Fragments.MyHashtagsFragment;
import com.brareRel.HashtagAuto.Fragments.PopularFragment;
import com.brareRel.HashtagAuto.Fragments.TrendingFragment;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

/**
 * The launcher: builds the navigation drawer and swaps the screen chosen in it into
 * fragment_container, starting with Home.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        NavigationDrawer navigationDrawer = new NavigationDrawer(this);
        navigationDrawer.getDrawerBuilder()
                .withActivity(this)
                .withAccountHeader(navigationDrawer.getHeaderBuilder().withActivity(this).build())
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem drawerItem) {
                        // The library hands the item's position without the account header row.
                        showScreen(position);
                        // Returning false lets the drawer library go on with its own handling of
                        // the click.
                        return false;
                    }
                })
                .build();

        // After a recreation such as a rotation, the saved state already holds the shown fragment;
        // replacing it here would reset the user to Home.
        if (savedInstanceState == null) {
            showScreen(NavigationDrawer.MAIN);
        }
    }

    private void showScreen(int position) {
        Fragment fragment;
        // MAIN, and any position not listed, falls to the default HomeFragment.
        switch (position) {
            case NavigationDrawer.TRENDING:
                fragment = new TrendingFragment();
                break;
            case NavigationDrawer.MOST_TAGGED:
                fragment = new PopularFragment();
                break;
            case NavigationDrawer.CATEGORIES:
                fragment = new CategoriesFragment();
                break;
            case NavigationDrawer.MY_HASHTAGS:
                fragment = new MyHashtagsFragment();
                break;
            default:
                fragment = new HomeFragment();
        }
        // No back-stack entry is added, so drawer switches are not undone by Back. commit() runs
        // on a later main-loop pass, which is why the tests idle the looper before reading the
        // shown fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment).commit();
    }
}
