/*
 * Takes a typed place name, asks the platform Geocoder for up to ten matches and lists them.
 * Tapping a match stores it as a new, non-current address and returns to MainActivity with its id.
 * The results list and the adapter's labels are filled together in showResults, so a row's
 * position indexes the matching result. On Android 13 and above the lookup uses the asynchronous
 * Geocoder API; below that it runs on a background thread. In both cases the results are delivered
 * back on the UI thread.
 */
package com.studio.weather.forecast.ui.search;

import android.content.Intent;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.base.mvp.BaseActivity;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.main.MainPresenter;
import com.studio.weathersdk.models.Address;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.common.CommonUtils;
import util.common.Logger;
import weather.sdk.core.WeatherSdk;

/**
 * Finds places by name through the Geocoder; a picked place is stored and shown on home.
 */
public class SearchActivity extends BaseActivity {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search_message)
    TextView tvSearchMessage;
    @BindView(R.id.lv_search_results)
    ListView lvSearchResults;

    /**
     * Parallel to the adapter's rows: the item at position n is the result labelled at row n.
     */
    private final List<android.location.Address> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        lvSearchResults.setAdapter(adapter);
        lvSearchResults.setOnItemClickListener((parent, view, position, id) -> onResultClicked(results.get(position)));
        // The keyboard's search action runs the same search as the button.
        etSearch.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchClicked();
                return true;
            }
            return false;
        });
    }

    /** Asks the Geocoder off the main thread and lists what it finds. */
    @OnClick(R.id.btn_search)
    void onSearchClicked() {
        String query = etSearch.getText().toString().trim();
        // The text is trimmed first, so input of only spaces also gets the toast.
        if (query.isEmpty()) {
            CommonUtils.showToast(this, getString(R.string.msg_alert_enter_location));
            return;
        }
        // The no-results message is hidden while a search runs, and showResults shows it again if
        // nothing usable comes back.
        tvSearchMessage.setVisibility(View.GONE);
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The found list is moved to the UI thread before it touches any views.
            geocoder.getFromLocationName(query, 10, found -> runOnUiThread(() -> showResults(found)));
            return;
        }
        // Below Android 13 the call blocks, so it runs on a new thread. An IOException or a null
        // result becomes an empty list, which shows the no-results message.
        new Thread(() -> {
            List<android.location.Address> found = null;
            try {
                found = geocoder.getFromLocationName(query, 10);
            } catch (IOException e) {
                Logger.error(e);
            }
            List<android.location.Address> list = found != null ? found : new ArrayList<>();
            runOnUiThread(() -> showResults(list));
        }).start();
    }

    private void showResults(List<android.location.Address> found) {
        results.clear();
        adapter.clear();
        for (android.location.Address address : found) {
            // Results without coordinates are dropped, because a stored address needs both.
            if (address.hasLatitude() && address.hasLongitude()) {
                results.add(address);
                adapter.add(getLabel(address));
            }
        }
        tvSearchMessage.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The place's name with its region and country, e.g. "Paris, Île-de-France, France". */
    private static String getLabel(android.location.Address address) {
        StringBuilder label = new StringBuilder();
        for (String part : new String[]{MainPresenter.getPlaceName(address), address.getAdminArea(),
                address.getCountryName()}) {
            // A part is skipped when its text is already in the label, so place Monaco, region
            // Monaco and country Monaco give "Monaco". The check works on substrings, so York
            // after New York is skipped as well.
            if (!TextUtils.isEmpty(part) && label.indexOf(part) < 0) {
                label.append(label.length() > 0 ? ", " : "").append(part);
            }
        }
        // With no names at all, the coordinates are used, formatted with Locale.US to match
        // MainPresenter.
        return label.length() > 0 ? label.toString()
                : String.format(Locale.US, "%.4f, %.4f", address.getLatitude(), address.getLongitude());
    }

    private void onResultClicked(android.location.Address result) {
        String name = MainPresenter.getPlaceName(result);
        Address address = new Address();
        // The short place name is preferred, with the full label as the fallback.
        address.setAddressName(name != null ? name : getLabel(result));
        address.setLatitude(result.getLatitude());
        address.setLongitude(result.getLongitude());
        address.setCurrentAddress(false);
        // saveAddress returns the id that the intent below carries.
        long id = WeatherSdk.getInstance().getRepository().saveAddress(address);
        // MainActivity sits under this screen: it comes back to the front and shows the address.
        startActivity(new Intent(this, MainActivity.class).putExtra("ADDRESS_ID", id)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // Finishing removes this screen, so Back from home does not return to the search.
        finish();
    }
}
