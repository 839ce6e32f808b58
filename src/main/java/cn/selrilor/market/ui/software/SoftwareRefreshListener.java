/*
 * Resets the state manager of all four pages of SoftwareActivity when CallbackRegistry reports a
 * change, reaching the pages through the activity's package-private fields.
 */
package cn.selrilor.market.ui.software;

import cn.selrilor.market.broadcasts.Callback;

class SoftwareRefreshListener implements Callback {
    final SoftwareActivity activity;

    SoftwareRefreshListener(SoftwareActivity activity) {
        this.activity = activity;
    }

    private void refreshAll() {
        // All four pages are reset, including the category page, which pauseFragments in the
        // activity leaves out.
        activity.recommendFragment.getStateManager().reset();
        activity.categoryFragment.getStateManager().reset();
        activity.newerFragment.getStateManager().reset();
        activity.needFragment.getStateManager().reset();
    }

    @Override
    public void onChanged() {
        refreshAll();
    }
}
