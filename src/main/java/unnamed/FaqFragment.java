/*
 * Shows the FAQ list: the view is inflated empty, and once the activity exists the list and
 * empty-text views are located and a JSON array is requested from the server's FAQ servlet. A
 * progress dialog is registered with the AQuery loader for that request; FaqResponseListener
 * receives the response and FaqDismissListener is attached to the dialog's dismissal, and both are
 * given the same results list and list view.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

import org.json.JSONArray;

 public final class FaqFragment extends Fragment {
 
     public FaqFragment() {
     }
 
     @Override
     public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
         View view = layoutinflater.inflate(R.layout.fragment_faq, viewgroup, false);
         return view;
     }
 
     @Override
     public final void onActivityCreated(Bundle savedInstanceState) {
         super.onActivityCreated(savedInstanceState);
         // Views are looked up through the activity and before the listeners are built, since both
         // listeners are handed these references.
         list = (ListView) getActivity().findViewById(R.id.listFaq);
         emptyView = (TextView) getActivity().findViewById(R.id.emptyFaq);
         
         Activity activity = getActivity();
         AQuery loader = new AQuery(activity);
         ArrayList<Object> results = new ArrayList<Object>();
         ProgressDialog progressdialog = new ProgressDialog(activity);
         progressdialog.setIndeterminate(true);
         // Not cancelable, so the back key cannot close it while the request runs.
         progressdialog.setCancelable(false);
         progressdialog.setInverseBackgroundForced(false);
         progressdialog.setTitle(activity.getString(R.string.faq_loading));
         DialogInterface.OnDismissListener faqdismisslistener = new FaqDismissListener(results, this, list);
         progressdialog.setOnDismissListener(faqdismisslistener);
         loader.progress(progressdialog);
         // The address is the configured server base with the FAQ servlet path appended.
         StringBuffer url = new StringBuffer(ServerConfig.getUrl());
         url.append("/GangaServer/FaqServlet");
         loader.ajax(url.toString(), JSONArray.class, new FaqResponseListener(results, emptyView, list));
     }
 
     @Override
     public final void onCreate(Bundle bundle) {
         super.onCreate(bundle);
     }
 
     ListView list;
     TextView emptyView;
 }
