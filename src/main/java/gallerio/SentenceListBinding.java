/*
 * Binds the sentence_list layout. bind finds the toolbar include and the list under the root, and
 * only when both exist does it bind the toolbar's own views and build the binding. Otherwise it
 * throws, naming the first missing id.
 */
package gallerio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.resources3.AppResourceIds;
import app.resources3.LayoutRes;
import viewutil.ViewLookup;

/** View Binding for sentence_list.xml: the included toolbar and the list of sentences. */
public final class SentenceListBinding {
  public final LinearLayout rootView;
  public final ToolbarBinding toolbar;
  public final ListView listView;

  private SentenceListBinding(LinearLayout rootView, ToolbarBinding toolbar, ListView listView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.listView = listView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SentenceListBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(LayoutRes.sentenceList, null, false));
  }

  public static SentenceListBinding bind(View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id at the view not found, and the code
    // after the block turns it into a resource name for the message.
    missingId: {
      id = AppResourceIds.toolbarInclude;
      View toolbar = ViewLookup.findChildViewById(rootView, id);
      if (toolbar == null) break missingId;

      id = AppResourceIds.sentenceListView;
      ListView listView = (ListView) ViewLookup.findChildViewById(rootView, id);
      if (listView == null) break missingId;

      // The cast requires the layout's top view to be a LinearLayout. ToolbarBinding.bind runs
      // only after both lookups succeed, so a missing list is reported before any toolbar error.
      return new SentenceListBinding((LinearLayout) rootView, ToolbarBinding.bind(toolbar), listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
