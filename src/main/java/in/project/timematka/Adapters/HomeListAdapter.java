/*
 * Binds market records to grid cells. Each cell inflates item_market, and the ViewHolder keeps its
 * four TextViews. Binding writes the title, result, time span and status of the market at that
 * position.
 */
package in.project.timematka.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.project.timematka.Models.GameModel;
import in.project.timematka.R;

import java.util.ArrayList;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * The caller's list, kept by reference; the item count and binding always read its current
     * size and contents.
     */
    private final ArrayList<GameModel> mGames;

    public HomeListAdapter(Context context, ArrayList<GameModel> games) {
        mContext = context;
        mGames = games;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_market, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GameModel game = mGames.get(position);
        holder.tv_title.setText(game.getMarketTitle());
        holder.tv_result.setText(game.getWinnerNumber());
        // Concatenation joins the open and close times, so 10:00 AM and 11:00 AM show as "10:00 AM
        // - 11:00 AM"; a null time shows as the word null.
        holder.tv_times.setText(game.getOpenTime() + " - " + game.getCloseTime());
        holder.tv_status.setText(game.getGameStatus());
    }

    @Override
    public int getItemCount() {
        return mGames.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found once per inflated cell, so recycled cells bind without new lookups.
         */
        final TextView tv_title, tv_result, tv_times, tv_status;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_market_title);
            tv_result = itemView.findViewById(R.id.tv_market_result);
            tv_times = itemView.findViewById(R.id.tv_market_times);
            tv_status = itemView.findViewById(R.id.tv_market_status);
        }
    }
}
