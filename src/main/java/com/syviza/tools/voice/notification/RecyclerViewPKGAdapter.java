/*
 * Lists notification rows as an app icon, a title and a time. onBindViewHolder reads each row's
 * fields from the list it was given. A tap reads the position back from the view tag and opens
 * NotificationListActivity with that row's package under the "keyName" extra, which that activity
 * requires.
 */
package com.syviza.tools.voice.notification;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerViewPKGAdapter extends RecyclerView.Adapter<RecyclerViewPKGAdapter.ViewHolder> {

    /**
     * The caller's list is kept as given, without a copy.
     */
    private List<NotificationListClass> ChatData;
    private LayoutInflater mInflater;
    Dialog dialog;
    ClipboardManager clipboard;
    DBHelper db;
    Context mctx;
    String today_txt = "nodate";

    RecyclerViewPKGAdapter(Context context, List<NotificationListClass> data) {
        this.mInflater = LayoutInflater.from(context);
        this.ChatData = data;
        mctx = context;
    }

    @Override
    public RecyclerViewPKGAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.noti_pkg_view_row, parent, false);
        // A new clipboard reference and DBHelper are created for each new holder and stored in
        // adapter fields.
        clipboard = (ClipboardManager) mctx.getSystemService(Context.CLIPBOARD_SERVICE);
        db = new DBHelper(mctx);
        return new RecyclerViewPKGAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewPKGAdapter.ViewHolder holder, int position) {

        // Row fields are read once per bind; only the package, title and time reach the views.
        String pkg_data = ChatData.get(position).pkg;
        String noti_title = ChatData.get(position).Title;
        String noti_txt = ChatData.get(position).Text;
        String noti_date = ChatData.get(position).Date;
        String noti_time = ChatData.get(position).Time;

        // For a package that is not installed, the icon is cleared, so a reused holder does not
        // keep the previous row's icon.
        try { Drawable icon = mctx.getPackageManager().getApplicationIcon(pkg_data);
            holder.icon_second.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) { holder.icon_second.setImageDrawable(null); }

        // Set visible on every bind, so a recycled holder always shows its row.
        holder.otherchat.setVisibility(View.VISIBLE);

        holder.Title_second_chat.setText(noti_title);
        holder.time_detail.setText(noti_time);

        // The position is stored as a tag at bind time, and the click handler reads it back. Each
        // rebind overwrites the tag, so a recycled view opens the row it currently shows.
        holder.chat_rel.setTag(position);
        holder.chat_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                String data = ChatData.get(pos).pkg;
                Intent go = new Intent(mctx, NotificationListActivity.class);
                go.putExtra("keyName", data);
                mctx.startActivity(go);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One view per entry in the caller's list.
        return ChatData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout chat_rel;
        TextView chat_txt,time_detail;
        RelativeLayout otherchat;

        ImageView icon_second;
        TextView Title_second_chat;

        ViewHolder(View itemView) {
            super(itemView);
            chat_rel = itemView.findViewById(R.id.chat_rel);
            chat_txt = itemView.findViewById(R.id.chat_txt);
            time_detail = itemView.findViewById(R.id.time_detail);
            otherchat = itemView.findViewById(R.id.otherchat);

            icon_second = itemView.findViewById(R.id.icon_second);
            Title_second_chat = itemView.findViewById(R.id.Title_second_chat);
        }
    }
}
