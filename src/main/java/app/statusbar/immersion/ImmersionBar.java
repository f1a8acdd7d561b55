package app.statusbar.immersion;

import androidx.fragment.app.Fragment;

/** The status bar library (com.gyf.barlibrary.ImmersionBar) under the name the drag-fill page uses. */
public class ImmersionBar {
    private final com.gyf.barlibrary.ImmersionBar bar;

    private ImmersionBar(com.gyf.barlibrary.ImmersionBar bar) { this.bar = bar; }

    public static ImmersionBar with(Fragment fragment) { return new ImmersionBar(com.gyf.barlibrary.ImmersionBar.with(fragment)); }

    /** The stand-in library draws no status bar, so its font colour and fitting are not kept. */
    public ImmersionBar statusBarDarkFont(boolean dark) { return this; }

    public ImmersionBar fitsSystemWindows(boolean fits) { return this; }

    public void init() { bar.init(); }
}
