/*
 * Shows a list of games decoded from the JSON array in the "content" intent extra, which
 * GameScanImpl fills with the scanned code's text. onCreate inflates the layout, then initView
 * parses the extra and hands the list to a GameListAdapter. Each row of that adapter offers a load
 * button, and the back button closes the screen.
 */
package com.ralbetec.jalnoren.game.gamescan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ToastUtil;

import java.util.List;

public class GameListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        initView();
        parseGameList();
    }

    private RecyclerView recyclerView;

    private void initView() {
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new GameListAdapter(parseGameList()));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private List<SimpleGameBean> parseGameList() {
        // A missing or empty extra gives null, which GameListAdapter treats as an empty list.
        String json = getIntent().getStringExtra("content");
        L.debug("自研--GameListActivity", "---------------------------");
        L.print(json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any parse failure, such as text that is not a JSON array of game objects, shows the
            // raw text in a toast and also returns null.
            return GsonUtils.fromJson(json, new TypeToken<List<SimpleGameBean>>(){}.getType());
        } catch (Exception e) {
            ToastUtil.showToast(this, "解析失败:json为 : " + json);
            L.printException("自研--GameListActivity", e);
        }
        return null;
    }
}
