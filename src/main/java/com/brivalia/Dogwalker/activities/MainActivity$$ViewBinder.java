/*
 * Binds the seven view fields of MainActivity: bind looks up each required id in source through
 * the finder and casts the view to the field's type, passing a field description for the finder to
 * use when a required view is missing. unbind sets the same seven fields back to null, so the
 * activity no longer holds those views.
 */
package com.brivalia.Dogwalker.activities;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivalia.Dogwalker.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The drawer is bound first among the fields, and MainActivity.initEvents uses it right after
    // bind returns.
    view = finder.findRequiredView(source, R.id.id_drawerLayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.id_drawerLayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.rb_subscribe, "field 'subscribe'");
    target.subscribe = finder.castView(view, R.id.rb_subscribe, "field 'subscribe'");
    view = finder.findRequiredView(source, R.id.rb_normal_dogwalker, "field 'normal_dogwalker'");
    target.normal_dogwalker = finder.castView(view, R.id.rb_normal_dogwalker, "field 'normal_dogwalker'");
    view = finder.findRequiredView(source, R.id.rg_dogwalker, "field 'dogwalker'");
    target.dogwalker = finder.castView(view, R.id.rg_dogwalker, "field 'dogwalker'");
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.main_dogwalker, "field 'main_dogwalker'");
    target.main_dogwalker = finder.castView(view, R.id.main_dogwalker, "field 'main_dogwalker'");
    view = finder.findRequiredView(source, R.id.tv_oval, "field 'tv_oval'");
    target.tv_oval = finder.castView(view, R.id.tv_oval, "field 'tv_oval'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the seven fields that bind assigned, and no others.
    target.mDrawerLayout = null;
    target.subscribe = null;
    target.normal_dogwalker = null;
    target.dogwalker = null;
    target.mViewPager = null;
    target.main_dogwalker = null;
    target.tv_oval = null;
  }
}
