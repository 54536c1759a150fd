/*
 * Shows a list of songs in a RecyclerView and narrows it by search text. It keeps the full list
 * and a filtered copy: filter rebuilds the copy from the full list, and binding and the item count
 * read only the copy. A tap reports the song's index in the full list, not its row position, to
 * the listener given to setListener, so the listener has to be set before any row is tapped. Each
 * row shows the song's title, artist, m:ss duration, image, and an icon for its play state.
 */
package com.ZaltaVo.samson.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZaltaVo.samson.Interface.RecyclerViewListener;
import com.ZaltaVo.samson.R;
import com.benkkstudio.bsmusic.ModelMusic;
import com.benkkstudio.bsmusic.MusicPlayer;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterMusic extends RecyclerView.Adapter<AdapterMusic.ViewHolder> {
    private Context context;
    /**
     * The list passed to the constructor, held by reference. Every search starts again from it,
     * and a tapped song's index is looked up in it.
     */
    private ArrayList<ModelMusic> arrayList;
    /**
     * The rows currently shown. It starts as a copy of every song, so the whole list shows before
     * any search.
     */
    private ArrayList<ModelMusic> filteredList;
    private RecyclerViewListener listener;

    public AdapterMusic(Context context, ArrayList<ModelMusic> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.filteredList = new ArrayList<>(arrayList);
    }

    public void setListener(RecyclerViewListener listener) {
        this.listener = listener;
    }

    public void filter(String text) {
        // Lower-casing both the query and the fields makes the match ignore case, so "SAMSON"
        // finds a title containing "Samson". An empty query is contained in every string, so
        // clearing the search brings back every song.
        String query = text.toLowerCase(Locale.getDefault());
        filteredList.clear();
        for (ModelMusic modelMusic : arrayList) {
            if (modelMusic.getMusicTitle().toLowerCase(Locale.getDefault()).contains(query)
                    || modelMusic.getMusicArtist().toLowerCase(Locale.getDefault()).contains(query)) {
                filteredList.add(modelMusic);
            }
        }
        // The whole list is refreshed because a new query can both add and remove rows.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ModelMusic modelMusic = filteredList.get(position);
        // The duration is a millisecond count kept as text, and text that is not a whole number
        // throws here. For example, "3500" gives 3 seconds, which shows as "0:03".
        long seconds = Long.parseLong(modelMusic.getMusicDuration()) / 1000;
        holder.textTitle.setText(modelMusic.getMusicTitle());
        holder.textArtist.setText(modelMusic.getMusicArtist());
        holder.textDuration.setText(String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60));
        Glide.with(context).load(modelMusic.getMusicImage()).into(holder.imageMusic);
        // The playing state and both skipping states share the play icon, the paused state shows
        // the pause icon, and any other state hides the icon.
        switch (modelMusic.getPlayState()) {
            case MusicPlayer.PLAYING_STATE:
            case MusicPlayer.SKIPPING_TO_PREVIOUS:
            case MusicPlayer.SKIPPING_TO_NEXT:
                holder.imageState.setImageResource(R.drawable.ic_play);
                holder.imageState.setVisibility(View.VISIBLE);
                break;
            case MusicPlayer.PAUSE_STATE:
                holder.imageState.setImageResource(R.drawable.ic_pause);
                holder.imageState.setVisibility(View.VISIBLE);
                break;
            default:
                holder.imageState.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOf maps the shown row back to the song's place in the full list. After a
                // search, row 0 can be the third song, and the listener gets 2.
                listener.onClick(arrayList.indexOf(modelMusic));
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageMusic, imageState;
        TextView textTitle, textArtist, textDuration;

        ViewHolder(View itemView) {
            super(itemView);
            imageMusic = itemView.findViewById(R.id.imageMusic);
            imageState = itemView.findViewById(R.id.imageState);
            textTitle = itemView.findViewById(R.id.textTitle);
            textArtist = itemView.findViewById(R.id.textArtist);
            textDuration = itemView.findViewById(R.id.textDuration);
        }
    }
}
