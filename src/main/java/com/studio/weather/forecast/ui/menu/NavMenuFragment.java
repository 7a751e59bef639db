/*
 * Fills the navigation drawer with one clickable row per stored address and handles its
 * add-location and settings entries. The address list is refreshed on resume and by a listener on
 * the activity's DrawerLayout, which is found in onViewCreated and removed in onDestroyView.
 * Tapping a row closes the drawer and asks MainActivity to show that address. The settings entries
 * add a fragment to the activity's back stack over home. The fragment expects MainActivity as its
 * host and a drawer_layout in the activity's layout.
 */
package com.studio.weather.forecast.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.studio.weather.forecast.R;
import com.studio.weather.forecast.common.base.BaseFragment;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weather.forecast.ui.settings.notifications.NotificationSettingsFragment;
import com.studio.weather.forecast.ui.settings.units.UnitSettingFragment;
import com.studio.weathersdk.models.Address;

import util.common.CommonUtils;
import weather.sdk.core.WeatherSdk;

/**
 * The drawer: the stored addresses (rebuilt whenever the drawer opens), adding a location, and
 * the settings screens, which open over home on the activity's back stack with the drawer locked.
 */
public class NavMenuFragment extends BaseFragment {
    @BindView(R.id.ll_addresses)
    LinearLayout llAddresses;

    private Unbinder unbinder;
    private DrawerLayout drawerLayout;
    private final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerStateChanged(int newState) {
            // The list is rebuilt as the drawer starts to open, before it is seen.
            if (newState != DrawerLayout.STATE_IDLE && !drawerLayout.isDrawerOpen(GravityCompat.END)) {
                refreshAddresses();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_menu, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up in the activity's layout rather than in this fragment's view, because the
        // listener and the click handlers all need it.
        drawerLayout = requireActivity().findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(drawerListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAddresses();
    }

    @Override
    public void onDestroyView() {
        // Removed before unbinding, so the activity's drawer no longer calls into a fragment whose
        // views are gone.
        drawerLayout.removeDrawerListener(drawerListener);
        super.onDestroyView();
        unbinder.unbind();
    }

    /** One row per stored address; the current one is labelled as the current location. */
    public void refreshAddresses() {
        // Null once the views are unbound, for example on a late drawer event; the call is then a
        // no-op.
        if (llAddresses == null) {
            return;
        }
        // Old rows are dropped first, so repeated refreshes never duplicate entries.
        llAddresses.removeAllViews();
        for (Address address : WeatherSdk.getInstance().getRepository().getAddressList()) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_nav_address, llAddresses, false);
            row.setText(address.isCurrentAddress()
                    ? getString(R.string.lbl_current_location) + "\n" + address.getAddressName()
                    : address.getAddressName());
            // Copied to a local so each click lambda keeps its own address id.
            long id = address.getId();
            row.setOnClickListener(v -> {
                drawerLayout.closeDrawer(GravityCompat.END);
                ((MainActivity) requireActivity()).showHome(id);
            });
            llAddresses.addView(row);
        }
    }

    @OnClick(R.id.tv_add_location)
    void onAddLocationClicked() {
        // Search needs the network, so without it only a toast is shown and the drawer stays open.
        if (!CommonUtils.isNetworkAvailable(requireContext())) {
            CommonUtils.showToast(requireContext(), getString(R.string.msg_alert_network_not_found));
            return;
        }
        drawerLayout.closeDrawer(GravityCompat.END);
        startActivity(new Intent(requireContext(), SearchActivity.class));
    }

    @OnClick(R.id.tv_unit_settings)
    void onUnitSettingsClicked() {
        openSettings(UnitSettingFragment.newInstance());
    }

    @OnClick(R.id.tv_notification_settings)
    void onNotificationSettingsClicked() {
        openSettings(new NotificationSettingsFragment());
    }

    /** MainActivity.onBackPressed pops the screen and unlocks the drawer. */
    private void openSettings(Fragment fragment) {
        MainActivity activity = (MainActivity) requireActivity();
        // Added into fragment_radar with a fade and put on the back stack, so home stays
        // underneath and Back can remove the screen.
        FragmentUtils.add(activity.getSupportFragmentManager(), fragment, R.id.fragment_radar, true, R.anim.fade_in, R.anim.fade_out);
        drawerLayout.closeDrawer(GravityCompat.END);
        // Locking keeps the drawer from being opened over the settings screen.
        activity.setDrawerLocked(true);
    }
}
