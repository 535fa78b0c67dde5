/*
 * Shows the stored events as rows in a RecyclerView and sends the user's row actions back to the
 * database. Each bind fills the row with the event's title, times and date, and sets its on/off
 * switch. Toggling the switch rewrites that event with "on" or "off". Tapping the row opens
 * EditTaskActivity with the event's fields, and the delete icon opens a confirmation dialog that
 * deletes by row id. onCreateViewHolder creates the button animation and the database helper, so
 * the listeners and opendialog depend on at least one row having been created.
 */
package com.syviza.tools.voice.notification;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.suke.widget.SwitchButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Binds each event in EventData to a row. List positions pick rows, while the database is addressed
 * by the numeric row_id_Event string.
 */
public class EventRecyclerViewAdapter extends RecyclerView.Adapter<EventRecyclerViewAdapter.ViewHolder> {
    /**
     * Row positions, which each bind stores in view tags, index into this list.
     */
    private List<EventListClass> EventData;
    Context mctx;
    Dialog dialog;
    /**
     * Assigned in onCreateViewHolder, so this stays null until the first row is created; each new
     * holder replaces it with a fresh instance.
     */
    Animation objAnimation;
    /**
     * Also assigned on every onCreateViewHolder call; the switch listener and the delete dialog
     * both write through this helper.
     */
    DBHelper db;


    private LayoutInflater mInflater;

    // data is passed into the constructor
    EventRecyclerViewAdapter(Context context, List<EventListClass> Data) {
        this.mInflater = LayoutInflater.from(context);
        this.EventData = Data;
        mctx = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.event_view_row, parent, false);
        objAnimation = AnimationUtils.loadAnimation(mctx, R.anim.button_push);
        db = new DBHelper(mctx);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String event_name = EventData.get(position).Event_name;
        String start_time_Event = EventData.get(position).Start_time_Event;
        String end_time_Event = EventData.get(position).End_time_Event;
        String Date_Event = EventData.get(position).Date_Event;
        String onoff = EventData.get(position).onoff;

        // Date_Event holds either the exact lowercase word "daily" or a dd-MM-yyyy date, and only
        // the dated form uses the separate month view.
        if (Date_Event.equals("daily")) {
                holder.Date_event.setText("Daily");
                holder.month.setVisibility(View.GONE);
            } else {
            holder.month.setVisibility(View.VISIBLE);
             SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
             Date date = null;
             try {
               date = format.parse(Date_Event);
             } catch (ParseException e) {
                e.printStackTrace();
             }
            // Reformatting to "dd MMM yyyy" and splitting on spaces puts the day in Date_event and
            // the short month name in month, and drops the year. For example, "07-11-yyyy" shows
            // "07" and the default locale's short name for November.
            String[] temp_data = new SimpleDateFormat("dd MMM yyyy").format(date).split(" ");
               holder.Date_event.setText(temp_data[0]);
              holder.month.setText(temp_data[1]);
            }

        // Any value other than "on", including "off", leaves the switch unchecked. The state is
        // set without the animation, whose end reports to the listener of the row bound by then.
        holder.switch_button.setEnableEffect(false);
        if (onoff.equals("on")) {
            holder.switch_button.setChecked(true);
        } else {
            holder.switch_button.setChecked(false);
        }
        holder.switch_button.setEnableEffect(true);
        holder.otherchat.setVisibility(View.VISIBLE);
        holder.Title_Event.setText(event_name);
        holder.start_time.setText(start_time_Event);
        holder.end_time.setText(end_time_Event);

        //switch button begin
        holder.switch_button.setTag(position);
        holder.switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                int pos = (int) view.getTag();
                // The id is stored as a string and parsed here; a non-numeric id throws
                // NumberFormatException.
                int row_ids = Integer.parseInt(EventData.get(pos).row_id_Event);
                String event_names = EventData.get(pos).Event_name;
                String start_time_Events = EventData.get(pos).Start_time_Event;
                String end_time_Events = EventData.get(pos).End_time_Event;
                String Date_Events = EventData.get(pos).Date_Event;
                // The whole event is written back with its current fields, and only the on/off
                // value changes.
                if (isChecked) {
                    db.UpdateDATAItem_EVENT(row_ids,event_names,start_time_Events,end_time_Events,Date_Events,"on");
                } else {
                    db.UpdateDATAItem_EVENT(row_ids,event_names,start_time_Events,end_time_Events,Date_Events,"off");
                }
            }

        });
        holder.chat_rel.setTag(position);
        holder.chat_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                // Unlike the switch and delete handlers, this passes the id on unparsed, as the
                // string extra "idpos".
                String row_ids = EventData.get(pos).row_id_Event;
                String event_names = EventData.get(pos).Event_name;
                String start_time_Events = EventData.get(pos).Start_time_Event;
                String end_time_Events = EventData.get(pos).End_time_Event;
                String Date_Events = EventData.get(pos).Date_Event;
                Intent reminder_intent = new Intent(mctx, EditTaskActivity.class);
                reminder_intent.putExtra("idpos", row_ids);
                reminder_intent.putExtra("Title", event_names);
                reminder_intent.putExtra("start_time", start_time_Events);
                reminder_intent.putExtra("end_time", end_time_Events);
                reminder_intent.putExtra("date", Date_Events);
                mctx.startActivity(reminder_intent);
            }
        });

        holder.delete_btn.setTag(position);
        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos= (int) view.getTag();
                // The id is parsed now but sent to the database only if the user confirms in the
                // dialog.
                int row_id = Integer.parseInt(EventData.get(pos).row_id_Event);

                opendialog(row_id);


            }
        });


    }

    // total number of rows
    @Override
    public int getItemCount() {
        return EventData.size();
    }


    /**
     * Looks up each row's views once, so later binds reuse them without searching the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout chat_rel;
        TextView Title_Event, Date_event, start_time, month, end_time;
        SwitchButton switch_button;
        ImageView delete_btn;
        RelativeLayout otherchat;


        ViewHolder(View itemView) {
            super(itemView);
            chat_rel = itemView.findViewById(R.id.chat_rel);
            Title_Event = itemView.findViewById(R.id.Title_Event);
            Date_event = itemView.findViewById(R.id.Date_event);
            month = itemView.findViewById(R.id.month);
            start_time = itemView.findViewById(R.id.start_time);
            end_time = itemView.findViewById(R.id.end_time);
            switch_button = itemView.findViewById(R.id.switch_button);
            otherchat = itemView.findViewById(R.id.otherchat);
            delete_btn = itemView.findViewById(R.id.delete_btn);


        }


    }



    /**
     * Builds a new dialog on every call and keeps it in the shared dialog field, which both button
     * handlers dismiss.
     */
    public void opendialog(final int rowId) {
        dialog = new Dialog(mctx, R.style.TransparentBackground);
        dialog.setContentView(R.layout.delete_dialog);
        final TextView save_btn, No_btn;
        No_btn = dialog.findViewById(R.id.No_btn);
        save_btn = dialog.findViewById(R.id.save_btn);
        No_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only plays the push animation and closes the dialog, leaving the
                // database unchanged.
                v.startAnimation(objAnimation);

                dialog.dismiss();
            }
        });

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                // Deletes by database row id, then makes every visible row rebind from EventData
                // before calling ModeSettingActivity.reset with the adapter's context.
                db.DeleteDataItem(rowId);
                notifyDataSetChanged();
                ModeSettingActivity.reset(mctx);

                dialog.dismiss();
            }
        });
        dialog.show();

    }

}
