/*
 * Holds typed references to the views of the player panel layout, including an included title bar
 * bound through TitleBarBinding. inflate creates the view tree, and bind resolves twenty-four
 * children by ID in a fixed order before calling the constructor. The first missing child stops
 * binding with a NullPointerException naming its resource. The constructor also fills a second set
 * of fields that point at the same view objects under other names, so code can reach one widget
 * through either name.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.nordetor.dmgzyy.view.ListViewForScrollView;

import gallerio.LayoutIds;
import res.ViewIds;
import viewutil.ViewLookup;

public final class PlayerPanelBinding {
  public final LinearLayout root;

  public final LinearLayout contentLayout;

  public final LinearLayout header;

  public final LinearLayout controls;

  public final LinearLayout seekRow;

  public final LinearLayout volumeRow;

  public final ScrollView scrollView;

  public final Button button;

  public final ImageView coverImage;

  public final TextView durationText;

  public final TextView elapsedText;

  public final TextView infoText;

  public final TextView titleText;

  public final ListViewForScrollView playlist;

  public final ImageView muteIcon;

  public final SeekBar progressBar;

  public final TextView artistText;

  public final TitleBarBinding toolbar;

  public final TextView speedText;

  public final LinearLayout bottomBar;

  public final ImageView nextIcon;

  public final ImageView pauseIcon;

  public final ImageView prevIcon;

  public final TextView statusText;

  public final VideoView videoView;

  /** The same views under the names SentenceDetailActivity reads. */
  public final LinearLayout playerContainer, playToggle, photoContainer, videoContainer, notesContainer;
  /**
   * scrollViewContainer, rolesButton, roleList and seekBar belong to the same alias set as the
   * fields above; each holds the very object stored in a primary field, for example seekBar and
   * progressBar are one SeekBar.
   */
  public final ScrollView scrollViewContainer;
  public final Button rolesButton;
  public final ListViewForScrollView roleList;
  public final SeekBar seekBar;
  public final ImageView photoView, playPauseButton, audioButton, recordButton, replayButton;
  public final TextView playbackTimeText, timerText, enText, zhText, notesText, scoreText;

  /**
   * Parameter order matches the lookup order in bind rather than the field order. Seven parameters
   * are LinearLayouts, seven are TextViews and five are ImageViews, so a swap in the call compiles
   * and silently binds the wrong widget.
   */
  public PlayerPanelBinding(
      LinearLayout root,
      LinearLayout contentLayout,
      Button button,
      TitleBarBinding toolbar,
      ImageView coverImage,
      LinearLayout header,
      ListViewForScrollView playlist,
      LinearLayout controls,
      ImageView nextIcon,
      ImageView prevIcon,
      LinearLayout seekRow,
      TextView elapsedText,
      ImageView pauseIcon,
      LinearLayout volumeRow,
      ImageView muteIcon,
      TextView titleText,
      ScrollView scrollView,
      SeekBar progressBar,
      TextView durationText,
      TextView artistText,
      TextView statusText,
      TextView speedText,
      TextView infoText,
      LinearLayout bottomBar,
      VideoView videoView
  ) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.button = button;
    this.toolbar = toolbar;
    this.coverImage = coverImage;
    this.header = header;
    this.playlist = playlist;
    this.controls = controls;
    this.nextIcon = nextIcon;
    this.prevIcon = prevIcon;
    this.seekRow = seekRow;
    this.elapsedText = elapsedText;
    this.pauseIcon = pauseIcon;
    this.volumeRow = volumeRow;
    this.muteIcon = muteIcon;
    this.titleText = titleText;
    this.scrollView = scrollView;
    this.progressBar = progressBar;
    this.durationText = durationText;
    this.artistText = artistText;
    this.statusText = statusText;
    this.speedText = speedText;
    this.infoText = infoText;
    this.bottomBar = bottomBar;
    this.videoView = videoView;
    // Aliases are set from the same parameters as the primary fields, so they are non-null
    // whenever bind succeeded, and a change made through one name, such as hiding playToggle,
    // shows through controls too. Several mappings cross roles: recordButton is nextIcon,
    // replayButton is prevIcon, zhText is infoText and scoreText is statusText, so pointing a
    // primary field at another view moves its alias as well.
    this.playerContainer = contentLayout;
    this.playToggle = controls;
    this.photoContainer = seekRow;
    this.videoContainer = volumeRow;
    this.notesContainer = bottomBar;
    this.scrollViewContainer = scrollView;
    this.rolesButton = button;
    this.roleList = playlist;
    this.seekBar = progressBar;
    this.photoView = coverImage;
    this.playPauseButton = pauseIcon;
    this.audioButton = muteIcon;
    this.recordButton = nextIcon;
    this.replayButton = prevIcon;
    this.playbackTimeText = elapsedText;
    this.timerText = durationText;
    this.enText = artistText;
    this.zhText = infoText;
    this.notesText = speedText;
    this.scoreText = statusText;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static PlayerPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlayerPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attachment is handled here rather than by the inflater; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(LayoutIds.player_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlayerPanelBinding bind(View rootView) {
    int id;
    // The labeled block acts as a single exit: id is assigned before each lookup, so a break
    // leaves it holding the ID of the first view not found, and later views are never looked up.
    missingId: {
      id = ViewIds.content_layout;
      // Each cast assumes the layout's view class; a view found under the right ID but of a
      // different class throws ClassCastException instead of reaching the missing-view error.
      LinearLayout contentLayout = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (contentLayout == null) break missingId;

      id = ViewIds.action_button;
      Button button = (Button) ViewLookup.findChildViewById(rootView, id);
      if (button == null) break missingId;

      // Included layout, bound through its own binding class
      id = ViewIds.title_bar;
      // The title bar is fetched as a plain View and its own children are bound by
      // TitleBarBinding.bind, which runs before the remaining lookups here.
      View titleBar = ViewLookup.findChildViewById(rootView, id);
      if (titleBar == null) break missingId;
      TitleBarBinding titleBarBinding = TitleBarBinding.bind(titleBar);

      id = ViewIds.cover;
      ImageView coverImage = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (coverImage == null) break missingId;

      id = ViewIds.header_layout;
      LinearLayout header = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (header == null) break missingId;

      id = ViewIds.list;
      ListViewForScrollView playlist = (ListViewForScrollView) ViewLookup.findChildViewById(rootView, id);
      if (playlist == null) break missingId;

      id = ViewIds.controls;
      LinearLayout controls = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (controls == null) break missingId;

      id = ViewIds.next;
      ImageView nextIcon = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (nextIcon == null) break missingId;

      id = ViewIds.prev;
      ImageView prevIcon = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (prevIcon == null) break missingId;

      id = ViewIds.seek_row;
      LinearLayout seekRow = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (seekRow == null) break missingId;

      id = ViewIds.elapsed;
      TextView elapsedText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (elapsedText == null) break missingId;

      id = ViewIds.pause;
      ImageView pauseIcon = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (pauseIcon == null) break missingId;

      id = ViewIds.volume_row;
      LinearLayout volumeRow = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (volumeRow == null) break missingId;

      id = ViewIds.mute;
      ImageView muteIcon = (ImageView) ViewLookup.findChildViewById(rootView, id);
      if (muteIcon == null) break missingId;

      id = ViewIds.title;
      TextView titleText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (titleText == null) break missingId;

      id = ViewIds.scroll;
      ScrollView scrollView = (ScrollView) ViewLookup.findChildViewById(rootView, id);
      if (scrollView == null) break missingId;

      id = ViewIds.progress;
      SeekBar progressBar = (SeekBar) ViewLookup.findChildViewById(rootView, id);
      if (progressBar == null) break missingId;

      id = ViewIds.duration;
      TextView durationText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (durationText == null) break missingId;

      id = ViewIds.artist;
      TextView artistText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (artistText == null) break missingId;

      id = ViewIds.status;
      TextView statusText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (statusText == null) break missingId;

      id = ViewIds.speed;
      TextView speedText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (speedText == null) break missingId;

      id = ViewIds.info;
      TextView infoText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (infoText == null) break missingId;

      id = ViewIds.bottom_bar;
      LinearLayout bottomBar = (LinearLayout) ViewLookup.findChildViewById(rootView, id);
      if (bottomBar == null) break missingId;

      id = ViewIds.video;
      VideoView videoView = (VideoView) ViewLookup.findChildViewById(rootView, id);
      if (videoView == null) break missingId;

      // The root is only cast, never looked up, so it must be a LinearLayout or construction fails
      // with ClassCastException.
      return new PlayerPanelBinding((LinearLayout) rootView, contentLayout, button,
          titleBarBinding, coverImage, header, playlist, controls, nextIcon, prevIcon,
          seekRow, elapsedText, pauseIcon, volumeRow, muteIcon, titleText, scrollView, progressBar,
          durationText, artistText, statusText, speedText, infoText, bottomBar, videoView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message, and
    // it throws Resources.NotFoundException if the ID is not a resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
