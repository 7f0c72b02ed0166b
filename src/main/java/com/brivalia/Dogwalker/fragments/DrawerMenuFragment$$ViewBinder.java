/*
 * Looks up each view that DrawerMenuFragment's drawer layout must contain and stores it in the
 * fragment's matching field, then clears those fields again in unbind. ButterKnife.bind in the
 * fragment's onCreateView runs bind with the inflated view as source, and ButterKnife.unbind in
 * onDestroyView runs unbind, so the fields are non-null only between those two calls.
 */
package com.brivalia.Dogwalker.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.brivalia.Dogwalker.R;

public class DrawerMenuFragment$$ViewBinder<T extends com.brivalia.Dogwalker.fragments.DrawerMenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is stored in its field straight
    // after its cast.
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a layout missing
    // any of these thirteen ids fails at bind time rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.iv_fragment_drawer, "field 'ivFragmentDrawer'");
    // castView casts to the field's declared type, here CircleImageView, and reports the same
    // description if the view has another type.
    target.ivFragmentDrawer = finder.castView(view, R.id.iv_fragment_drawer, "field 'ivFragmentDrawer'");
    view = finder.findRequiredView(source, R.id.tv_fdrawer_username, "field 'tvFdrawerUsername'");
    target.tvFdrawerUsername = finder.castView(view, R.id.tv_fdrawer_username, "field 'tvFdrawerUsername'");
    view = finder.findRequiredView(source, R.id.scroll_fragment_drawer, "field 'scrollFragmentDrawer'");
    target.scrollFragmentDrawer = finder.castView(view, R.id.scroll_fragment_drawer, "field 'scrollFragmentDrawer'");
    // The id my_balance fills the field my_balace; the description names the field, not the id.
    view = finder.findRequiredView(source, R.id.my_balance, "field 'my_balace'");
    target.my_balace = finder.castView(view, R.id.my_balance, "field 'my_balace'");
    view = finder.findRequiredView(source, R.id.my_normal, "field 'my_normal'");
    target.my_normal = finder.castView(view, R.id.my_normal, "field 'my_normal'");
    view = finder.findRequiredView(source, R.id.my_record, "field 'my_record'");
    target.my_record = finder.castView(view, R.id.my_record, "field 'my_record'");
    view = finder.findRequiredView(source, R.id.my_chat, "field 'my_chat'");
    target.my_chat = finder.castView(view, R.id.my_chat, "field 'my_chat'");
    view = finder.findRequiredView(source, R.id.my_standard, "field 'my_standard'");
    target.my_standard = finder.castView(view, R.id.my_standard, "field 'my_standard'");
    view = finder.findRequiredView(source, R.id.my_profession, "field 'my_profession'");
    target.my_profession = finder.castView(view, R.id.my_profession, "field 'my_profession'");
    view = finder.findRequiredView(source, R.id.my_charity, "field 'my_charity'");
    target.my_charity = finder.castView(view, R.id.my_charity, "field 'my_charity'");
    view = finder.findRequiredView(source, R.id.my_complaint, "field 'my_complaint'");
    target.my_complaint = finder.castView(view, R.id.my_complaint, "field 'my_complaint'");
    view = finder.findRequiredView(source, R.id.my_setting, "field 'my_setting'");
    target.my_setting = finder.castView(view, R.id.my_setting, "field 'my_setting'");
    view = finder.findRequiredView(source, R.id.rl_dogmaster_information, "field 'rl_dogmaster_information'");
    target.rl_dogmaster_information = finder.castView(view, R.id.rl_dogmaster_information, "field 'rl_dogmaster_information'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind, so the fragment stops holding the destroyed views; its
    // picture callbacks test for this null.
    target.ivFragmentDrawer = null;
    target.tvFdrawerUsername = null;
    target.scrollFragmentDrawer = null;
    target.my_balace = null;
    target.my_normal = null;
    target.my_record = null;
    target.my_chat = null;
    target.my_standard = null;
    target.my_profession = null;
    target.my_charity = null;
    target.my_complaint = null;
    target.my_setting = null;
    target.rl_dogmaster_information = null;
  }
}
