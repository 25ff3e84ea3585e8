/*
 * Binds VideoItem clips to rows of the favorite_list_items layout for a list view. For each
 * position, getView reuses the recycled row or inflates a new one, has Glide load the clip's
 * thumbnail, sets the title, and picks the red or white heart by looking the clip's videoId up in
 * the favorites list. The adapter keeps the caller's own lists, so each getView reads whatever
 * they hold at that moment.
 */
package com.dralavia.tmkoc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Rows of the related and "see all" lists: thumbnail, title, and the red heart when the clip is
 * in favorites (null until something was saved).
 */
public class RelatedVideosAdapter extends BaseAdapter {

    Context context;
    /**
     * favorites may be null, and isFavorite then reports every clip as not saved.
     */
    ArrayList<VideoItem> videos, favorites;
    LayoutInflater inflater;

    public RelatedVideosAdapter(Context context, ArrayList<VideoItem> videos, ArrayList<VideoItem> favorites) {
        this.context = context;
        this.videos = videos;
        this.favorites = favorites;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still carries the previous clip's image and heart, so both branches below
        // set the heart and the thumbnail is always reloaded.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.favorite_list_items, parent, false);
        }

        ImageView thumbnail = convertView.findViewById(R.id.img_profile);
        ImageView favoriteIcon = convertView.findViewById(R.id.img_favorite);
        TextView titleText = convertView.findViewById(R.id.txt_title);

        Glide.with(context).load(videos.get(position).getThumbnail()).centerCrop().into(thumbnail);
        titleText.setText(videos.get(position).getTitle());

        if (isFavorite(videos.get(position).getVideoId())) {
            favoriteIcon.setImageResource(R.drawable.ic_favorite_red);
        } else {
            favoriteIcon.setImageResource(R.drawable.ic_favorite_white_24dp);
        }

        return convertView;
    }

    /**
     * This is a linear scan by videoId. With favorites holding one clip v4102, the row for v4102
     * gets the red heart and every other row gets the white one.
     */
    private boolean isFavorite(String videoId) {
        if (favorites != null) {
            for (VideoItem favorite : favorites) {
                if (favorite.getVideoId().equals(videoId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
