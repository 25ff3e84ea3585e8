/*
 * Fills a list view with one row per VideoItem. Each row is half the real screen width, shows the
 * item's title and a Glide-loaded image, and opens a Play Store details page when tapped. getView
 * inflates a fresh row on every call and reads the items list by position, so the list given to
 * the constructor is the one read at draw time.
 */
package com.dralavia.tmkoc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

    Context context;
    ArrayList<VideoItem> items;
    LayoutInflater inflater;

    public AppListAdapter(Context context, ArrayList<VideoItem> items) {
        this.context = context;
        this.items = items;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the convertView passed in is replaced, so rows
        // are never reused.
        convertView = inflater.inflate(R.layout.all_apps_items, null);

        TextView appName = convertView.findViewById(R.id.txt_app_name);
        ImageView appImg = convertView.findViewById(R.id.img_app);
        LinearLayout mainLayout = convertView.findViewById(R.id.lay_main);

        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        int width;
        // getRealSize measures the full display; if the method is missing at runtime, the catch
        // falls back to getSize.
        try {
            display.getRealSize(size);
        } catch (NoSuchMethodError err) {
            display.getSize(size);
        }
        width = size.x;

        // each item takes half of the screen width
        LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(width / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(lpView);


        appName.setText(items.get(position).getTitle());
        appName.setSelected(true);

        Glide.with(context).load(items.get(position).getVideoId()).centerCrop().into(appImg);

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The item's description is appended as the app id, so a description of
                // example.app opens the store page for the id example.app.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + items.get(position).getDescription()));
                context.startActivity(intent);
            }
        });

        return convertView;

    }

}
