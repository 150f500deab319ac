/*
 * Builds the configuration for a navigation drawer. It has a compact account header with a fixed
 * background image and no clickable profiles. It also has one primary item per name in the
 * nav_drawer_items string array, each paired by index with a FontAwesome icon. The builders are
 * only configured here; callers fetch them through the getters and build the drawer themselves.
 */
package com.brareRel.HashtagAuto;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.mikepenz.iconics.typeface.FontAwesome;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;

class NavigationDrawer
{

    /**
     * These five values run from 0 to 4, in the same order as the icons in navDrawerItemIcons.
     */
    public final static int MAIN            = 0;
    public final static int TRENDING        = 1;
    public final static int MOST_TAGGED     = 2;
    public final static int CATEGORIES      = 3;
    public final static int MY_HASHTAGS     = 4;

    /**
     * Static and reassigned by every constructor call, so it holds the names loaded by the most
     * recent NavigationDrawer.
     */
    public static String[] navDrawerItemNames = null;

    private static final FontAwesome.Icon[] navDrawerItemIcons = {
            FontAwesome.Icon.faw_paper_plane,
            FontAwesome.Icon.faw_signal,
            FontAwesome.Icon.faw_star,
            FontAwesome.Icon.faw_book,
            FontAwesome.Icon.faw_star
          };

    private final AccountHeaderBuilder headerBuilder;
    private final DrawerBuilder drawerBuilder;


    public NavigationDrawer(Context context)
    {
        Drawable headerBg = ContextCompat.getDrawable(context, R.drawable.hashtag_navdrawer_header_logo);
        this.headerBuilder = new AccountHeaderBuilder()
            .withHeaderBackground(headerBg)
            .withProfileImagesClickable(false)
            .withSelectionListEnabledForSingleProfile(false)
            .withCompactStyle(true)
            .withHeaderBackgroundScaleType(ImageView.ScaleType.CENTER);

        // Get names for list items from xml
        navDrawerItemNames = context.getResources().getStringArray(R.array.nav_drawer_items);

        ArrayList <IDrawerItem> navDrawerItems = new ArrayList<IDrawerItem>();

        // Pairs names and icons by index. The string array must have no more entries than the five
        // icons, or navDrawerItemIcons[i] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < navDrawerItemNames.length; i++)
        {
            navDrawerItems.add(new PrimaryDrawerItem().withName(navDrawerItemNames[i]).withIcon(navDrawerItemIcons[i]));
        }

        this.drawerBuilder = new DrawerBuilder().withDrawerItems(navDrawerItems).withTranslucentStatusBar(false).withActionBarDrawerToggle(true);
    }

    public AccountHeaderBuilder getHeaderBuilder()
    {
        return this.headerBuilder;
    }

    public DrawerBuilder getDrawerBuilder()
    {
        return this.drawerBuilder;
    }
}
