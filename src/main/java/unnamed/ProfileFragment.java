package unnamed;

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

/**
 * Profile panel: user header, menu entries wired to listeners, and the saved-address box.
 */
public final class ProfileFragment extends Fragment {
    private ProfilePictureView profilePicture;
    private ImageView avatar;
    public ProfileFragment() {}
    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // Inflated without attaching. All views are then looked up through the activity in
        // onActivityCreated.
        View view = layoutinflater.inflate(2130903103, viewgroup, false);
        return view;
    }
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // One touch listener instance is shared by every entry.
        View.OnTouchListener buttonlistener = new ButtonTouchListener(getActivity(), 1);
        
        RelativeLayout userView = (RelativeLayout) getActivity().findViewById(2131230966);
        userView.setOnClickListener(new OpenSection2Listener(this));
        userView.setOnTouchListener(buttonlistener);
        
        // Both must be set before refreshUserView, which uses them.
        profilePicture = (ProfilePictureView) (getActivity().findViewById(2131230935));
        avatar = (ImageView) (getActivity().findViewById(2131230967));
        this.refreshUserView();
        
        TextView loginText = (TextView) (getActivity().findViewById(2131230970));
        loginText.setOnClickListener(new LoginOrOpenListener(this));
        loginText.setOnTouchListener(buttonlistener);

        TextView editText = (TextView) (getActivity().findViewById(2131230972));
        editText.setOnClickListener(new MenuOption4Listener(this));
        editText.setOnTouchListener(buttonlistener);
        
        TextView favoriteText = (TextView) (getActivity().findViewById(2131230979));
        favoriteText.setOnClickListener(new NavigateTo3Listener(this));
        favoriteText.setOnTouchListener(buttonlistener);
        
        TextView claimText = (TextView) (getActivity().findViewById(2131230974));
        claimText.setOnClickListener(new MenuOption5Listener(this));
        claimText.setOnTouchListener(buttonlistener);
        
        TextView infoText = (TextView) (getActivity().findViewById(2131230985));
        infoText.setOnClickListener(new MenuOption7Listener(this));
        infoText.setOnTouchListener(buttonlistener);
        
        TextView faqText = (TextView) (getActivity().findViewById(2131230976));
        faqText.setOnClickListener(new MenuOption6Listener(this));
        faqText.setOnTouchListener(buttonlistener);
        
        TextView contactText = (TextView) (getActivity().findViewById(2131230983));
        contactText.setOnClickListener(new MenuOption8Listener(this));
        contactText.setOnTouchListener(buttonlistener);
        
        TextView shareText = (TextView) (getActivity().findViewById(2131230981));
        shareText.setOnClickListener(new ShareAppListener(this));
        shareText.setOnTouchListener(buttonlistener);
        
        // The box is shown only for a non-null, non-empty address. This method never hides it;
        // showUserName covers both cases.
        String address = Preferences.getSaveAddress(getActivity());
        if (address != null && !address.equals("")) {
            LinearLayout addressBox = (LinearLayout) (getActivity().findViewById(2131230986));
            addressBox.setVisibility(View.VISIBLE);
            TextView addressText = (TextView) (getActivity().findViewById(2131230987));
            addressText.setText(address);
        }
        
        TextView orderText = (TextView) (getActivity().findViewById(2131230989));
        orderText.setOnClickListener(new OpenSection7Listener(this));
        orderText.setOnTouchListener(buttonlistener);
    }
    
    /**
     * Static so it can run with just an activity. It shows or hides the address box from the saved
     * address, which must be in the current layout.
     */
    public static void showUserName(Activity activity) {
        String address = Preferences.getSaveAddress(activity);
        LinearLayout addressBox = (LinearLayout) (activity.findViewById(2131230986));
        if (address != null && !address.equals("")) {
            addressBox.setVisibility(View.VISIBLE);
            TextView addressText = (TextView) (activity.findViewById(2131230987));
            addressText.setText(address);
        } else {
            addressBox.setVisibility(View.GONE);
        }
    }
    
    public final void refreshUserView() {
        // Three states. isLoggedFb shows the surname plus the Facebook profile picture. Another
        // login shows the stored "userName" with a fixed avatar. Logged out shows fixed text and
        // another avatar.
        if (Preferences.isLoggedIn(getActivity())) {
            if (Preferences.isLoggedFb(getActivity())) {
                TextView tv = (TextView) getActivity().findViewById(2131230968);
                String surname = Preferences.getUserSurname(getActivity());
                tv.setText(surname);
                // Here the stored "userName" value is used as the profile id.
                profilePicture.setProfileId(PrefsStore.getOptionalString(getActivity(), "userName"));
                profilePicture.setVisibility(View.VISIBLE);
                avatar.setVisibility(View.GONE);
            } else {
                TextView tv = (TextView) getActivity().findViewById(2131230968);
                String username = PrefsStore.getOptionalString(getActivity(), "userName");
                tv.setText(username);
                profilePicture.setVisibility(View.GONE);
                avatar.setVisibility(View.VISIBLE);
                avatar.setImageDrawable(getResources().getDrawable(2130837929));
            }
        } else {
            TextView tv = (TextView) getActivity().findViewById(2131230968);
            String no_login_str = getString(2131099777);
            tv.setText(no_login_str);
            avatar.setVisibility(View.VISIBLE);
            avatar.setImageDrawable(getResources().getDrawable(2130837907));
            profilePicture.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static field is replaced each time any instance is created.
        store = new Analytics();
    }
    
    static Analytics store;
}
