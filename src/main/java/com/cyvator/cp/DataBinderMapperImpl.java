/*
 * Registers the data binding mappers for this module. The module has no bindings of its own, so
 * both getDataBinder overloads return null and getLayoutId returns 0 for every name.
 * collectDependencies hands the framework five other mappers to search instead. The only binding
 * resource id it can name is 0, as "_all".
 */
package com.cyvator.cp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five dependency mappers added below.
    ArrayList<DataBinderMapper> list = new ArrayList<>(5);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    list.add(new com.dylanc.viewbinding.DataBinderMapperImpl());
    list.add(new com.gartano.cp.account.DataBinderMapperImpl());
    list.add(new com.gartano.cp.gift.DataBinderMapperImpl());
    list.add(new com.gartano.cp.room.activity.DataBinderMapperImpl());
    return list;
  }

  @Override
  public String convertBrIdToString(int i) {
    // SparseArray.get returns null for any id that was not put, which here is every id except 0.
    return BrIdLookup.keys.get(i);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
    // The tag check applies only to layout ids with a positive entry in layoutIds; otherwise no
    // binding is built and null is returned.
    if (layoutIds.get(i) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String s) {
    int i = 0;
    if (s == null) {
      // A null name gets the same result as an unknown name: 0.
      return 0;
    }
    Integer integer = LayoutIdLookup.keys.get(s);
    return integer != null ? integer.intValue() : i;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i) {
    // Only the first view's tag is checked; a null or empty array skips the check and returns
    // null.
    if (views != null && views.length != 0 && layoutIds.get(i) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  // Maps layout names to layout ids.
  private static class LayoutIdLookup {
    static final HashMap<String, Integer> keys = new HashMap<>(0);
  }

  // Maps binding resource ids to their names.
  private static class BrIdLookup {
    static final SparseArray<String> keys = new SparseArray<>(1);

    static {
      keys.put(0, "_all");
    }
  }
}
