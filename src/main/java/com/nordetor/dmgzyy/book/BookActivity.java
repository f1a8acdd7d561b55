/*
 * Lets the user pick a textbook. initData requests the book types; their reply fills the type grid
 * and asks for the first type's books, and picking a type asks for that type's books. Picking a
 * book stores its id in preferences and in the shared user object, closes every tracked activity
 * and restarts at LoginActivity.
 */
package com.nordetor.dmgzyy.book;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.login.LoginActivity;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.x;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;

/**
 * Book picker: the book types (104), the books of the chosen type (105). The picked book becomes
 * the current book, and the app starts again through LoginActivity, which loads it.
 */
public class BookActivity extends BaseActivity {
    public GridView typeGrid;
    public ListView bookList;
    public final List<String> typeNames = new ArrayList<>();
    public final ArrayList<JSONArray> books = new ArrayList<>();

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            JSONArray rows = (JSONArray) msg.obj;
            if (rows == null) {
                return;
            }
            if (msg.what == AsyncHttpPost.HTTP_FUNC_BOOK_TYPE) {
                typeNames.clear();
                for (int i = 0; i < rows.length(); i++) {
                    // Each type row's second element is the name shown and later sent back to ask
                    // for that type's books.
                    typeNames.add(rows.optJSONArray(i).optString(1, ""));
                }
                typeGrid.setAdapter(new ArrayAdapter<>(BookActivity.this, android.R.layout.simple_list_item_1, typeNames));
                // Loads the first type's books right away, so the list is filled without a tap; an
                // empty type list requests nothing.
                if (!typeNames.isEmpty()) {
                    AsyncHttpPost.getInstance(handler).book_list(typeNames.get(0));
                }
            } else if (msg.what == AsyncHttpPost.HTTP_FUNC_BOOK_LIST) {
                // The rows are kept whole, because both the click handler and BookAdapter read
                // them by position.
                books.clear();
                for (int i = 0; i < rows.length(); i++) {
                    books.add(rows.optJSONArray(i));
                }
                bookList.setAdapter(new BookAdapter(BookActivity.this, books));
            }
        }
    };

    @Override
    public void injectView() {
        super.injectView();
        setContentView(LayoutRes.bookActivity);
        typeGrid = findViewById(AppResourceIds.typeGrid);
        bookList = findViewById(AppResourceIds.bookList);
    }

    @Override
    public void initData() {
        super.initData();
        AsyncHttpPost.getInstance(handler).book_type();
    }

    @Override
    public void setListener() {
        super.setListener();
        typeGrid.setOnItemClickListener((parent, view, position, id) ->
                AsyncHttpPost.getInstance(handler).book_list(typeNames.get(position)));
        bookList.setOnItemClickListener((parent, view, position, id) -> {
            // Row element 0 is the book id; a missing id gives 0.
            int bookId = books.get(position).optInt(0, 0);
            // Saved before the restart, so the new session loads this book; setBookId also updates
            // the in-memory user for the screens still running.
            AccountUtil.saveBookId(this, String.valueOf(bookId));
            myuser.setBookId(bookId);
            MyApplication.getInstance().finishAllActivities();
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        });
    }

    /** Rows: [bookid, name, grade, photo, photourl, ...]. */
    public class BookAdapter extends BaseListAdapter<JSONArray> {
        public BookAdapter(Context context, List<JSONArray> datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view and inflates a new one only when none is given.
            if (convertView == null) {
                convertView = layoutInflater.inflate(LayoutRes.bookItem, parent, false);
            }
            JSONArray book = datas.get(position);
            ((TextView) convertView.findViewById(AppResourceIds.bookName)).setText(book.optString(1, ""));
            ((TextView) convertView.findViewById(AppResourceIds.bookGrade)).setText(book.optString(2, ""));
            // Builds the cover URL from photourl plus the photo file name, so a photourl ending in
            // ?id=3 and the photo a.jpg give ?id=3&filename=a.jpg; the image is loaded through the
            // caching proxy.
            x.image().bind((ImageView) convertView.findViewById(AppResourceIds.bookCover),
                    MyApplication.getProxy().getProxyUrl(book.optString(4, "") + "&filename=" + book.optString(3, "")));
            return convertView;
        }
    }
}
