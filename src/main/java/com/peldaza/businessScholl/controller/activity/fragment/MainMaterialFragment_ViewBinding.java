/*
 * Fills MainMaterialFragment's fields with views found by id in the given root. Clicks on the
 * search and add icons go to target.onViewClicked through debouncing listeners. The constructor
 * also keeps its own references to those two icons. unbind nulls every bound field, then detaches
 * both listeners through the kept references, so each binding can be undone only once.
 */
package com.peldaza.businessScholl.controller.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;

public class MainMaterialFragment_ViewBinding implements Unbinder {

    private MainMaterialFragment target;

    @UiThread
    public MainMaterialFragment_ViewBinding(final MainMaterialFragment target, View source) {
        this.target = target;

        // The quoted text names the field in the exception thrown when the id is absent from the
        // layout.
        target.status_bar = Utils.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
        target.recyclerViewTitle = Utils.findRequiredViewAsType(source, R.id.recycler_view_title, "field 'recyclerViewTitle'", RecyclerView.class);
        // The view is looked up once, then castView checks that it is an ImageView before the
        // field is assigned.
        target.ivSearch = Utils.castView(Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'"), R.id.iv_search, "field 'ivSearch'", ImageView.class);
        // This private copy lets unbind remove the listener after target.ivSearch has already been
        // set to null.
        ivSearchView = target.ivSearch;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession before
        // doClick runs.
        ivSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Both icons call the same method with the clicked view, so onViewClicked must
                // tell them apart by that view.
                target.onViewClicked(clicked);
            }
        });
        target.ivAdd = Utils.castView(Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'"), R.id.iv_add, "field 'ivAdd'", ImageView.class);
        ivAddView = target.ivAdd;
        ivAddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.listType1 = Utils.findRequiredViewAsType(source, R.id.list_type1, "field 'listType1'", ListView.class);
        target.listType2 = Utils.findRequiredViewAsType(source, R.id.list_type2, "field 'listType2'", ListView.class);
        target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", LinearLayout.class);
        // Throws if the view with id swipe_refresh is missing or is not a SwipeRefreshLayout.
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainMaterialFragment target = this.target;
        // A second unbind lands here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.status_bar = null;
        target.recyclerViewTitle = null;
        target.ivSearch = null;
        target.ivAdd = null;
        target.listType1 = null;
        target.listType2 = null;
        target.llType = null;
        target.swipeRefresh = null;
        target.recyclerView = null;

        // Removing the listeners releases the anonymous classes, which still hold the final target
        // parameter.
        ivSearchView.setOnClickListener(null);
        ivSearchView = null;
        ivAddView.setOnClickListener(null);
        ivAddView = null;
    }

/**
 * Set only by the constructor and cleared only by unbind; they are not on the fragment.
 */
private View ivSearchView;
private View ivAddView;
}
