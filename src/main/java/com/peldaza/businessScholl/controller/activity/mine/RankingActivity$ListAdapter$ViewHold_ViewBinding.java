/*
 * Fills the four view fields of one ranking row holder from that row's view. There are no click
 * listeners, so unbind() only nulls the fields and clears the holder reference.
 */
package com.peldaza.businessScholl.controller.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldaza.businessScholl.R;

public class RankingActivity$ListAdapter$ViewHold_ViewBinding implements Unbinder {
    private RankingActivity.ListAdapter.ViewHold target;

    @UiThread
    public RankingActivity$ListAdapter$ViewHold_ViewBinding(RankingActivity.ListAdapter.ViewHold target, View source) {
        this.target = target;

        target.layout = Utils.findRequiredView(source, R.id.layout, "field 'layout'");
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvAll = Utils.findRequiredViewAsType(source, R.id.tvAll, "field 'tvAll'", TextView.class);
        target.tvCanUse = Utils.findRequiredViewAsType(source, R.id.tvCanUse, "field 'tvCanUse'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankingActivity.ListAdapter.ViewHold target = this.target;
        // A second call throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.tvName = null;
        target.tvAll = null;
        target.tvCanUse = null;
    }
}
