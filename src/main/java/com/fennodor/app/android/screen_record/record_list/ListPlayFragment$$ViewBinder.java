/*
 * Binds ListPlayFragment's recyclerView and mRlRec fields to views looked up by id in the source,
 * and ButterKnife.bind in onCreateView runs it. findRequiredView fails when an id is absent from
 * the layout, and unbind clears both fields so the fragment stops holding those views.
 */
package com.fennodor.app.android.screen_record.record_list;

import butterknife.ButterKnife;

import com.plusstidhome.app.android.R;

public class ListPlayFragment$$ViewBinder<T extends ListPlayFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recordRecycleView, "field 'recyclerView'"), R.id.recordRecycleView, "field 'recyclerView'");
        target.mRlRec = finder.castView(finder.findRequiredView(source, R.id.recordRecContainerList, "field 'mRlRec'"), R.id.recordRecContainerList, "field 'mRlRec'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.mRlRec = null;
    }
}
