/*
 * Shows the unit and format settings screen and lets the user change each setting through a
 * single-choice dialog. onViewCreated fills the labels from preferences and loads the parallel
 * entry and value arrays that the click handlers index into, so those arrays must be loaded before
 * any row is tapped. Each handler preselects the saved choice and either tracks the tapped row in
 * an index field or reads it back from the dialog. On Done, the handler writes the preference and
 * refreshes the row label. Date, time and temperature changes also update all app widgets, and a
 * temperature change re-shows the ongoing notification when it is enabled.
 */
package com.studio.weather.forecast.ui.settings.units;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.appwidgets.utils.WidgetsUpdateHelper;
import com.studio.weather.forecast.data.preferences.AppPreferences;
import com.studio.weather.forecast.models.PrecipitationUnit;
import com.studio.weather.forecast.models.PressureUnit;
import com.studio.weather.forecast.models.WindSpeedUnit;
import com.studio.weather.forecast.common.base.BaseFragment;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weather.forecast.utils.date.DateFormatHelper;
import com.studio.weather.forecast.utils.notification.OngoingNotificationHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import util.common.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UnitSettingFragment extends BaseFragment {

    @BindView(R.id.fragment_container)
    RelativeLayout fragmentContainer;

    /**
     * Cached in onCreate and used by every handler for resources, preferences and dialogs.
     */
    private Context context;
    private Unbinder unbinder;

    @BindView(R.id.tv_time_format)
    TextView tvTimeFormat;

    @BindView(R.id.tv_date_format)
    TextView tvDateFormat;

    @BindView(R.id.tv_temperature_unit)
    TextView tvTemperatureUnit;

    @BindView(R.id.tv_wind_speed_unit)
    TextView tvWindSpeedUnit;

    @BindView(R.id.tv_pressure_unit)
    TextView tvPressureUnit;
    @BindView(R.id.tv_precipitation_unit)
    TextView tvPrecipitationUnit;

    /**
     * Shared by every dialog on this screen; each handler returns early while it is showing, so
     * only one dialog can be open at a time.
     */
    private MaterialDialog dialog;
    /**
     * Display entries and stored values come in parallel arrays loaded in onViewCreated. The entry
     * at index i is the row shown, and the value at index i is what gets saved.
     */
    private String[] timeFormatEntries;
    private String[] timeFormatValues;
    private String[] temperatureUnitEntries;
    private String[] temperatureUnitValues;
    private String[] windSpeedEntries;
    private String[] windSpeedValues;
    private String[] pressureEntries;
    private String[] pressureValues;
    private String[] precipitationEntries;
    private String[] precipitationValues;
    /**
     * These track the row the user has tapped in the open dialog. The single-choice callbacks set
     * them, and the Done handlers read them.
     */
    private int timeFormatIndex = 0;
    private int temperatureUnitIndex = 0;
    private int windSpeedIndex = 0;
    private int pressureIndex = 0;
    private int precipitationIndex = 0;
    /**
     * Holds either a pattern from DateFormatHelper.DATE_FORMATS or the marker
     * "SYSTEM_DATE_FORMAT". refreshUnitTexts loads it, and Done in the date dialog replaces it.
     */
    private String dateFormat = "";

    /**
     * The arguments bundle is empty; the fragment reads everything it shows from preferences.
     */
    public static UnitSettingFragment newInstance() {
        Bundle args = new Bundle();
        UnitSettingFragment fragment = new UnitSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_units,
                container, false);
        // The unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife clears the bound view fields here, so the TextViews must not be used after
        // this point.
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate, before the view exists, so it is already set when onViewCreated and
        // the click handlers run.
        context = getContext();
    }

    /**
     * The empty handler still gives the container a click listener. That makes the container
     * clickable, so taps on its empty area are consumed here.
     */
    @OnClick(R.id.fragment_container)
    public void onFragmentContainerClicked() {

    }

    @OnClick(R.id.tv_date_format)
    @SuppressLint("SimpleDateFormat")
    public void onDateFormatClicked() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        List<String> dateFormats = new ArrayList<>();
        // The system pattern comes from the device date-format setting. When that setting is
        // empty, the medium date format for the application context is used instead.
        String androidSystemDateFormat = Settings.System.getString(
                context.getContentResolver(),
                Settings.System.DATE_FORMAT);
        java.text.DateFormat systemDateFormat;
        if (TextUtils.isEmpty(androidSystemDateFormat)) {
            systemDateFormat = DateFormat.getMediumDateFormat(
                    context.getApplicationContext());
        } else {
            systemDateFormat = new SimpleDateFormat(
                    androidSystemDateFormat);
        }
        dateFormats.add(systemDateFormat.format(
                System.currentTimeMillis()).trim() + " (" + context.getString(
                R.string.lbl_system) + ")");
        for (String s : DateFormatHelper.DATE_FORMATS) {
            dateFormats.add(
                    CommonUtils.formatDate(System.currentTimeMillis(),
                            s) + " (" + s + ")");
        }
        // Row 0 is the system choice, so a saved pattern equal to DATE_FORMATS[2] checks row 3.
        // The marker, or any value that matches no pattern, leaves row 0 checked.
        int checkedIndex = 0;
        for (int i = 0; i < DateFormatHelper.DATE_FORMATS.length; i++) {
            if (DateFormatHelper.DATE_FORMATS[i].equals(dateFormat)) {
                checkedIndex = i + 1;
            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.lbl_choose_date_format);
        builder.items(dateFormats);
        builder.itemsCallbackSingleChoice(checkedIndex,
                (materialDialog, view, i, charSequence) -> false);
        builder.negativeText(R.string.action_cancel);
        builder.positiveText(R.string.action_done);
        builder.onPositive((materialDialog, dialogAction) -> {
            int index = materialDialog.getSelectedIndex();
            // Row 0 saves the marker, and any other row n saves DATE_FORMATS[n - 1].
            if (index == 0) {
                dateFormat = "SYSTEM_DATE_FORMAT";
            } else {
                dateFormat = DateFormatHelper.DATE_FORMATS[index - 1];
            }


            AppPreferences.setDateFormat(context, dateFormat);
            // The label shows today's date in the chosen pattern, or the system label for the
            // marker or an empty value.
            tvDateFormat.setText(
                    !TextUtils.isEmpty(dateFormat) && !"SYSTEM_DATE_FORMAT".equals(
                            dateFormat) ? CommonUtils.formatDate(
                            System.currentTimeMillis(),
                            dateFormat) : context.getString(
                            R.string.lbl_system));

            // Refreshes every widget so the widgets pick up the new date preference.
            WidgetsUpdateHelper.updateAllWidgets(context);
        });
        dialog = builder.build();
        dialog.show();
    }

    @OnClick(R.id.tv_time_format)
    public void onTimeFormatClicked() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // Row 0 stands for 12-hour format and row 1 for the other format, so the time-format
        // arrays must be ordered that way.
        timeFormatIndex = 0;
        if (!AppPreferences.is12HourFormat(context)) {
            timeFormatIndex = 1;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(timeFormatEntries);
        builder.itemsCallbackSingleChoice(timeFormatIndex,
                (materialDialog, view, i, charSequence) -> {
                    timeFormatIndex = i;
                    return true;
                });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(context.getString(R.string.action_cancel));
        builder.positiveText(context.getString(R.string.action_done));
        builder.onPositive((materialDialog, which) -> {
            // Saves the value string for the chosen row and shows that same value string as the
            // label, not the display entry.
            AppPreferences.setTimeFormat(context,
                    timeFormatValues[timeFormatIndex]);
            tvTimeFormat.setText(timeFormatValues[timeFormatIndex]);
            WidgetsUpdateHelper.updateAllWidgets(context);
        });

        dialog = builder.build();
        dialog.show();
    }

    @OnClick(R.id.tv_temperature_unit)
    public void showDialogChangeTempUnit() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Row 1 is preselected for Fahrenheit and row 0 otherwise, so the temperature value array
        // must follow that order.
        temperatureUnitIndex = 0;
        if (AppPreferences.isFahrenheit(context)) {
            temperatureUnitIndex = 1;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(temperatureUnitEntries);
        builder.itemsCallbackSingleChoice(temperatureUnitIndex,
                (materialDialog, view, i, charSequence) -> {
                    temperatureUnitIndex = i;
                    return true;
                });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(context.getString(R.string.action_cancel));
        builder.positiveText(context.getString(R.string.action_done));
        builder.onPositive((materialDialog, which) -> {
            // Choosing the unit that is already saved ends here, without touching the notification
            // or the widgets.
            if (AppPreferences.getTemperatureUnit(context).equals(
                    temperatureUnitValues[temperatureUnitIndex])) {
                return;
            }

            AppPreferences.setTemperatureUnit(context,
                    temperatureUnitValues[temperatureUnitIndex]);
            updateTemperatureUnitText();

            // The ongoing notification is re-shown only while it is enabled, so a disabled
            // notification is not brought back.
            if (AppPreferences.isOngoingNotificationEnabled(context)) {
                OngoingNotificationHelper.showNotification(context);
            }

            WidgetsUpdateHelper.updateAllWidgets(context);
        });

        dialog = builder.build();
        dialog.show();
    }

    @OnClick(R.id.tv_wind_speed_unit)
    public void onWindSpeedUnitClicked() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // Preselects the row whose value matches the saved unit. With no match, windSpeedIndex
        // keeps its previous value, which starts at 0.
        String windSpeedValue = AppPreferences.getWindSpeedUnit(context);
        for (int i = 0; i < windSpeedValues.length; i++) {
            if (windSpeedValues[i].equals(windSpeedValue)) {
                windSpeedIndex = i;
                break;
            }
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(windSpeedEntries);
        builder.itemsCallbackSingleChoice(windSpeedIndex,
                (materialDialog, view, i, charSequence) -> {
                    windSpeedIndex = i;
                    return true;
                });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(context.getString(R.string.action_cancel));
        builder.positiveText(context.getString(R.string.action_done));
        // A wind-speed change only updates this row's label; no widget or notification refresh
        // follows.
        builder.onPositive((materialDialog, which) -> {
            AppPreferences.setWindSpeedUnit(context,
                    windSpeedValues[windSpeedIndex]);
            updateWindSpeedUnitText();
        });

        dialog = builder.build();
        dialog.show();
    }

    @OnClick(R.id.tv_pressure_unit)
    public void onPressureUnitClicked() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // Same lookup as for wind speed: the first matching value sets pressureIndex, and
        // otherwise the last index is kept.
        String pressureValue = AppPreferences.getPressureUnit(context);
        for (int i = 0; i < pressureValues.length; i++) {
            if (pressureValues[i].equals(pressureValue)) {
                pressureIndex = i;
                break;
            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(pressureEntries);
        builder.itemsCallbackSingleChoice(pressureIndex,
                (materialDialog, view, i, charSequence) -> {
                    pressureIndex = i;
                    return true;
                });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(context.getString(R.string.action_cancel));
        builder.positiveText(context.getString(R.string.action_done));
        builder.onPositive((materialDialog, which) -> {
            AppPreferences.setPressureUnit(context,
                    pressureValues[pressureIndex]);
            updatePressureUnitText();
        });

        dialog = builder.build();
        dialog.show();
    }

    @OnClick(R.id.tv_precipitation_unit)
    public void onPrecipitationUnitClicked() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // Same lookup for precipitation; with no matching value, precipitationIndex keeps its last
        // value.
        String precipitationValue = AppPreferences.getPrecipitationUnit(context);
        for (int i = 0; i < precipitationValues.length; i++) {
            if (precipitationValues[i].equals(precipitationValue)) {
                precipitationIndex = i;
                break;
            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(precipitationEntries);
        builder.itemsCallbackSingleChoice(precipitationIndex,
                (materialDialog, view, i, charSequence) -> {
                    precipitationIndex = i;
                    return true;
                });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(context.getString(R.string.action_cancel));
        builder.positiveText(context.getString(R.string.action_done));
        builder.onPositive((materialDialog, which) -> {
            AppPreferences.setPrecipitationUnit(context,
                    precipitationValues[precipitationIndex]);
            updatePrecipitationUnitText();
        });

        dialog = builder.build();
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The labels come only from preferences, so they can be filled before the arrays below are
        // loaded.
        refreshUnitTexts();

        timeFormatEntries = context.getResources().getStringArray(
                R.array.time_format_entries_list_preference);
        timeFormatValues = context.getResources().getStringArray(
                R.array.time_format_entryvalues_list_preference);

        // The temperature display entries come from ImageLoader rather than a resource array,
        // while the stored values still come from resources. Both must list the units in the same
        // order.
        temperatureUnitEntries = ImageLoader.getTemperatureUnitEntries(context);
        temperatureUnitValues = context.getResources().getStringArray(
                R.array.temperature_unit_entryvalues_list_preference);

        windSpeedEntries = context.getResources().getStringArray(
                R.array.wind_speed_entries_list_preference);
        windSpeedValues = context.getResources().getStringArray(
                R.array.wind_speed_entryvalues_list_preference);

        pressureEntries = context.getResources().getStringArray(
                R.array.pressure_entries_list_preference);
        pressureValues = context.getResources().getStringArray(
                R.array.pressure_entryvalues_list_preference);

        precipitationEntries = context.getResources().getStringArray(
                R.array.precipitation_entries_list_preference);
        precipitationValues = context.getResources().getStringArray(
                R.array.precipitation_entryvalues_list_preference);
    }

    /**
     * Reloads the saved date pattern into dateFormat and fills every row label from preferences.
     * The time-format label shows the stored value as it is.
     */
    private void refreshUnitTexts() {
        dateFormat = AppPreferences.getDateFormat(context);

        tvTimeFormat.setText(
                AppPreferences.getTimeFormat(context));
        tvDateFormat.setText(
                !TextUtils.isEmpty(dateFormat) && !"SYSTEM_DATE_FORMAT".equals(
                        dateFormat) ? CommonUtils.formatDate(
                        System.currentTimeMillis(),
                        dateFormat) : context.getString(R.string.lbl_system));
        updateTemperatureUnitText();
        updateWindSpeedUnitText();
        updatePressureUnitText();
        updatePrecipitationUnitText();
    }

    /**
     * Any stored temperature setting other than Fahrenheit is shown with the Celsius label.
     */
    private void updateTemperatureUnitText() {
        if (AppPreferences.isFahrenheit(context)) {
            tvTemperatureUnit.setText(getString(R.string.temp_f));
        } else {
            tvTemperatureUnit.setText(getString(R.string.temp_c));
        }
    }

    /**
     * Maps the stored wind-speed value to a label by comparing it with the string form of each
     * WindSpeedUnit constant. A value that matches none of them leaves the label as it was.
     */
    private void updateWindSpeedUnitText() {
        if (AppPreferences.getWindSpeedUnit(context).equals(
                WindSpeedUnit.Kmh.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_km_per_h));
        } else if (AppPreferences.getWindSpeedUnit(context).equals(
                WindSpeedUnit.Mph.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_mph));
        } else if (AppPreferences.getWindSpeedUnit(context).equals(
                WindSpeedUnit.Ms.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_met_per_s));
        } else if (AppPreferences.getWindSpeedUnit(context).equals(
                WindSpeedUnit.Fts.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_fts));
        } else if (AppPreferences.getWindSpeedUnit(context).equals(
                WindSpeedUnit.Knot.toString())) {
            tvWindSpeedUnit.setText(getString(R.string.unit_knot));
        }
    }

    /**
     * Uses the same mapping for the four PressureUnit constants; an unmatched value leaves the
     * label unchanged.
     */
    private void updatePressureUnitText() {
        if (AppPreferences.getPressureUnit(context).equals(
                PressureUnit.mBar.toString())) {
            tvPressureUnit.setText(getString(R.string.unit_mBar));
        } else if (AppPreferences.getPressureUnit(context).equals(
                PressureUnit.hPa.toString())) {
            tvPressureUnit.setText(getString(R.string.unit_hPa));
        } else if (AppPreferences.getPressureUnit(context).equals(
                PressureUnit.inHg.toString())) {
            tvPressureUnit.setText(getString(R.string.unit_inHg));
        } else if (AppPreferences.getPressureUnit(context).equals(
                PressureUnit.mmHg.toString())) {
            tvPressureUnit.setText(getString(R.string.unit_mmHg));
        }
    }

    /**
     * Only mm and in are mapped; any other stored value leaves the label unchanged.
     */
    private void updatePrecipitationUnitText() {
        if (AppPreferences.getPrecipitationUnit(context).equals(
                PrecipitationUnit.mm.toString())) {
            tvPrecipitationUnit.setText(getString(R.string.unit_mm));
        } else if (AppPreferences.getPrecipitationUnit(context).equals(
                PrecipitationUnit.in.toString())) {
            tvPrecipitationUnit.setText(getString(R.string.unit_in));
        }
    }


}
