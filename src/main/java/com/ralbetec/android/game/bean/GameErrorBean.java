/*
 * Game error report that is both stored as a row through xUtils column annotations and serialized
 * with Gson under capitalized keys. The table is created with a unique index on id and time. The
 * no-argument constructor stamps the current time, while the other takes an explicit timestamp.
 * Equality and hashing cover every field except the database id, so a report compares equal to its
 * stored copy once that copy has been given a row id.
 */
package com.ralbetec.android.game.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 游戏报错实体类
 */
@Table(name = "com_ralbetec_android_game_bean_GameErrorBean", onCreated = "CREATE UNIQUE INDEX index_name ON "
        + "com_ralbetec_android_game_bean_GameErrorBean" + "(id,time)")
@Keep
public class GameErrorBean {

    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "gameid")
    @SerializedName("GameID")
    private int gameID;

    @Column(name = "vernum")
    @SerializedName("GameVerID")
    private int gameVerID;

    @Column(name = "vername")
    @SerializedName("GameVerNo")
    private String gameVerNo;

    @Column(name = "message")
    @SerializedName("Message")
    private String message;

    @Column(name = "stacktrace")
    @SerializedName("StackTrace")
    private String stackTrace;

    //游戏报错发生的时间点
    @Column(name = "time")
    private long time;

    public GameErrorBean() {
        setTime(System.currentTimeMillis());
    }

    /**
     * Keeps the given timestamp instead of the current time, so a report rebuilt from stored data
     * still records when the error happened; all other fields stay at their defaults.
     */
    public GameErrorBean(long time) {
        this.time = time;
    }

    public int getGameID() {
        return gameID;
    }

    public int getGameVerID() {
        return gameVerID;
    }

    public String getGameVerNo() {
        return gameVerNo;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public long getTime() {
        return time;
    }

    public void setGameID(int gameID) {
        this.gameID = gameID;
    }

    public void setGameVerID(int gameVerID) {
        this.gameVerID = gameVerID;
    }

    public void setGameVerNo(String gameVerNo) {
        this.gameVerNo = gameVerNo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GameErrorBean)) return false;
        GameErrorBean that = (GameErrorBean) o;
        // Objects.equals treats two null strings as equal, so two reports that both lack a stack
        // trace can still match.
        return gameID == that.gameID
                && gameVerID == that.gameVerID
                && time == that.time
                && Objects.equals(gameVerNo, that.gameVerNo)
                && Objects.equals(message, that.message)
                && Objects.equals(stackTrace, that.stackTrace);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the six fields that equals compares, so equal reports always produce the
        // same hash.
        return Objects.hash(gameID, gameVerID, time, gameVerNo, message, stackTrace);
    }

}
