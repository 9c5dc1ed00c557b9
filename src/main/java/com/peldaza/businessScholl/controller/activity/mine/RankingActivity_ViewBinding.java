/*
 * Binds RankingActivity's list field and routes clicks on the back button to onViewClicked. The
 * back button has no activity field and is kept only in ivBackView, so unbind() can remove its
 * listener before it clears the references.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.view.widget.xrecyclerview.XRecyclerView;

public class RankingActivity_ViewBinding implements Unbinder {
    private RankingActivity target;

    private View ivBackView;

    @UiThread
    public RankingActivity_ViewBinding(RankingActivity target) {
        // Searches the whole window's decor view, so the content view must already be in place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RankingActivity_ViewBinding(final RankingActivity target, View source) {
        this.target = target;

        View view;
        target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", XRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RankingActivity target = this.target;
        // A second call throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xRecyclerView = null;

        // Removing the listener drops its reference to the activity before the view reference is
        // cleared.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
