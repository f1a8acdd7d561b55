package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutils.ViewFinder;

import com.nordetor.dmgzyy.view.MyGridView;
import com.zhy.view.flowlayout.FlowLayout;

/**
 * ViewBinding for this layout.
 *
 * This class provides strongly typed access to the views of the layout.
 */
public final class FlowGridBinding {

	/** Root view of this binding (the top-level FrameLayout in the layout file). */
	@NonNull public final FrameLayout rootLayout;

	/** Binding for the included header layout. */
	@NonNull public final TitleBarBinding header;

	/** View for the FlowLayout in the layout file. */
	@NonNull public final FlowLayout flowLayout;

	/** View for the MyGridView in the layout file. */
	@NonNull public final MyGridView gridView;

	/** View for the first Button in the layout file. */
	@NonNull public final Button firstButton;

	/** View for the second Button in the layout file. */
	@NonNull public final Button secondButton;

	/** View for the third Button in the layout file. */
	@NonNull public final Button thirdButton;

	/** View for the RelativeLayout in the layout file. */
	@NonNull public final RelativeLayout containerLayout;

	/**
	 * 构造函数，由 {@link #bind(View)} 调用。
	 *
	 * @param rootLayout 布局文件根视图（始终非空）
	 * @param header 包含布局的 ViewBinding
	 */
	public FlowGridBinding(@NonNull FrameLayout rootLayout, @NonNull TitleBarBinding header, @NonNull FlowLayout flowLayout, @NonNull MyGridView gridView, @NonNull Button firstButton, @NonNull Button secondButton, @NonNull Button thirdButton, @NonNull RelativeLayout containerLayout) {
		this.rootLayout = rootLayout;
		this.header = header;
		this.flowLayout = flowLayout;
		this.gridView = gridView;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.thirdButton = thirdButton;
		this.containerLayout = containerLayout;
	}

	/**
	 * 获取绑定对象的根视图（FrameLayout）。
	 *
	 * @return 布局文件的根视图（始终非空）
	 */
	@NonNull
	public FrameLayout getRoot() {
		return rootLayout;
	}

	/**
	 * 从已有View树中绑定视图，缺少必需视图时直接抛出异常。
	 *
	 * @param rootView 布局文件的根视图（FrameLayout）
	 * @return 绑定了所有视图的`FlowGridBinding`实例
	 * @throws NullPointerException 当缺少布局文件中定义的任何必需视图时抛出，错误信息包含视图的资源ID名称
	 */
	@NonNull
	public static FlowGridBinding bind(@NonNull View rootView) {
		// id always holds the resource looked up most recently. When the block below is left
		// early, the throw can then name exactly the view that was missing. Each assignment must
		// stay before its lookup.
		int id = AppResourceIds.header;
		// Any break out of this labeled block skips the return and falls through to the throw.
		// Lookups stop at the first missing view, so only one id is reported even when several
		// views are absent.
		missingId: {
		View viewHeader = ViewFinder.findChildViewById(rootView, id);
		if (viewHeader == null) {
			break missingId;
		}
		// The header's own views are bound here, before the remaining lookups. A failure inside
		// TitleBarBinding.bind therefore surfaces ahead of any check below.
		final TitleBarBinding headerBinding = TitleBarBinding.bind(viewHeader);
		id = AppResourceIds.flowLayout;
		FlowLayout flowLayout = (FlowLayout) ViewFinder.findChildViewById(rootView, id);
		if (flowLayout == null) {
			break missingId;
		}

		id = AppResourceIds.gridView;
		MyGridView gridView = (MyGridView) ViewFinder.findChildViewById(rootView, id);
		if (gridView == null) {
			break missingId;
		}

		id = AppResourceIds.firstButton;
		Button firstButton = (Button) ViewFinder.findChildViewById(rootView, id);
		if (firstButton == null) {
			break missingId;
		}

		id = AppResourceIds.secondButton;
		Button secondButton = (Button) ViewFinder.findChildViewById(rootView, id);
		if (secondButton == null) {
			break missingId;
		}

		id = AppResourceIds.thirdButton;
		Button thirdButton = (Button) ViewFinder.findChildViewById(rootView, id);
		if (thirdButton == null) {
			break missingId;
		}

		id = AppResourceIds.containerLayout;
		RelativeLayout containerLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
		if (containerLayout == null) {
			break missingId;
		}

		// The cast throws ClassCastException when rootView is not a FrameLayout. The same happens
		// for each view cast above if the type in the layout differs from the declared field type.
		return new FlowGridBinding((FrameLayout) rootView, headerBinding, flowLayout, gridView, firstButton, secondButton, thirdButton, containerLayout);
		}
		// 必需视图缺失时，格式化错误信息并抛出异常
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * 通过LayoutInflater加载关联的布局文件并创建绑定对象
	 *
	 * 此方法会实例化布局中的视图层次结构，然后调用bind(View)方法完成所有视图的查找和绑定。
	 *
	 * @param inflater 用于加载布局文件的LayoutInflater实例
	 * @param container 父容器（attachToParent 为 false 时可为null）
	 * @param attachToParent 是否将加载的布局立即添加到container父容器中（true代表立即添加，false则由调用者手动添加）
	 * @return 加载并绑定完成的FlowGridBinding实例
	 */
	@NonNull
	public static FlowGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
		// 加载资源文件中对应的布局并获取根视图
		View root = inflater.inflate(LayoutRes.flowGrid, container, false);
		// container is handed to the inflater only so the root gets LayoutParams built from its
		// layout_ attributes. Attaching happens here instead, so container must be non-null
		// whenever attachToParent is true, or addView throws NullPointerException.
		if (attachToParent) {
			// 若需要附加到父容器，则执行添加操作
			container.addView(root);
		}
		// 通过bind方法完成所有视图的绑定并返回实例
		return bind(root);
	}
}
