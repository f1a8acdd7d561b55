package adapter;

import androidx.viewpager.widget.PagerAdapter;

/** The pager adapter that the app's view pagers extend. */
public abstract class BasePagerAdapter extends PagerAdapter {
}
