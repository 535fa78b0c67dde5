/*
 * Binds a list of saved notification records to RecyclerView rows. Each row is inflated from
 * chat_view_row, its four text views are looked up once in the ViewHolder, and onBindViewHolder
 * copies the record at that position into them. The row count is the list's size.
 */
package com.syviza.tools.voice.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One row per saved notification, with its title, text, date and time.
 */
public class ChatRecyclerViewAdapter extends RecyclerView.Adapter<ChatRecyclerViewAdapter.ViewHolder> {

    /**
     * The constructor keeps the caller's list reference, so later changes to that list show only
     * after the adapter is notified.
     */
    private List<NotificationListClass> ChatData;
    private LayoutInflater mInflater;

    ChatRecyclerViewAdapter(Context context, List<NotificationListClass> data) {
        this.mInflater = LayoutInflater.from(context);
        this.ChatData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself while the
        // parent's layout params are still applied.
        return new ViewHolder(mInflater.inflate(R.layout.chat_view_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotificationListClass item = ChatData.get(position);
        // Fields are read directly from the record; a null field shows as empty text.
        holder.noti_title.setText(item.Title);
        holder.noti_text.setText(item.Text);
        holder.noti_date.setText(item.Date);
        holder.noti_time.setText(item.Time);
    }

    @Override
    public int getItemCount() {
        return ChatData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView noti_title, noti_text, noti_date, noti_time;

        ViewHolder(View itemView) {
            super(itemView);
            noti_title = itemView.findViewById(R.id.noti_title);
            noti_text = itemView.findViewById(R.id.noti_text);
            noti_date = itemView.findViewById(R.id.noti_date);
            noti_time = itemView.findViewById(R.id.noti_time);
        }
    }
}
