/*
 * Gives typed access to the views of a media detail layout: an included title bar, buttons,
 * images, texts, layouts, a scroll view and a video view. inflate builds the view tree from
 * LayoutRes.mediaDetail without attaching it, optionally adds it to the given container, then
 * hands the root to bind. bind searches the root for each required view by resource ID in a fixed
 * order, wraps the header view in TitleBarBinding, and calls the constructor only when every
 * lookup succeeds. The instance keeps final references, and getRoot returns the same LinearLayout
 * that bind received.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutils.ViewFinder;

/**
 * 视图绑定类，提供对布局中各视图的类型安全访问。
 */
public final class MediaDetailBinding {

	/** 根视图（LinearLayout） */
	@NonNull public final LinearLayout rootLayout;

	/** 头部视图绑定（TitleBarBinding） */
	@NonNull public final TitleBarBinding header;

	/**
	 * Set only through the constructor; bind fills it with the view found under
	 * AppResourceIds.actionButton, the first lookup after the header.
	 */
	@NonNull public final Button actionButton;

	@NonNull public final ImageView coverImage;

	@NonNull public final ImageView thumbnailImage;

	@NonNull public final ImageView posterImage;

	@NonNull public final LinearLayout infoLayout;

	@NonNull public final LinearLayout tagLayout;

	@NonNull public final LinearLayout contentLayout;

	@NonNull public final TextView titleText;

	@NonNull public final TextView subtitleText;

	@NonNull public final TextView durationText;

	/**
	 * One of three ImageView icon fields; each is looked up under its own ID, so swapping two IDs
	 * in bind would silently swap which views these fields point at.
	 */
	@NonNull public final ImageView playIcon;

	@NonNull public final ImageView shareIcon;

	@NonNull public final ImageView favoriteIcon;

	@NonNull public final LinearLayout actionsLayout;

	@NonNull public final LinearLayout detailLayout;

	@NonNull public final LinearLayout ratingLayout;

	@NonNull public final TextView ratingText;

	@NonNull public final TextView viewCountText;

	@NonNull public final TextView authorText;

	/**
	 * The only RelativeLayout in this binding; its lookup casts to RelativeLayout, so a
	 * differently typed view with this ID fails in bind with a cast error.
	 */
	@NonNull public final RelativeLayout bottomBar;

	@NonNull public final LinearLayout playerLayout;

	@NonNull public final ImageView closeIcon;

	@NonNull public final ScrollView scrollView;

	@NonNull public final LinearLayout descriptionLayout;

	/**
	 * Looked up last in bind, so if only this view is missing, every other lookup has already run
	 * before the exception names this ID.
	 */
	@NonNull public final VideoView videoView;

	/**
	 * 构造函数，由 {@link #bind(View)} 调用。
	 *
	 * @param rootLayout 根LinearLayout（始终非空）
	 * @param header 包含布局的ViewBinding
	 */
	public MediaDetailBinding(@NonNull LinearLayout rootLayout, @NonNull TitleBarBinding header, @NonNull Button actionButton, @NonNull ImageView coverImage, @NonNull ImageView thumbnailImage, @NonNull ImageView posterImage, @NonNull LinearLayout infoLayout, @NonNull LinearLayout tagLayout, @NonNull LinearLayout contentLayout, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView durationText, @NonNull ImageView playIcon, @NonNull ImageView shareIcon, @NonNull ImageView favoriteIcon, @NonNull LinearLayout actionsLayout, @NonNull LinearLayout detailLayout, @NonNull LinearLayout ratingLayout, @NonNull TextView ratingText, @NonNull TextView viewCountText, @NonNull TextView authorText, @NonNull RelativeLayout bottomBar, @NonNull LinearLayout playerLayout, @NonNull ImageView closeIcon, @NonNull ScrollView scrollView, @NonNull LinearLayout descriptionLayout, @NonNull VideoView videoView) {
		// Stores each argument as given with no checks; non-null values come from bind's null
		// checks, since this public constructor validates nothing itself.
		this.rootLayout = rootLayout;
		this.header = header;
		this.actionButton = actionButton;
		this.coverImage = coverImage;
		this.thumbnailImage = thumbnailImage;
		this.posterImage = posterImage;
		this.infoLayout = infoLayout;
		this.tagLayout = tagLayout;
		this.contentLayout = contentLayout;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.durationText = durationText;
		this.playIcon = playIcon;
		this.shareIcon = shareIcon;
		this.favoriteIcon = favoriteIcon;
		this.actionsLayout = actionsLayout;
		this.detailLayout = detailLayout;
		this.ratingLayout = ratingLayout;
		this.ratingText = ratingText;
		this.viewCountText = viewCountText;
		this.authorText = authorText;
		this.bottomBar = bottomBar;
		this.playerLayout = playerLayout;
		this.closeIcon = closeIcon;
		this.scrollView = scrollView;
		this.descriptionLayout = descriptionLayout;
		this.videoView = videoView;
	}

	/**
	 * 获取绑定对象的根视图（LinearLayout）。
	 *
	 * @return 布局文件的根视图（始终非空）
	 */
	@NonNull
	public LinearLayout getRoot() {
		// Returns the very view passed to bind, e.g. the root that inflate just created, not a
		// copy.
		return rootLayout;
	}

	/**
	 * 从已有View树中绑定视图，缺少必需视图时直接抛出异常。
	 *
	 * @param rootView 布局文件的根视图（LinearLayout）
	 * @return 绑定了所有视图的`MediaDetailBinding`实例
	 * @throws NullPointerException 当缺少布局文件中定义的任何必需视图时抛出，错误信息包含视图的资源ID名称
	 */
	@NonNull
	public static MediaDetailBinding bind(@NonNull View rootView) {
		// Declared outside the labeled block so that after a break it still holds the ID of the
		// lookup that failed, which the error message then names.
		int id = AppResourceIds.header;
		// Any missing view breaks out of this block to the throw below; the return inside is its
		// only normal exit, so code after the block runs only on failure.
		missingId: {
		View viewHeader = ViewFinder.findChildViewById(rootView, id);
		if (viewHeader == null) {
			break missingId;
		}
		// Passes the found header view to TitleBarBinding.bind before any remaining lookup runs;
		// anything that call throws leaves this method unchanged.
		final TitleBarBinding headerBinding = TitleBarBinding.bind(viewHeader);
		id = AppResourceIds.actionButton;
		// If a view with this ID exists but is not a Button, the cast throws ClassCastException
		// instead of the missing-view NullPointerException; every typed lookup below behaves the
		// same way.
		Button actionButton = (Button) ViewFinder.findChildViewById(rootView, id);
		if (actionButton == null) {
			break missingId;
		}

		// Each step sets id before searching, so the reported name matches the lookup that
		// returned null; e.g. if coverImage is absent, id holds AppResourceIds.coverImage at the
		// break and no later view is searched.
		id = AppResourceIds.coverImage;
		ImageView coverImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
		if (coverImage == null) {
			break missingId;
		}

		id = AppResourceIds.thumbnailImage;
		ImageView thumbnailImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
		if (thumbnailImage == null) {
			break missingId;
		}

		id = AppResourceIds.posterImage;
		ImageView posterImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
		if (posterImage == null) {
			break missingId;
		}

		id = AppResourceIds.infoLayout;
		LinearLayout infoLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
		if (infoLayout == null) {
			break missingId;
		}

		id = AppResourceIds.tagLayout;
		LinearLayout tagLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
		if (tagLayout == null) {
			break missingId;
		}

		id = AppResourceIds.contentLayout;
		LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
		if (contentLayout == null) {
			break missingId;
		}

		id = AppResourceIds.titleText;
		TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
		if (titleText == null) {
			break missingId;
		}

		id = AppResourceIds.subtitleText;
		TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, id);
		if (subtitleText == null) {
			break missingId;
		}

		id = AppResourceIds.durationText;
		TextView durationText = (TextView) ViewFinder.findChildViewById(rootView, id);
		if (durationText == null) {
			break missingId;
		}

		id = AppResourceIds.playIcon;
		ImageView playIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
		if (playIcon == null) {
			break missingId;
		}

		id = AppResourceIds.shareIcon;
		ImageView shareIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
		if (shareIcon == null) {
			break missingId;
		}

		id = AppResourceIds.favoriteIcon;
		ImageView favoriteIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
		if (favoriteIcon == null) {
			break missingId;
		}

		id = AppResourceIds.actionsLayout;
		LinearLayout actionsLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
		if (actionsLayout == null) {
			break missingId;
		}

		id = AppResourceIds.detailLayout;
		LinearLayout detailLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
		if (detailLayout == null) {
			break missingId;
		}

		id = AppResourceIds.ratingLayout;
		LinearLayout ratingLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
		if (ratingLayout == null) {
			break missingId;
		}

		id = AppResourceIds.ratingText;
		TextView ratingText = (TextView) ViewFinder.findChildViewById(rootView, id);
		if (ratingText == null) {
			break missingId;
		}

		id = AppResourceIds.viewCountText;
		TextView viewCountText = (TextView) ViewFinder.findChildViewById(rootView, id);
		if (viewCountText == null) {
			break missingId;
		}

		id = AppResourceIds.authorText;
		TextView authorText = (TextView) ViewFinder.findChildViewById(rootView, id);
		if (authorText == null) {
			break missingId;
		}

		id = AppResourceIds.bottomBar;
		RelativeLayout bottomBar = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
		if (bottomBar == null) {
			break missingId;
		}

		id = AppResourceIds.playerLayout;
		LinearLayout playerLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
		if (playerLayout == null) {
			break missingId;
		}

		id = AppResourceIds.closeIcon;
		ImageView closeIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
		if (closeIcon == null) {
			break missingId;
		}

		id = AppResourceIds.scrollView;
		ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(rootView, id);
		if (scrollView == null) {
			break missingId;
		}

		id = AppResourceIds.descriptionLayout;
		LinearLayout descriptionLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
		if (descriptionLayout == null) {
			break missingId;
		}

		id = AppResourceIds.videoView;
		VideoView videoView = (VideoView) ViewFinder.findChildViewById(rootView, id);
		if (videoView == null) {
			break missingId;
		}

		// The root itself is cast to LinearLayout only here, after all child lookups succeeded; a
		// root of another type fails at this point with ClassCastException.
		return new MediaDetailBinding((LinearLayout) rootView, headerBinding, actionButton, coverImage, thumbnailImage, posterImage, infoLayout, tagLayout, contentLayout, titleText, subtitleText, durationText, playIcon, shareIcon, favoriteIcon, actionsLayout, detailLayout, ratingLayout, ratingText, viewCountText, authorText, bottomBar, playerLayout, closeIcon, scrollView, descriptionLayout, videoView);
		}
		// 必需视图缺失时，格式化错误信息并抛出异常
		String missingId = rootView.getResources().getResourceName(id);
		// The message ends with the name returned by getResourceName, in the package:type/entry
		// form, so the failing view can be identified from the log without mapping the integer ID
		// by hand.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * 通过LayoutInflater加载关联的布局文件并创建绑定对象（不附加到父容器）
	 *
	 * @param inflater 用于加载布局文件的LayoutInflater实例
	 * @return 加载并绑定完成的MediaDetailBinding实例
	 */
	@NonNull
	public static MediaDetailBinding inflate(@NonNull LayoutInflater inflater) {
		// Uses a null container with attachToParent false, the one case where container may be
		// null, since the three-argument inflate then never touches it.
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
	 * @return 加载并绑定完成的MediaDetailBinding实例
	 */
	@NonNull
	public static MediaDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
		// 加载资源文件中对应的布局并获取根视图
		View root = inflater.inflate(LayoutRes.mediaDetail, container, false);
		// The inflater is always called with false so that root is the layout's own root, not the
		// container; attaching is done here with addView instead. container must be non-null
		// whenever attachToParent is true, because addView is called on it.
		if (attachToParent) {
			// 若需要附加到父容器，则执行添加操作
			container.addView(root);
		}
		// 通过bind方法完成所有视图的绑定并返回实例
		return bind(root);
	}
}
