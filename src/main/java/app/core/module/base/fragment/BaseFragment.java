package app.core.module.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * view.fragment.BaseFragment for pages laid out with xUtils (@ContentView, @ViewInject), with the
 * initImmersionBar hook and isChinese.
 */
public class BaseFragment extends com.nordetor.dmgzyy.view.fragment.BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void setImmersionBar() {
        initImmersionBar();
    }

    public void initImmersionBar() {
    }

    /** Whether the text holds a CJK character. */
    public boolean isChinese(String text) {
        return text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
    }
}
