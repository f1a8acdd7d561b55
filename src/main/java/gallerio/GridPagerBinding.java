package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutils.ViewFinder;

import com.nordetor.dmgzyy.view.MyGridView;

/**
 * ViewBinding for this layout.
 *
 * This class provides strongly typed access to the views of the layout.
 */
public final class GridPagerBinding {

	/** Root view of this binding (the top-level LinearLayout in the layout file). */
	@NonNull public final LinearLayout rootLayout;

	/** Binding for the included header layout. */
	@NonNull public final TitleBarBinding header;

	/** View for the MyGridView in the layout file. */
	@NonNull public final MyGridView gridView;

	/** View for the TextView in the layout file. */
	@NonNull public final TextView titleText;

	/** View for the ViewPager in the layout file. */
	@NonNull public final ViewPager pager;

	/**
	 * 构造函数，由 {@link #bind(View)} 调用。
	 *
	 * @param rootLayout 布局文件根视图（始终非空）
	 * @param header 包含布局的 ViewBinding
	 */
	public GridPagerBinding(@NonNull LinearLayout rootLayout, @NonNull TitleBarBinding header, @NonNull MyGridView gridView, @NonNull TextView titleText, @NonNull ViewPager pager) {
		this.rootLayout = rootLayout;
		this.header = header;
		this.gridView = gridView;
		this.titleText = titleText;
		this.pager = pager;
	}

	/**
	 * 获取绑定对象的根视图（LinearLayout）。
	 *
	 * @return 布局文件的根视图（始终非空）
	 */
	@NonNull
	public LinearLayout getRoot() {
		return rootLayout;
	}

	/**
	 * 从已有View树中绑定视图，缺少必需视图时直接抛出异常。
	 *
	 * @param rootView 布局文件的根视图（LinearLayout）
	 * @return 绑定了所有视图的`GridPagerBinding`实例
	 * @throws NullPointerException 当缺少布局文件中定义的任何必需视图时抛出，错误信息包含视图的资源ID名称
	 */
	@NonNull
	public static GridPagerBinding bind(@NonNull View rootView) {
		// id always holds the resource looked up most recently, so the throw after the block names
		// the missing view. Any break skips the return, and only the first missing view is
		// reported.
		int id = AppResourceIds.header;
		missingId: {
		View viewHeader = ViewFinder.findChildViewById(rootView, id);
		if (viewHeader == null) {
			break missingId;
		}
		// The header's own views are bound before the remaining lookups.
		final TitleBarBinding headerBinding = TitleBarBinding.bind(viewHeader);
		id = AppResourceIds.gridView;
		MyGridView gridView = (MyGridView) ViewFinder.findChildViewById(rootView, id);
		if (gridView == null) {
			break missingId;
		}

		// The field is titleText, but the resource looked up is pagerTitleText. A missing view is
		// reported under the pagerTitleText resource name.
		id = AppResourceIds.pagerTitleText;
		TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
		if (titleText == null) {
			break missingId;
		}

		id = AppResourceIds.pager;
		ViewPager pager = (ViewPager) ViewFinder.findChildViewById(rootView, id);
		if (pager == null) {
			break missingId;
		}

		// The cast throws ClassCastException unless rootView is a LinearLayout. Argument order
		// must match the constructor's parameters.
		return new GridPagerBinding((LinearLayout) rootView, headerBinding, gridView, titleText, pager);
		}
		// 必需视图缺失时，格式化错误信息并抛出异常
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * 通过LayoutInflater加载关联的布局文件并创建绑定对象（不附加到父容器）
	 *
	 * @param inflater 用于加载布局文件的LayoutInflater实例
	 * @return 加载并绑定完成的GridPagerBinding实例
	 */
	@NonNull
	public static GridPagerBinding inflate(@NonNull LayoutInflater inflater) {
		// With a null container the root's layout_ attributes are not turned into LayoutParams
		// until the caller adds it to a parent.
		return inflate(inflater, null, false);
	}

	/**
	 * 通过LayoutInflater加载关联的布局文件并创建绑定对象
	 *
	 * 此方法会实例化布局中的视图层次结构，然后调用bind(View)方法完成所有视图的查找和绑定。
	 *
	 * @param inflater 用于加载布局文件的LayoutInflater实例
	 * @param container 父容器（attachToParent 为 false 时可为null）
	 * @param attachToParent 是否将加载的布局立即添加到container父容器中（true代表立即添加，false则由调用者手动添加）
	 * @return 加载并绑定完成的GridPagerBinding实例
	 */
	@NonNull
	public static GridPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
		// 加载资源文件中对应的布局并获取根视图
		View root = inflater.inflate(LayoutRes.gridPager, container, false);
		// container is handed to the inflater only for LayoutParams; attaching is done here.
		// container must be non-null whenever attachToParent is true.
		if (attachToParent) {
			// 若需要附加到父容器，则执行添加操作
			container.addView(root);
		}
		// 通过bind方法完成所有视图的绑定并返回实例
		return bind(root);
	}
}
