/*
 * Builds the home screen. It reads a saved book and a banner list through AccountUtil, shows the
 * book's cover, name and grade, and fills a grid with feature tiles chosen by the book's flag
 * fields. Banner entries that pass a type and level filter become pager pages with one
 * pre-inflated view each, and a runnable advances them every five seconds through the shared
 * currentBannerIndex. Cover and banner images come from a per-user file under
 * MyApplication.cacheRoot when it exists, otherwise from a proxy cache URL. initData and
 * setListener read the view fields that injectView assigns, so injectView must run before them.
 */
package com.nordetor.dmgzyy;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import gallerio.ActivityMainBinding;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.book.BookActivity;
import com.nordetor.dmgzyy.datas.bookdatas.Book;
import com.nordetor.dmgzyy.set.SettingsActivity;
import com.nordetor.dmgzyy.user.HomeMyActivity;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.MenuItemClickListener;
import com.nordetor.dmgzyy.view.ToastUtil;

import adapter.BasePagerAdapter;
import json.JsonUtil;
import app.text.TextState;
import resources.AnimatorIds;
import app.resources3.AppResourceIds;
import app.resources3.ColorResourceIds;
import app.resources3.DrawableIds;
import resources.IconIds;
import app.resources3.LayoutRes;
import app.resources3.StringRes;

import statusbar.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MainActivity extends BaseActivity {
    /**
     * Tile backgrounds are handed out in the order tiles are added, so a background follows the
     * tile's position in the grid, not its feature. initData adds at most eleven tiles, which
     * stays within the sixteen entries.
     */
    public static final int[] menuIconIds = {
            ColorResourceIds.menuIconId1, ColorResourceIds.menuIconId2, ColorResourceIds.menuIconId3, ColorResourceIds.menuIconId4,
            ColorResourceIds.menuIconId5, ColorResourceIds.menuIconId6, ColorResourceIds.menuIconId7, ColorResourceIds.menuIconId8,
            ColorResourceIds.menuIconId9, ColorResourceIds.menuIconId10, ColorResourceIds.menuIconId11, ColorResourceIds.menuIconId12,
            ColorResourceIds.menuIconId13, ColorResourceIds.menuIconId14, ColorResourceIds.menuIconId15, ColorResourceIds.menuIconId16
    };
    public ImageView coverImage;

    public GridView menuGrid;
    public LinearLayout bookLayout;
    public TextView bookNameText;
    public TextView gradeText;
    public LinearLayout myLayout;
    public LinearLayout settingsLayout;
    public Book book;

    /**
     * Starting at zero makes the first back press always show the toast, because the current time
     * minus zero is far above one second.
     */
    public long lastBackPressTime = 0;
    public ImageOptions bannerOptions;
    public ViewPager bannerPager;
    /**
     * Holds TextState entries whose first text is the photo file name, second text the link URL
     * and thirdText the photo URL. It stays null unless initData finds banner JSON and the banner
     * flag.
     */
    public List bannerItems;
    /**
     * Shared by the auto-scroll runnable and the delayed reveal in initData. Each of them moves
     * the pager to this index.
     */
    public int currentBannerIndex = 0;
    /**
     * Kept parallel to bannerItems: the view at position i shows the item at position i.
     */
    public final List bannerViews = new ArrayList<>();
    public ActivityMainBinding binding;
    public final Handler handler = new Handler();
    /**
     * Self-rescheduling loop on the main-thread handler. It keeps running until the activity is no
     * longer alive.
     */
    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The reschedule comes after this check, so returning here ends the chain for good.
            if (!AppUtils.isActivityAlive(MainActivity.this)) {
                return;
            }
            // The next tick is queued before the index moves, so the loop keeps its five-second
            // cadence.
            handler.postDelayed(this, 5000);
            // Wraps around at the end. With three items the index goes 0, 1, 2, 0.
            if (currentBannerIndex < bannerItems.size() - 1) {
                currentBannerIndex++;
            } else {
                currentBannerIndex = 0;
            }
            // Passing false jumps straight to the page without a smooth scroll.
            bannerPager.setCurrentItem(currentBannerIndex, false);
        }
    };

    /**
     * Inflates one page layout per item with attachToRoot false, because ImagePagerAdapter adds
     * each view to the container itself. Views are appended to bannerViews, and initData calls
     * this once.
     */
    public void createBannerViews(List items) {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < items.size(); i++) {
            View view = inflater.inflate(LayoutRes.bannerPageLayout, bannerPager, false);
            bannerViews.add(view);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Options for the book cover: a fixed 40 by 60 dp size, stretched to fit, with the same
        // placeholder while loading and on failure.
        ImageOptions options = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(40), DensityUtil.dip2px(60))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(DrawableIds.placeholderIcon)
                .setFailureDrawableId(DrawableIds.placeholderIcon)
                .build();

        // Banner options have no fixed size, so pages take the pager's size. They are read later
        // by ImagePagerAdapter.instantiateItem.
        bannerOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(DrawableIds.placeholderIcon)
                .setFailureDrawableId(DrawableIds.placeholderIcon)
                .build();

        String bookjson = AccountUtil.getBookJson(this);
        // An empty stored string means no book is saved, and the cover, name and grade are left
        // untouched.
        if (!bookjson.equals("")) {
            book = JsonUtil.fromJson(bookjson, Book.class);
            // Local copy path is cacheRoot + userId + "_" + photo. For user 42 and photo a.jpg
            // this is cacheRoot followed by "42_a.jpg".
            String cover = MyApplication.cacheRoot + myuser.userId + "_" + book.getPhoto();
            File file = new File(cover);
            if (!file.exists()) {
                // Without the local file, the image loads through the proxy cache, with the photo
                // name appended to the remote URL as a filename parameter.
                cover = MyApplication.getProxyCache().getProxyUrl(book.photourl + "&filename=" + book.getPhoto());
            }
            x.image().bind(coverImage, cover, options, null);
            bookNameText.setText(book.name);
            gradeText.setText(String.format(Locale.getDefault(), "%s", book.getGrade()));
        }

        String bannerjson = AccountUtil.getBannerJson(this);
        String status = AccountUtil.getBannerFlag(this);
        boolean isBnnerShow = false;
        // Banners are built only when the stored JSON is longer than ten characters and the flag
        // equals "1". Otherwise isBnnerShow stays false and the pager is hidden below.
        if (bannerjson.length() > 10 && "1".equals(status)) {
            bannerItems = new ArrayList<>();
            JSONArray resources = null;
            // A parse failure leaves resources null, so no items are added and the pager ends up
            // hidden.
            try {
                resources = new JSONArray(bannerjson);
            } catch (JSONException ignored) {
            }
            if (resources != null) {
                for (int i = 0; i < resources.length(); i++) {
                    // Each entry is an array of photo, url, type, level and photoUrl. Missing type
                    // and level default to 1 and -1, and both defaults fail the filter.
                    JSONArray res = resources.optJSONArray(i);
                    String photo = res.optString(0, "");
                    String url = res.optString(1, "");
                    int type = res.optInt(2, 1);
                    int level = res.optInt(3, -1);
                    String photoUrl = res.optString(4, "");
                    // Keeps types 100 to 199 inclusive with level 0. Type 150 at level 0 is kept;
                    // type 200, or any level other than 0, is dropped.
                    if (type >= 100 && type < 200 && level == 0) {
                        TextState item = new TextState();
                        item.setFirstText(photo);
                        item.setSecondText(url);
                        item.thirdText = photoUrl;
                        bannerItems.add(item);
                    }
                }
            }
            if (bannerItems.size() > 0) {
                isBnnerShow = true;
                createBannerViews(bannerItems);
                ImagePagerAdapter adapter = new ImagePagerAdapter(bannerViews, bannerItems);
                bannerPager.setAdapter(adapter);
                // 隐藏过渡
                bannerPager.setVisibility(View.INVISIBLE);
                // After 500 ms the pager is revealed on the page after the one saved last time,
                // and that page is saved so the next launch moves on again. With four items, a
                // saved index of 2 gives 4 - 2 = 2 > 1, so page 3 is saved and shown. A saved
                // index of 3 gives 1, so it wraps to page 0.
                bannerPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AppUtils.isActivityAlive(MainActivity.this)) {
                            bannerPager.setVisibility(View.VISIBLE);
                            currentBannerIndex = AccountUtil.getSavedBannerIndex(MainActivity.this);
                            if (bannerItems.size() - currentBannerIndex > 1) {
                                AccountUtil.saveBannerIndex(MainActivity.this, currentBannerIndex + 1);
                                bannerPager.setCurrentItem(currentBannerIndex + 1, false);
                            } else {
                                AccountUtil.saveBannerIndex(MainActivity.this, 0);
                                bannerPager.setCurrentItem(0, false);
                            }
                        }
                    }
                }, 500);
                // The transformer is installed with reverse drawing order set to true.
                bannerPager.setPageTransformer(true, new MenuItemClickListener());
                // The first tick runs almost at once, before the 500 ms reveal, and the reveal
                // then overwrites currentBannerIndex with the saved value.
                handler.post(autoScrollRunnable);
            }
        }
        // Account type 1 forces the pager to be gone even when banner items were loaded.
        int currentAccountType = AccountUtil.getAccountType(MyApplication.getInstance());
        if (currentAccountType == 1) {
            isBnnerShow = false;
        }
        if (!isBnnerShow) {
            bannerPager.setVisibility(View.GONE);
        }

        // index moves only when a tile is added, so the added tiles take consecutive menuIconIds
        // entries.
        int index = 0;
        ArrayList items = new ArrayList<>();
        // The has_ fields are numeric strings, and any value above zero enables the tile.
        if (Integer.parseInt(book.has_word) > 0) {
            items.add(new MenuItem("\u5355\u8bcd\u8da3\u80cc", menuIconIds[index++], IconIds.wordIcon, "com.nordetor.dmgzyy.functions.word.HomeWordActivity"));
        }
        if (Integer.parseInt(book.has_textbook) > 0) {
            items.add(new MenuItem("\u8bfe\u6587\u8be6\u89e3", menuIconIds[index++], IconIds.textbookIcon, "com.nordetor.dmgzyy.functions.kewen.KewenUnit4Activity"));
        }
        if (Integer.parseInt(book.has_exer) > 0) {
            items.add(new MenuItem("\u540c\u6b65\u7ec3\u4e60", menuIconIds[index++], IconIds.exerciseIcon, "com.nordetor.dmgzyy.functions.exs.HomeExeActivity"));
        }

        if (Integer.parseInt(book.has_biji) > 0) {
            items.add(new MenuItem("\u5b66\u9738\u7b14\u8bb0", menuIconIds[index++], IconIds.bijiIcon, "com.nordetor.dmgzyy.functions.biji.HomeBijiActivity"));
        }

        // has_word gates five tiles: word, game, dictation, favourites and dictionary.
        if (Integer.parseInt(book.has_word) > 0) {
            items.add(new MenuItem("\u5355\u8bcd\u6e38\u620f", menuIconIds[index++], IconIds.gameIcon, "com.nordetor.dmgzyy.functions.game.HomeGameActivity"));
        }
        if (Integer.parseInt(book.has_word) > 0) {
            items.add(new MenuItem("\u542c\u5199\u52a9\u624b", menuIconIds[index++], IconIds.listenIcon, "com.nordetor.dmgzyy.functions.listen.LWordUnitActivity"));
        }
        // The phonetic tile also needs the user not to be flagged with hasPhoneticBlock.
        if (Integer.parseInt(book.has_yinbiao) > 0 && !myuser.hasPhoneticBlock) {
            items.add(new MenuItem("\u56fd\u9645\u97f3\u6807", menuIconIds[index++], IconIds.phoneticIcon, "com.nordetor.dmgzyy.functions.phonetic.PhoneticMainActivity"));
        }
        if (Integer.parseInt(book.has_jx) > 0) {
            items.add(new MenuItem("\u91cd\u70b9\u53e5\u578b", menuIconIds[index++], IconIds.sentenceIcon, "com.nordetor.dmgzyy.functions.sentence.UnitSentenceActivity"));
        }

        // 收藏夹
        if (Integer.parseInt(book.has_word) > 0) {
            items.add(new MenuItem("\u5355\u8bcd\u6536\u85cf", menuIconIds[index++], IconIds.scjIcon, "com.nordetor.dmgzyy.functions.scj.HomeScjActivity"));
        }
        // 错题本
        if (Integer.parseInt(book.has_exer) > 0) {
            items.add(new MenuItem("\u9519\u9898\u672c", menuIconIds[index++], IconIds.exerBookIcon, "com.nordetor.dmgzyy.functions.ctb.HomeExerBookActivity"));
        }
        if (Integer.parseInt(book.has_word) > 0) {
            items.add(new MenuItem("\u5355\u8bcd\u8bcd\u5178", menuIconIds[index++], IconIds.dictIcon, "com.nordetor.dmgzyy.functions.cidian.HomeDictActivity"));
        }
        // Each tile opens its activity by class name through MenuAdapter's click handler.
        MenuAdapter adapter = new MenuAdapter(this, items);
        menuGrid.setAdapter(adapter);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Runs after the base class's immersion setup, using the navigation root from the binding
        // that injectView created.
        StatusBarUtil.applyImmersive(this, binding.navBinding.navRoot);
    }

    @Override
    public void injectView() {
        super.injectView();
        // The binding is inflated and set as content before the fields are copied from it, so
        // later methods can read those fields.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        myLayout = binding.navBinding.myLayout;
        settingsLayout = binding.navBinding.settingsLayout;
        menuGrid = binding.menuGrid;
        bannerPager = binding.bannerPager;
        coverImage = binding.coverImage;
        bookNameText = binding.bookNameText;
        gradeText = binding.gradeText;
        bookLayout = binding.bookLayout;
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Gaps of more than one second restart the sequence. Presses at 0 ms and 800 ms exit;
        // presses at 0 ms and 1500 ms show the toast twice.
        if ((currentTime - lastBackPressTime) > 1000) {
            ToastUtil.show("\u518d\u6309\u4e00\u6b21\u9000\u51fa" + getString(StringRes.appName));
            lastBackPressTime = currentTime;
        } else {
            // Exit goes through the application object rather than only finishing this activity.
            MyApplication.getInstance().exitApp();
        }
    }

    @Override
    public void setListener() {
        bookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, BookActivity.class);
                startActivity(intent);
            }
        });
        myLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, HomeMyActivity.class);
                startActivity(intent);
            }
        });
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Stored as the row view's tag so a recycled row reuses its looked-up views instead of
     * searching them again.
     */
    public static class ViewHolder {
        public TextView titleText;
        public ImageView iconView;

        public ViewHolder(TextView title, ImageView icon) {
            this.titleText = title;
            this.iconView = icon;
        }
    }

    /**
     * className is a fully qualified activity name that is resolved by reflection when the tile is
     * clicked.
     */
    public static class MenuItem {
        public String title;
        public int backgroundRes;
        public int iconRes;
        public String className;

        public MenuItem(String title, int backgroundRes, int iconRes, String className) {
            this.title = title;
            this.backgroundRes = backgroundRes;
            this.iconRes = iconRes;
            this.className = className;
        }
    }

    /**
     * The grid adapter; the MenuItem list is kept by BaseListAdapter and read back as datas.
     */
    public class MenuAdapter extends BaseListAdapter {
        public MenuAdapter(Context context, ArrayList items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the stable id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Only a new row is inflated and given a holder. A recycled row takes its holder from
            // the tag set here.
            if (convertView == null) {
                convertView = layoutInflater.inflate(LayoutRes.menuItemLayout, parent, false);
                TextView titleText = convertView.findViewById(AppResourceIds.titleTextId);
                ImageView iconView = convertView.findViewById(AppResourceIds.iconId);
                holder = new ViewHolder(titleText, iconView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final MenuItem item = (MenuItem) datas.get(position);
            // Background, title and icon are set on every bind, so a recycled row never keeps a
            // previous tile's look.
            convertView.setBackgroundResource(item.backgroundRes);
            holder.titleText.setText(item.title);
            holder.iconView.setImageResource(item.iconRes);

            // The listener is replaced on each bind so it captures this position's item, not the
            // row's earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty class name does nothing. An unknown name prints the stack trace and
                    // opens no screen.
                    if (!TextUtils.isEmpty(item.className)) {
                        Class cls = null;
                        try {
                            cls = Class.forName(item.className);
                            Intent intent = new Intent(MainActivity.this, cls);
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * views and items must be the same length, since getCount uses views while instantiateItem
     * indexes both by position.
     */
    public class ImagePagerAdapter extends BasePagerAdapter {
        public final List views;
        public final List items;

        public ImagePagerAdapter(List views, List items) {
            this.views = views;
            this.items = items;
        }

        @Override
        public int getCount() {
            // The page count comes from the pre-inflated views, not from the item list.
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Reuses the pre-inflated view for this position and adds it to the container, so a
            // page is never inflated twice.
            View view = (View) views.get(position);
            ImageView imageView = view.findViewById(AppResourceIds.bannerImageId);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            final TextState textState = (TextState) items.get(position);
            // The local file is tried first and the proxy URL is the fallback, as for the book
            // cover in initData.
            String cover = MyApplication.cacheRoot + myuser.userId + "_" + textState.getFirstText();
            File file = new File(cover);
            if (!file.exists()) {
                cover = MyApplication.getProxyCache().getProxyUrl(textState.thirdText + "&filename=" + textState.getFirstText());
            }
            x.image().bind(imageView, cover, bannerOptions, new ImageLoadCallback(imageView));
            TextView countText = view.findViewById(AppResourceIds.pageCountId);
            // One-based counter; position 1 of 5 reads "2/5".
            countText.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, items.size()));
            container.addView(view);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(((TextState) items.get(position)).getSecondText());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    PackageManager packageManager = MyApplication.getInstance().getPackageManager();
                    // Checks that some activity can handle the VIEW intent before starting it.
                    // With none found it shows a toast instead.
                    List activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                    if (!activities.isEmpty()) {
                        startActivity(intent);
                    } else {
                        ToastUtil.show("\u60a8\u7684\u7cfb\u7edf\u6ca1\u6709\u53ef\u7528\u6d4f\u89c8\u5668\u3002");
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instance, which can be added back when the page is
            // instantiated again.
            container.removeView((View) views.get(position));
        }
    }

    /**
     * Fades the image in once it loads. Every other stage of the load is ignored.
     */
    public class ImageLoadCallback implements Callback.ProgressCallback<Drawable> {
        public final ImageView imageView;

        public ImageLoadCallback(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onSuccess(Drawable result) {
            // The animator is loaded fresh on each success and aimed at this callback's own image
            // view.
            Animator animator = AnimatorInflater.loadAnimator(getBaseContext(), AnimatorIds.fadeIn);
            imageView.invalidate();
            animator.setTarget(imageView);
            animator.start();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }
    }
}
