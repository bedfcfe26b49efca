/*
 * Deletes mini-programs off the UI thread as an AsyncTask. doInBackground calls BBGame's clearGame
 * for each id in list order and publishes the id with its result. onProgressUpdate turns each pair
 * into a success or failure callback on the UI thread, and onPostExecute sends the completion
 * callback once, after the last one.
 */
package com.ralbetec.android.game;

import android.os.AsyncTask;

import java.util.List;

/**
 * 描述：删除本地小程序（包目录、存储与本地记录，BBGame.clearGame），逐个回调结果，全部完成后回调一次。
 */
public class GameDeleteTask extends AsyncTask<Void, Object, Boolean> {

    public interface GameDeleteCallback {
        void onGameDeletedSuccess(String gameId);

        void onGameDeletedFailed(String gameId);

        void onAllGameDeletedCompleted();
    }

    private final List<String> gameIds;
    private final GameDeleteCallback callback;

    public GameDeleteTask(List<String> gameIds, GameDeleteCallback callback) {
        this.gameIds = gameIds;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // A null or empty list still ends in onPostExecute, so the caller gets only the completion
        // call.
        if (gameIds == null || gameIds.isEmpty()) {
            return true;
        }
        for (String gameId : gameIds) {
            boolean isSuccess = BBGame.getInstance().clearGame(gameId);
            // The values go out as the id at index 0 and the boxed result at index 1, and
            // onProgressUpdate casts them back in that order, so both sides must change together.
            publishProgress(gameId, isSuccess);
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        if (callback == null) {
            return;
        }
        String gameId = (String) values[0];
        if ((Boolean) values[1]) {
            callback.onGameDeletedSuccess(gameId);
        } else {
            callback.onGameDeletedFailed(gameId);
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (callback != null) {
            callback.onAllGameDeletedCompleted();
        }
    }
}
