/*
 * Builds the profile and menu panel: the layout is inflated empty, and once the activity exists
 * each menu row is looked up and given its own click listener bound to this fragment plus one
 * shared ButtonTouchListener, the saved address box is shown when an address exists, and the user
 * header is drawn. refreshUserView and showSavedAddress can be called again later to redraw the
 * header and address box from Preferences; the second is static and needs only an activity. A new
 * Analytics instance goes into a static field on each onCreate.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.widget.ProfilePictureView;

public final class ProfileFragment extends Fragment {
    private ProfilePictureView profilePicture;
    private ImageView avatar;
    public ProfileFragment() {}
    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.fragment_profile, viewgroup, false);
        return view;
    }
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // One touch listener instance serves every row below.
        View.OnTouchListener buttonlistener = new ButtonTouchListener(getActivity(), 1);
        
        // Views are found through the activity rather than the inflated view, which is why the
        // lookups happen here and not in onCreateView.
        RelativeLayout userView = (RelativeLayout) getActivity().findViewById(R.id.userLay);
        userView.setOnClickListener(new LoginRegisterMenuListener(this));
        userView.setOnTouchListener(buttonlistener);
        
        // These two must be assigned before refreshUserView, which sets their visibility.
        profilePicture = (ProfilePictureView) (getActivity().findViewById(R.id.profilePicture));
        avatar = (ImageView) (getActivity().findViewById(R.id.imgUser));
        this.refreshUserView();
        
        TextView offersText = (TextView) (getActivity().findViewById(R.id.menuOffers));
        offersText.setOnClickListener(new OffersMenuClickListener(this));
        offersText.setOnTouchListener(buttonlistener);

        TextView subscriptionsText = (TextView) (getActivity().findViewById(R.id.menuSubscriptions));
        subscriptionsText.setOnClickListener(new SubscriptionsMenuListener(this));
        subscriptionsText.setOnTouchListener(buttonlistener);
        
        TextView helpText = (TextView) (getActivity().findViewById(R.id.menuHelp));
        helpText.setOnClickListener(new HelpMenuListener(this));
        helpText.setOnTouchListener(buttonlistener);
        
        TextView wishlistText = (TextView) (getActivity().findViewById(R.id.menuWishlist));
        wishlistText.setOnClickListener(new WishlistMenuListener(this));
        wishlistText.setOnTouchListener(buttonlistener);
        
        TextView exitText = (TextView) (getActivity().findViewById(R.id.menuExit));
        exitText.setOnClickListener(new ExitMenuListener(this));
        exitText.setOnTouchListener(buttonlistener);
        
        TextView faqText = (TextView) (getActivity().findViewById(R.id.menuFaq));
        faqText.setOnClickListener(new FaqMenuListener(this));
        faqText.setOnTouchListener(buttonlistener);
        
        TextView contactText = (TextView) (getActivity().findViewById(R.id.menuContact));
        contactText.setOnClickListener(new ContactMenuListener(this));
        contactText.setOnTouchListener(buttonlistener);
        
        TextView shareText = (TextView) (getActivity().findViewById(R.id.menuShare));
        shareText.setOnClickListener(new ShareAppListener(this));
        shareText.setOnTouchListener(buttonlistener);
        
        // The box is shown only for a non-null, non-empty address. This method never hides it;
        // showSavedAddress covers both cases.
        String address = Preferences.getSaveAddress(getActivity());
        if (address != null && !address.equals("")) {
            LinearLayout addressBox = (LinearLayout) (getActivity().findViewById(R.id.savedAddressLay));
            addressBox.setVisibility(View.VISIBLE);
            TextView addressText = (TextView) (getActivity().findViewById(R.id.lblSavedAddress));
            addressText.setText(address);
        }
        
        TextView termsText = (TextView) (getActivity().findViewById(R.id.menuTerms));
        termsText.setOnClickListener(new TermsMenuListener(this));
        termsText.setOnTouchListener(buttonlistener);
    }
    
    /**
     * Static so that code holding only the activity can redraw the box; an empty string counts as
     * no address.
     */
    public static void showSavedAddress(Activity activity) {
        String address = Preferences.getSaveAddress(activity);
        LinearLayout addressBox = (LinearLayout) (activity.findViewById(R.id.savedAddressLay));
        if (address != null && !address.equals("")) {
            addressBox.setVisibility(View.VISIBLE);
            TextView addressText = (TextView) (activity.findViewById(R.id.lblSavedAddress));
            addressText.setText(address);
        } else {
            addressBox.setVisibility(View.GONE);
        }
    }
    
    /**
     * Three states from Preferences: logged out shows the not-logged text and guest icon; a
     * Facebook login shows the stored surname and loads the Facebook picture using the stored
     * userName value as the profile id; any other login shows that userName with the generic user
     * icon. Each branch sets the visibility of both image views so exactly one is shown.
     */
    public final void refreshUserView() {
        if (Preferences.isLoggedIn(getActivity())) {
            if (Preferences.isLoggedFb(getActivity())) {
                TextView tv = (TextView) getActivity().findViewById(R.id.lblUserName);
                String surname = Preferences.getUserSurname(getActivity());
                tv.setText(surname);
                profilePicture.setProfileId(PrefsStore.getOptionalString(getActivity(), "userName"));
                profilePicture.setVisibility(View.VISIBLE);
                avatar.setVisibility(View.GONE);
            } else {
                TextView tv = (TextView) getActivity().findViewById(R.id.lblUserName);
                String username = PrefsStore.getOptionalString(getActivity(), "userName");
                tv.setText(username);
                profilePicture.setVisibility(View.GONE);
                avatar.setVisibility(View.VISIBLE);
                avatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_user));
            }
        } else {
            TextView tv = (TextView) getActivity().findViewById(R.id.lblUserName);
            String no_login_str = getString(R.string.profile_not_logged);
            tv.setText(no_login_str);
            avatar.setVisibility(View.VISIBLE);
            avatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_guest));
            profilePicture.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is static, so each new fragment instance replaces the shared Analytics object.
        analytics = new Analytics();
    }
    
    static Analytics analytics;
}
