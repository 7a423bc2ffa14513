package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.AQuery;

import es.vellelix.ganga.widgets.RangeSeekBar;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Filter panel. It loads saved filter preferences into the controls, and ApplyFiltersListener
 * writes them back.
 */
public final class FilterFragment extends Fragment implements View.OnTouchListener {
    public FilterFragment() {
        // 21 is the distance shown for an unset filter and the one reset restores. The price range
        // defaults to 0..100.
        distance = 21;
        minValue = 0;
        maxValue = 100;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Views are bound in onCreateView, so it must have run first.
        searchText.setText(Preferences.getSearchText(getActivity()));
        distanceSeekBar.setOnSeekBarChangeListener(new DistanceSeekListener(this));
        // -1 means never saved and is shown as 21. Other values are shown halved, e.g. progress 7
        // reads "3.5" plus the unit string.
        distance = Preferences.getDistanceFilter(getActivity());
        if (distance == -1) {
            distance = 21;
            distanceSeekBar.setProgress(21);
            distanceLabel.setText(getString(2131099901));
        } else if (distance == 21) {
            distanceSeekBar.setProgress(21);
            distanceLabel.setText(getString(2131099901));
        } else {
            distanceSeekBar.setProgress(distance);
            float distanceValue = (float) (distance) / 2f;
            distanceLabel.setText(distanceValue + " " + getString(2131099902));
        }

        // The price bar is built in code over 0..100 and added to its container once its values
        // are set.
        priceRange = new RangeSeekBar<Integer>(0, 100, getActivity());
        priceRange.setOnRangeSeekBarChangeListener(new PriceRangeListener(this));
        minValue = Preferences.getPriceRange1(getActivity());
        maxValue = Preferences.getPriceRange2(getActivity());
        // -1 means unset. An unset min shows a bare 0, and an unset max shows the same label as a
        // saved 100.
        if (minValue == -1) {
            minValue = 0;
            priceRange.setSelectedMinValue(Integer.valueOf(minValue));
            minLabel.setText(Integer.toString(minValue));
        } else {
            priceRange.setSelectedMinValue(Integer.valueOf(minValue));
            minLabel.setText(minValue + " " + getString(2131099906));
        }
        if (maxValue == -1) {
            maxValue = 100;
            priceRange.setSelectedMaxValue(Integer.valueOf(maxValue));
            maxLabel.setText(getString(2131099905));
        } else {
            priceRange.setSelectedMaxValue(Integer.valueOf(maxValue));
            if (maxValue == 100) {
                maxLabel.setText(getString(2131099905));
            } else {
                maxLabel.setText(maxValue + " " + getString(2131099906));
            }
        }
        ((ViewGroup)getActivity().findViewById(2131230919)).addView(priceRange);
        openNowCheck.setChecked(Preferences.getGangasOnly(getActivity()));
        // Order codes: option one is 2, two is 1, three is 3. ApplyFiltersListener writes the same
        // mapping.
        radioOptionOne.setChecked(Preferences.getOrderBy(getActivity()) == 2);
        radioOptionTwo.setChecked(Preferences.getOrderBy(getActivity()) == 1);
        radioOptionThree.setChecked(Preferences.getOrderBy(getActivity()) != 3 ? false: true);
        favoritesCheck.setChecked(Preferences.getShowHome(getActivity()));
        // This box saves on every toggle through OpenNowListener. The other fields wait for apply.
        favoritesCheck.setOnCheckedChangeListener(new OpenNowListener(this));

        applyButton.setOnClickListener(new ApplyFiltersListener(this));
        resetButton.setOnClickListener(new ResetFiltersListener(this));

        FragmentActivity activity = getActivity();
        Spinner categorySpinner = this.categorySpinner;

        AQuery loader = new AQuery(activity);
        ArrayList<Object> results = new ArrayList<Object>();
        // Categories load asynchronously, and CategoryResponseListener fills the spinner.
        StringBuffer url = new StringBuffer(ServerConfig.getUrl());
        url.append("/GangaServer/CategoriaSinRestauracionServlet");
        loader.ajax(url.toString(), JSONArray.class, new CategoryResponseListener(results, activity, categorySpinner));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(2130903093, viewgroup, false);
        searchText = (TextView)view.findViewById(2131230913);
        distanceLabel = (TextView)view.findViewById(2131230915);
        distanceSeekBar = (SeekBar)view.findViewById(2131230916);
        // Touches on the distance bar come to this fragment first; see onTouch.
        distanceSeekBar.setOnTouchListener(this);
        minLabel = (TextView)view.findViewById(2131230917);
        maxLabel = (TextView)view.findViewById(2131230918);
        openNowCheck = (CheckBox)view.findViewById(2131230912);
        applyButton = (Button)view.findViewById(2131230909);
        resetButton = (Button)view.findViewById(2131230910);
        radioOptionOne = (RadioButton)view.findViewById(2131230921);
        radioOptionTwo = (RadioButton)view.findViewById(2131230922);
        radioOptionThree = (RadioButton)view.findViewById(2131230923);
        categorySpinner = (Spinner)view.findViewById(2131230920);
        favoritesCheck = (CheckBox)view.findViewById(2131230911);
        return view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        boolean flag;
        if (view == distanceSeekBar) {
            // keep the enclosing scroll container from stealing the seek bar drag
            switch (motionevent.getAction()) {
                default:
                    break;
                case MotionEvent.ACTION_DOWN:
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            // Since this listener consumes the event, the bar is fed it directly or it would not
            // move.
            view.onTouchEvent(motionevent);
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    CheckBox openNowCheck;
    public CheckBox favoritesCheck;
    Button applyButton;
    Button resetButton;
    TextView searchText;
    TextView distanceLabel;
    SeekBar distanceSeekBar;
    RangeSeekBar<Integer> priceRange;
    TextView minLabel;
    TextView maxLabel;
    Spinner categorySpinner;
    /**
     * Pending, unsaved edits. Listeners update them and ApplyFiltersListener persists them.
     */
    int distance;
    int minValue;
    int maxValue;
    protected RadioButton radioOptionOne;
    protected RadioButton radioOptionTwo;
    protected RadioButton radioOptionThree;
}
