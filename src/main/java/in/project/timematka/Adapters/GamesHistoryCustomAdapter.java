/*
 * Turns a list of bet history records into RecyclerView rows. Each row inflates item_game_history
 * once, and its ViewHolder keeps the row's five TextViews. Binding copies the five strings of the
 * record at that position into those views unchanged.
 */
package in.project.timematka.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.project.timematka.Models.GameHistoryModel;
import in.project.timematka.R;

import java.util.ArrayList;

public class GamesHistoryCustomAdapter extends RecyclerView.Adapter<GamesHistoryCustomAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller's later edits to the list reach getItemCount
     * and binding. RecyclerView redraws only after the caller notifies the adapter.
     */
    private final ArrayList<GameHistoryModel> dataSet;
    private final Context mContext;

    public GamesHistoryCustomAdapter(ArrayList<GameHistoryModel> data, Context context) {
        dataSet = data;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout parameters.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_game_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // No prefix or formatting is added here, so any label text must already be part of the
        // model's strings.
        GameHistoryModel bet = dataSet.get(position);
        holder.tv_type.setText(bet.getType());
        holder.tv_game.setText(bet.getGameType());
        holder.tv_date.setText(bet.getDateTime());
        holder.tv_digit.setText(bet.getDigit());
        holder.tv_points.setText(bet.getPoints());
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated row in the constructor, so rebinding a recycled row searches
         * for no views.
         */
        final TextView tv_type, tv_game, tv_date, tv_digit, tv_points;

        ViewHolder(View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_history_type);
            tv_game = itemView.findViewById(R.id.tv_history_game);
            tv_date = itemView.findViewById(R.id.tv_history_date);
            tv_digit = itemView.findViewById(R.id.tv_history_digit);
            tv_points = itemView.findViewById(R.id.tv_history_points);
        }
    }
}
