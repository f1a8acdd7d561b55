package app.core.module.base;

/** view.ToastUtil under the name the drag-fill page uses. */
public class ToastUtil extends com.nordetor.dmgzyy.view.ToastUtil {
}
