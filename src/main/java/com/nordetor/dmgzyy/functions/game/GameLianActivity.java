/*
 * Requests the unit's word rows in initData. handler turns each row into two tiles that share the
 * row index as their key, shuffles them and sets TileAdapter on the grid. Every tile view sends
 * its taps to tap(), which keeps the first pick in picked, clears a matching pair, counts left
 * down and redraws the grid. Until the reply arrives the grid has no adapter, so no tile can be
 * tapped.
 */
package com.nordetor.dmgzyy.functions.game;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gallerio.GridPageBinding;

import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.DensityUtil2;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import statusbar.StatusBarUtil;

/**
 * 连连看: the unit's words (gamewords, reply 154) as shuffled tiles, each word once in English and
 * once in Chinese. Tapping the two tiles of one word clears them; the game ends when all are
 * cleared.
 */
public class GameLianActivity extends BaseActivity {
    public GridPageBinding binding;
    /** Tiles as {word index, text}; a cleared tile's text is null. */
    public List<String[]> tiles = new ArrayList<>();
    /**
     * Position in tiles of the tile waiting for its partner; -1 means no tile is picked.
     */
    public int picked = -1;
    /**
     * Pairs still on the board. It is set to the row count, so 5 rows give 10 tiles and the title
     * shows 完成！ after the fifth match.
     */
    public int left;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A reply under any other message code is treated like an empty one.
            JSONArray rows = msg.what == AsyncHttpPost.HTTP_FUNC_GAMEWORDS ? (JSONArray) msg.obj : null;
            if (rows == null || rows.length() == 0) {
                ToastUtil.showToast("未获取到单词！");
                return;
            }
            // Each row: [0] word id, [1] English, [2] Chinese ("|" = line break).
            for (int i = 0; i < rows.length(); i++) {
                JSONArray row = rows.optJSONArray(i);
                // The key is the row index, not the text, so only the two tiles of one row match;
                // row 3 yields {"3", English} and {"3", Chinese}.
                tiles.add(new String[]{String.valueOf(i), row.optString(1, "")});
                tiles.add(new String[]{String.valueOf(i), row.optString(2, "").replace("|", "\n")});
            }
            // The shuffle runs once all tiles are added, so both languages end up mixed across the
            // grid.
            Collections.shuffle(tiles);
            left = rows.length();
            binding.gridView.setAdapter(new TileAdapter());
        }
    };

    @Override
    public void injectView() {
        binding = GridPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void initImmersionBar() {
        StatusBarUtil.setStatusBarPadding(this, binding.toolbarBinding.titleBar);
    }

    @Override
    public void initData() {
        binding.toolbarBinding.subtitleView.setText(getIntent().getStringExtra("unit_name"));
        AsyncHttpPost.getInstance(handler).gamewords(getIntent().getStringExtra("unit_id"));
    }

    @Override
    public void setListener() {
        binding.toolbarBinding.headerLayout.setOnClickListener(v -> finish());
    }

    /** A tap picks a tile; a second tap on the other tile of the same word clears both. */
    public void tap(int position) {
        String[] tile = tiles.get(position);
        // Taps on a cleared tile, or on the tile already picked, do nothing, so the pick survives.
        if (tile[1] == null || position == picked) return;
        if (picked < 0) {
            picked = position;
        } else if (tiles.get(picked)[0].equals(tile[0])) {
            tiles.get(picked)[1] = null;
            tile[1] = null;
            picked = -1;
            left--;
            playRightAudio();
            if (left == 0) binding.toolbarBinding.titleView.setText("完成！");
        } else {
            // A wrong second tile also drops the first pick, so the next tap starts a new pair.
            picked = -1;
            playErrorAudio();
        }
        ((TileAdapter) binding.gridView.getAdapter()).notifyDataSetChanged();
    }

    public class TileAdapter extends BaseListAdapter<String[]> {
        public TileAdapter() {
            super(GameLianActivity.this, tiles);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tile = convertView == null ? new TextView(GameLianActivity.this) : (TextView) convertView;
            tile.setMinHeight(DensityUtil2.dip2px(GameLianActivity.this, 64));
            tile.setGravity(Gravity.CENTER);
            tile.setText(datas.get(position)[1]);
            // A cleared tile stays in place as an invisible cell, so later tiles keep their
            // positions and still index into tiles.
            tile.setVisibility(datas.get(position)[1] == null ? View.INVISIBLE : View.VISIBLE);
            tile.setBackgroundColor(position == picked ? Color.parseColor("#90CAF9") : Color.parseColor("#ECEFF1"));
            // The listener is bound on every call because a reused view would otherwise tap its
            // old position.
            tile.setOnClickListener(v -> tap(position));
            return tile;
        }
    }
}
