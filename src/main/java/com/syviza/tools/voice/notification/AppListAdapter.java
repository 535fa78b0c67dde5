/*
 * Binds the installed-app rows for AppListActivity, showing name, icon, package and a checkmark
 * per row. The checkmark is set on each bind from DBHelper.CheckExist for that package and "on". A
 * tap on a row's checkbox flips the checkmark and writes "on" or "off" for the package. Unchecking
 * also calls AppListActivity.setuncheckmark, so the activity must have been created first.
 */
package com.syviza.tools.voice.notification;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from listStorage. Each row's checkmark is read from the database by the row's package,
 * and a tap writes to that same package.
 */
public class AppListAdapter extends BaseAdapter {
    /**
     * Position of the last tapped row, read from the checkbox tag at click time.
     */
    int tagsetpos = -1;
    ArrayList<CustomeListClass> Datalist;
    public List<AppList> listStorage;
    Activity mcontext;
    public LayoutInflater layoutInflater;
    DBHelper db;
    Animation objAnimation;

    int settonenumber = 10;

    public AppListAdapter(Activity mcontext, List<AppList> customizedListView, ArrayList<CustomeListClass> Listclass) {
        layoutInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listStorage = customizedListView;
        this.mcontext = mcontext;
        Datalist = Listclass;
    }

    @Override
    public int getCount() {
        // The row count follows listStorage alone, whatever Datalist holds.
        return listStorage.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the AppList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder listViewHolder;
        if (convertView == null) {
            listViewHolder = new ViewHolder();

            // db is set only on this inflate path; the first bind always inflates, so db exists
            // before any recycled bind reads it.
            convertView = layoutInflater.inflate(R.layout.item_app_list, parent, false);
            objAnimation = AnimationUtils.loadAnimation(mcontext, R.anim.button_push);
            db = new DBHelper(mcontext);
            listViewHolder.textInListView = convertView.findViewById(R.id.list_app_name);
            listViewHolder.imageInListView = convertView.findViewById(R.id.app_icon);
            listViewHolder.packageInListView = convertView.findViewById(R.id.app_package);
            listViewHolder.checkboxrel_dialog = convertView.findViewById(R.id.checkboxrel_dialog);
            listViewHolder.donecheckbtn_dialog = convertView.findViewById(R.id.donecheckbtn_dialog);
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }
        listViewHolder.textInListView.setText(listStorage.get(position).getName());
        listViewHolder.imageInListView.setImageDrawable(listStorage.get(position).getIcon());
        listViewHolder.packageInListView.setText(listStorage.get(position).getPackages());
        // The tag carries the current position, so a recycled view's click reaches the row now
        // shown.
        listViewHolder.checkboxrel_dialog.setTag(position);
        String s = listStorage.get(position).getPackages();
        try {
            // On an exception the checkmark keeps the visibility left from the recycled row.
            Boolean chk = db.CheckExist(s, "on");
            if (chk) {
                listViewHolder.donecheckbtn_dialog.setVisibility(View.VISIBLE);
            } else {
                listViewHolder.donecheckbtn_dialog.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // A new listener is set on every bind, so each click acts on this holder and the position
        // in the tag.
        final ViewHolder clickHolder = listViewHolder;
        listViewHolder.checkboxrel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagsetpos = (int) v.getTag();
                if (clickHolder.donecheckbtn_dialog.getVisibility() == View.VISIBLE) {
                    clickHolder.donecheckbtn_dialog.setVisibility(View.GONE);
                    String pkg = listStorage.get(tagsetpos).getPackages();
                    db.UpdateDATAItem(pkg, "off");
                    // One unchecked row means not all are marked, so mark-all is cleared.
                    AppListActivity.setuncheckmark();
                } else {
                    clickHolder.donecheckbtn_dialog.setVisibility(View.VISIBLE);
                    String pkg = listStorage.get(tagsetpos).getPackages();
                    // Checking a row leaves mark-all as it is, even if every row is now on.
                    db.UpdateDATAItem(pkg, "on");
                }
            }
        });
        return convertView;
    }

    class ViewHolder {

        TextView textInListView;
        ImageView imageInListView;
        TextView packageInListView;

        RelativeLayout checkboxrel_dialog;
        ImageView donecheckbtn_dialog;
    }

}
