/*
 * Connects a SearchActivity to its inflated layout. The constructor looks up the query field,
 * message label and result list, stores them in the activity's fields, and wires the search button
 * to onSearchClicked. unbind reverses all of this, so it may run only once and only after the
 * constructor.
 */
package com.studio.weather.forecast.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.forecast.R;

/**
 * Binds SearchActivity's query field, message and result list, and its search button.
 */
public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    private View viewSearch;

    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.tvSearchMessage = Utils.findRequiredViewAsType(source, R.id.tv_search_message, "field 'tvSearchMessage'", TextView.class);
        target.lvSearchResults = Utils.findRequiredViewAsType(source, R.id.lv_search_results, "field 'lvSearchResults'", ListView.class);
        // The button is kept here only so unbind can detach its listener; the activity has no
        // field for it.
        viewSearch = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearchClicked'");
        viewSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // target doubles as the bound flag, so a second unbind fails here instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.tvSearchMessage = null;
        target.lvSearchResults = null;

        viewSearch.setOnClickListener(null);
        viewSearch = null;
    }
}
