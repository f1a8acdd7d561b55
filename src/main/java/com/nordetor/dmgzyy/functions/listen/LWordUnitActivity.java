/*
 * Shows a list of dictation word units fetched from the server and opens the chosen unit, or a
 * payment screen when the unit is locked. onCreate sends the unit request with the current user's
 * id, and the main-thread messageHandler turns the reply rows into WordItem objects for a
 * WordUnitAdapter. Each row's image is taken from a local audio cache file when one exists and
 * from a proxy URL otherwise. Tapping a row writes unit id, book id and title into shared
 * AppConfig strings before the word list activity starts.
 */
package com.nordetor.dmgzyy.functions.listen;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gallerio.LinearGridListBinding;
import gallerio.ToolbarBinding;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.word.WordItem;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import statusbar.StatusBarUtil;

/**
 * Toolbar views and the list are taken from the view binding in injectView, and imageOptions is
 * built in onCreate, so these fields hold nothing before those calls.
 */
public class LWordUnitActivity extends BaseActivity {
  public LinearGridListBinding binding;

  public TextView titleText;

  public LinearLayout backLayout;

  public ListView listView;

  public ImageOptions imageOptions;

  @Override
  public void initImmersionBar() {
    super.initImmersionBar();
    // Reads binding.header, so the binding must already be inflated by injectView when this runs.
    StatusBarUtil.applyToolbarPadding(this,binding.header.rootToolbar);
  }

  @Override
  public void initView() {
    super.initView();
  }

  @Override
  public void injectView() {
    super.injectView();
    binding = LinearGridListBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    ToolbarBinding header = binding.header;
    this.titleText = header.subtitleView;
    this.backLayout = header.headerLayout;
    this.listView = binding.listView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Stops before any field setup or network request when the activity is not in a valid state.
    if(!isActivityValid()) {
      return;
    }

    // One shared option set, 120dp square with 5dp corners and center crop, is reused by every row
    // through getImageOptions.
    this.imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120)).setRadius(DensityUtil.dip2px(5)).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(ResourceIds.DrawableIds.placeholder).setFailureDrawableId(ResourceIds.DrawableIds.placeholder).build();
    this.titleText.setText("听写助手");
    // Resets the shared selection mode before the unit list loads.
    AppConfig.AppConfigStrings.selectMode = "0";
    // The reply is not returned here; it arrives later as a Message on messageHandler.
    AsyncHttpPost.getInstance(messageHandler).wordunits(String.valueOf(myuser.userId));
  }

  @Override
  public void setListener() {
    super.setListener();
    backLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  /**
   * Binds WordItem rows; the first row is always open, later rows need user level 1 or pay flag
   * "1".
   */
  public class WordUnitAdapter extends BaseListAdapter {
    public WordUnitAdapter(android.content.Context context, java.util.ArrayList<?> list) {
      super(context, list);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
      ViewHolder viewHolder;
      // Inflates and looks up child views only for a new row view; recycled views reuse the
      // ViewHolder stored in their tag.
      if (view == null) {
        view = layoutInflater.inflate(ResourceIds.LayoutRes.wordUnitItem, parent, false);
        ImageView imageView = view.findViewById(ResourceIds.AppResourceIds.imageView);
        TextView wordText = view.findViewById(ResourceIds.AppResourceIds.wordText);
        LinearLayout lockOverlay = view.findViewById(ResourceIds.AppResourceIds.lockOverlay);
        LinearLayout clickLayout = view.findViewById(ResourceIds.AppResourceIds.clickLayout);

        viewHolder = new ViewHolder(wordText,imageView,lockOverlay, clickLayout);

        view.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) view.getTag();
      }

      final WordItem item = (WordItem) datas.get(position);
      // Cache file name is the user id, an underscore and the item's file name under the audio
      // cache directory.
      String localPath = MyApplication.audioCacheDir + myuser.userId + "_" + item.getFileName();
      String mediaUrl = null;
      File localFile = new File(localPath);
      if (!localFile.exists()) {
        // No local copy yet, so the server audio URL gets the file name appended and is routed
        // through the application proxy.
        mediaUrl = MyApplication.getProxy().getProxyUrl(item.audioUrl+"&filename="+item.getFileName());
      } else {
        mediaUrl = localPath;
      }

      x.image().bind(viewHolder.imageView, mediaUrl, getImageOptions(LWordUnitActivity.this), new ImageLoadCallback(viewHolder));

      viewHolder.wordText.setText(item.getWord());

      // Example: level 0 with pay flag "0" shows the overlay at position 2 but hides it at
      // position 0; level 1 hides it on every row.
      if (AccountUtil.getUserLevel(LWordUnitActivity.this) != 1&&
          !AccountUtil.getPayFlag(LWordUnitActivity.this).equals("1") &&
          position>0) {
        viewHolder.lockOverlay.setVisibility(View.VISIBLE);
      } else {
        viewHolder.lockOverlay.setVisibility(View.GONE);
      }

      // The listener is set again on each bind because recycled views would otherwise keep the
      // previous row's position and item.
      viewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Repeats the overlay condition so a locked row opens the payment screen instead of the
          // unit.
          if (AccountUtil.getUserLevel(LWordUnitActivity.this) != 1&&
              !AccountUtil.getPayFlag(LWordUnitActivity.this).equals("1") &&
              position>0) {
            Intent intent = new Intent(getApplicationContext(), PayDemoActivity.class);
            startActivity(intent);
          } else {
            Intent intent = new Intent(getApplicationContext(), LWordListActivity.class);
            // The intent carries no extras; unit, book and title go into shared static strings
            // that are set before startActivity.
            AppConfig.AppConfigStrings.unitId = item.getUnitId();
            AppConfig.AppConfigStrings.bookId = item.getSelectMode();
            AppConfig.AppConfigStrings.title = item.getWord();
            startActivity(intent);
          }
        }
      });

      return view;
    }


  }

  /**
   * Bound to the main looper so the adapter can be set on the ListView straight from the reply.
   */
  public Handler messageHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message message) {
      super.handleMessage(message);
      if(message == null) {
        return ;
      }
      switch(message.what) {
        // word unit list response
        case AsyncHttpPost.HTTP_FUNC_WORDUNIT:
          JSONArray array = (JSONArray) message.obj;
          // A null array leaves the list as it is.
          if (array != null) {
            ArrayList<WordItem> contentList = new ArrayList<WordItem>();
            for (int i = 0; i < array.length(); i++) {
              WordItem item = new WordItem();
              // Each reply row is itself an array read by position: 1 is the id (0 if missing), 2
              // the word, 12 the meaning and 13 the audio URL.
              JSONArray chat = array.optJSONArray(i);
              int id = chat.optInt(1, 0);
              String word = chat.optString(2, "");
              String meaning = chat.optString(12, "");
              String audioUrl = chat.optString(13, "");
              item.setId(String.valueOf(id));
              item.setUserId(String.valueOf(myuser.userId));
              item.setWord(word);
              item.setMeaning(meaning);
              item.audioUrl = audioUrl;
              contentList.add(item);
            }

            // An empty reply sets no adapter, so no rows are shown.
            if (contentList.size() > 0) {
              getListView(LWordUnitActivity.this).setAdapter(new WordUnitAdapter(getBaseContext(), contentList));
            }
          }
          break;
        // Any other message code is treated as a failed unit request.
        default:
          ToastUtil.showToast("获取听写单元信息出错！");
          break;
      }
    }
  };

  public static class ViewHolder {
    public TextView wordText;

    public ImageView imageView;

    public LinearLayout lockOverlay;

    public LinearLayout clickLayout;

    public ViewHolder(TextView wordText, ImageView imageView, LinearLayout lockOverlay, LinearLayout clickLayout) {
      this.wordText = wordText;
      this.imageView = imageView;
      this.lockOverlay = lockOverlay;
      this.clickLayout = clickLayout;
    }
  }

  /**
   * Lets the inner handler and adapter reach the activity's list and image options.
   */
  public static ListView getListView(LWordUnitActivity activity) {
    return activity.listView;
  }

  public static ImageOptions getImageOptions(LWordUnitActivity activity) {
    return activity.imageOptions;
  }

  /**
   * Holds a row's ViewHolder; every callback, including the forwarded success, is empty, so
   * loading state changes only what the image library itself shows.
   */
  public class ImageLoadCallback implements Callback.ProgressCallback {
    public final ViewHolder viewHolder;

    public ImageLoadCallback(ViewHolder viewHolder) {
      this.viewHolder = viewHolder;
    }

    @Override
    public void onSuccess(Object obj) {
      // Casts the loaded result to a Drawable and passes it to the typed overload.
      onSuccess((Drawable) obj);
    }

    public void onSuccess(Drawable drawable) {}

    @Override
    public void onError(Throwable ex, boolean isOnCallback) { }

    @Override
    public void onCancelled(Callback.CancelledException cex) { }

    @Override
    public void onFinished() { }

    @Override
    public void onWaiting() { }

    @Override
    public void onStarted() { }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) { }
  }
}
