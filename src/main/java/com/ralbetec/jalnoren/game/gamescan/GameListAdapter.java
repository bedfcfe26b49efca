/*
 * Binds SimpleGameBean entries to rows that each have a label and a load button. Pressing the
 * button asks GameAccessHelper to force an update and open that game, and the outcome is only
 * logged. The adapter keeps its own copy of the list passed in, so later changes to the caller's
 * list do not show here.
 */
package com.ralbetec.jalnoren.game.gamescan;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.GameAccessHelper;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IOpenListener;

import java.util.ArrayList;
import java.util.List;

import jaygoo.library.m3u8downloader.utils.MD5Utils;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameHolder> {

    private List<SimpleGameBean> games = new ArrayList<>();

    public GameListAdapter(List<SimpleGameBean> list) {
        // A null list leaves the adapter empty, so getItemCount returns 0.
        if (list != null) {
            games.addAll(list);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GameHolder holder, int position) {
        // Each bind gives the bean a game id before it is used: the MD5 of its name, or of its URL
        // when the name is empty. In that case the row shows the URL; otherwise it shows the name
        // followed directly by the version, so name "Race" and version "1.2" show "Race1.2".
        final SimpleGameBean game = games.get(position);
        if (TextUtils.isEmpty(game.getName())) {
            game.setGameId(MD5Utils.encode(game.getUrl()));
            holder.nameView.setText(game.getUrl());
        } else {
            game.setGameId(MD5Utils.encode(game.getName()));
            holder.nameView.setText(game.getName() + game.getVersion());
        }
        holder.loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameAccessHelper.forceUpdateAndOpenGame(game, new IOpenListener() {
                    @Override
                    public void result(boolean success, String msg) {
                        L.info("自研--GameListAdapter", "加载游戏结果: " + success + "详情: " + msg);
                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public GameListAdapter.GameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false));
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    public static class GameHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public Button loadButton;

        public GameHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_game_name);
            loadButton = itemView.findViewById(R.id.btn_load);
        }
    }
}
