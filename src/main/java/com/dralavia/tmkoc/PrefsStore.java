/*
 * Wraps the private SharedPreferences file TMKOC. It holds single string fields for the currently
 * chosen video, plus a favorites list stored as one JSON array under the key Favorite. The
 * favorites methods take a Context and open the file themselves, while the single-field getters
 * and setters use the prefs and editor set up by the Context constructor.
 */
package com.dralavia.tmkoc;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrefsStore {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    Context context;

    public String
            idKey = "id",
            profileImageKey = "profile_image",
            titleKey = "title",
            descriptionKey = "description",
            videoIdKey = "video_id";


    /**
     * Leaves prefs, editor and context unset, so on an instance made this way only the favorites
     * methods, which take their own Context, work.
     */
    public PrefsStore(){

    }


    public PrefsStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("TMKOC", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }


    public String getId(){
        return prefs.getString(idKey, "");
    }

    public ArrayList getFavorites(Context context) {
        SharedPreferences settings;
        List favorites;

        settings = context.getSharedPreferences("TMKOC",
                Context.MODE_PRIVATE);

        // Returns null, not an empty list, when nothing has ever been saved under Favorite, so
        // callers must check for null.
        if (settings.contains("Favorite")) {
            String jsonFavorites = settings.getString("Favorite", null);
            Gson gson = new Gson();
            VideoItem[] favoriteItems = gson.fromJson(jsonFavorites, VideoItem[].class);

            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList that
            // callers can add to and remove from.
            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList(favorites);
        } else
            return null;

        return (ArrayList) favorites;
    }

    public void removeFavorite(Context context, int pos) {

        ArrayList favorites = getFavorites(context);
        if (favorites != null) {
            Log.e("TAG_before", "f_size : " + favorites.size());
            // pos indexes the list as saved; a value outside 0 to size-1 throws
            // IndexOutOfBoundsException before anything is written.
            favorites.remove(pos);
            saveFavorites(context, favorites);
            Log.e("TAG_after", "f_size : " + favorites.size());
        }
    }

    public void addFavorite(Context context, VideoItem video) {
        List favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList();
        favorites.add(video);
        saveFavorites(context, favorites);
    }

    public void saveFavorites(Context context, List favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("TMKOC",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString("Favorite", jsonFavorites);

        // commit writes synchronously, so the new list is stored before the method returns.
        editor.commit();
    }


    public void setId(String value){
        // Each setter commits on its own, so setting five fields means five separate writes.
        editor.putString(idKey, value).commit();
    }

    public String getProfileImage(){
        return prefs.getString(profileImageKey, "");
    }

    public void setProfileImage(String value){
        editor.putString(profileImageKey, value).commit();
    }

    public String getVideoId(){
        return prefs.getString(videoIdKey, "");
    }

    public void setTitle(String value){
        editor.putString(titleKey, value).commit();
    }

    public void setDescription(String value){
        editor.putString(descriptionKey, value).commit();
    }

    public void setVideoId(String value){
        editor.putString(videoIdKey, value).commit();
    }
}
