/*
 * Drawer panel where the user edits search filters: text, a distance seek bar, a price range, a
 * gangas-only box, a sort order, a category and whether filters show at start. onCreateView binds
 * the widgets, then onActivityCreated fills them from Preferences, builds the price RangeSeekBar
 * in code, wires the listeners and requests the categories for the spinner. The distance, minValue
 * and maxValue fields are working state that DistanceSeekListener and PriceRangeListener update
 * and ApplyFiltersListener saves; ResetFiltersListener puts them back to defaults.
 */
package unnamed;

import es.vellelix.ganga.R;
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

public final class FilterFragment extends Fragment implements View.OnTouchListener {
    public FilterFragment() {
        // Defaults: distance 21 means any distance, and the price range spans 0 to 100 with 100
        // meaning no upper limit.
        distance = 21;
        minValue = 0;
        maxValue = 100;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        searchText.setText(Preferences.getSearchText(getActivity()));
        // The listener is attached before the saved distance is applied, so the setProgress calls
        // below can also pass through it.
        distanceSeekBar.setOnSeekBarChangeListener(new DistanceSeekListener(this));
        distance = Preferences.getDistanceFilter(getActivity());
        // A stored -1 means no distance was saved and is treated like 21; other values are
        // half-kilometres, so a stored 6 is labelled 3.0 km.
        if (distance == -1) {
            distance = 21;
            distanceSeekBar.setProgress(21);
            distanceLabel.setText(getString(R.string.filter_distance_any));
        } else if (distance == 21) {
            distanceSeekBar.setProgress(21);
            distanceLabel.setText(getString(R.string.filter_distance_any));
        } else {
            distanceSeekBar.setProgress(distance);
            float distanceValue = (float) (distance) / 2f;
            distanceLabel.setText(distanceValue + " " + getString(R.string.unit_km));
        }

        // The price slider is not part of the layout; it is built here with a 0 to 100 range and
        // added to priceRangeLay further down.
        priceRange = new RangeSeekBar<Integer>(0, 100, getActivity());
        priceRange.setOnRangeSeekBarChangeListener(new PriceRangeListener(this));
        minValue = Preferences.getPriceRange1(getActivity());
        maxValue = Preferences.getPriceRange2(getActivity());
        // An unsaved minimum (-1) falls back to 0 and is shown as a bare number, while a saved one
        // carries the euro unit.
        if (minValue == -1) {
            minValue = 0;
            priceRange.setSelectedMinValue(Integer.valueOf(minValue));
            minLabel.setText(Integer.toString(minValue));
        } else {
            priceRange.setSelectedMinValue(Integer.valueOf(minValue));
            minLabel.setText(minValue + " " + getString(R.string.unit_euro));
        }
        // An unsaved maximum (-1) becomes 100; 100, whether saved or defaulted, is labelled as any
        // price.
        if (maxValue == -1) {
            maxValue = 100;
            priceRange.setSelectedMaxValue(Integer.valueOf(maxValue));
            maxLabel.setText(getString(R.string.filter_price_any));
        } else {
            priceRange.setSelectedMaxValue(Integer.valueOf(maxValue));
            if (maxValue == 100) {
                maxLabel.setText(getString(R.string.filter_price_any));
            } else {
                maxLabel.setText(maxValue + " " + getString(R.string.unit_euro));
            }
        }
        ((ViewGroup)getActivity().findViewById(R.id.priceRangeLay)).addView(priceRange);
        gangasOnlyCheck.setChecked(Preferences.getGangasOnly(getActivity()));
        // Same code-to-button mapping as ApplyFiltersListener; a stored code other than 1, 2 or 3
        // leaves all three unchecked.
        radioOptionOne.setChecked(Preferences.getOrderBy(getActivity()) == 2);
        radioOptionTwo.setChecked(Preferences.getOrderBy(getActivity()) == 1);
        radioOptionThree.setChecked(Preferences.getOrderBy(getActivity()) == 3);
        showFiltersAtStartCheck.setChecked(Preferences.getShowHome(getActivity()));
        // This box saves on every toggle through ShowFiltersAtStartListener. The other fields wait for apply.
        showFiltersAtStartCheck.setOnCheckedChangeListener(new ShowFiltersAtStartListener(this));

        applyButton.setOnClickListener(new ApplyFiltersListener(this));
        resetButton.setOnClickListener(new ResetFiltersListener(this));

        FragmentActivity activity = getActivity();

        // Categories are requested asynchronously as a JSON array from the category servlet, and
        // the spinner is handed to CategoryResponseListener along with the response.
        AQuery loader = new AQuery(activity);
        ArrayList<Object> results = new ArrayList<Object>();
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
        View view = layoutinflater.inflate(R.layout.fragment_filter, viewgroup, false);
        searchText = (TextView)view.findViewById(R.id.txtSearch);
        distanceLabel = (TextView)view.findViewById(R.id.lblDistance);
        distanceSeekBar = (SeekBar)view.findViewById(R.id.seekDistance);
        // The fragment itself handles touches on the seek bar; see onTouch.
        distanceSeekBar.setOnTouchListener(this);
        minLabel = (TextView)view.findViewById(R.id.lblPriceMin);
        maxLabel = (TextView)view.findViewById(R.id.lblPriceMax);
        gangasOnlyCheck = (CheckBox)view.findViewById(R.id.chkGangas);
        applyButton = (Button)view.findViewById(R.id.btnApply);
        resetButton = (Button)view.findViewById(R.id.btnReset);
        radioOptionOne = (RadioButton)view.findViewById(R.id.radioOptionOne);
        radioOptionTwo = (RadioButton)view.findViewById(R.id.radioOptionTwo);
        radioOptionThree = (RadioButton)view.findViewById(R.id.radioOptionThree);
        categorySpinner = (Spinner)view.findViewById(R.id.spinnerCategory);
        showFiltersAtStartCheck = (CheckBox)view.findViewById(R.id.chkShowHome);
        return view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        boolean handled;
        // Only the distance seek bar is handled: its events are still forwarded to its own
        // onTouchEvent so it keeps moving, and true is returned; any other view gets false.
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
            view.onTouchEvent(motionevent);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    CheckBox gangasOnlyCheck;
    public CheckBox showFiltersAtStartCheck;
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
     * Current distance in seek bar steps, where 21 stands for any distance.
     */
    int distance;
    /**
     * Selected price bounds on the 0 to 100 slider; a stored -1 is replaced with the matching end
     * in onActivityCreated.
     */
    int minValue;
    int maxValue;
    protected RadioButton radioOptionOne;
    protected RadioButton radioOptionTwo;
    protected RadioButton radioOptionThree;
}
