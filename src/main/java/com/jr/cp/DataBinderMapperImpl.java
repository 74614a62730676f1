/*
 * Resolves data-binding lookups for the app module: it maps layout ids to bindings, layout tags to
 * layout ids and binding-resource ids to property names, and lists the module mappers it depends
 * on. Every table that feeds the first two lookups is empty here, so this mapper binds nothing
 * itself, and the mappers returned by collectDependencies are the ones that hold bindings. The two
 * nested holder classes load their tables only on first use.
 */
package com.jr.cp;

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
  /**
   * Layout ids that need a tagged root view; it is built empty, so get returns the default 0 for
   * every id.
   */
  private static final SparseIntArray tagRequired;

  static {
    SparseIntArray intArray = new SparseIntArray(0);
    tagRequired = intArray;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // With tagRequired empty this test is false for any layoutId, so the else branch returns null;
    // the tag check and the final return are reached only if entries are added.
    if (tagRequired.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    } else {
      return null;
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // A null or empty array returns null before view[0] is read, which would otherwise throw.
    if (view == null || view.length == 0) {
      return null;
    }
    if (tagRequired.get(layoutId) > 0) {
      if (view[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    } else {
      return null;
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map is empty, so any non-null tag also yields 0, the same value used for a missing
    // entry.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 3 map to the four property names below; any other id gives null from
    // SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list of 25 mappers is built on each call; the capacity matches the count of add calls,
    // so the list never resizes.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(25);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.jr.core.main.DataBinderMapperImpl());
    result.add(new com.jr.frame.api.DataBinderMapperImpl());
    result.add(new com.jr.frame.common.DataBinderMapperImpl());
    result.add(new com.jr.game_card.DataBinderMapperImpl());
    result.add(new com.jr.game_debris.DataBinderMapperImpl());
    result.add(new com.jr.game_guess_idiom.DataBinderMapperImpl());
    result.add(new com.jr.game_turntable.DataBinderMapperImpl());
    result.add(new com.jr.module_ad.DataBinderMapperImpl());
    result.add(new com.jr.module_bugly.DataBinderMapperImpl());
    result.add(new com.jr.module_earn_health.DataBinderMapperImpl());
    result.add(new com.jr.module_ggl.DataBinderMapperImpl());
    result.add(new com.jr.module_home.DataBinderMapperImpl());
    result.add(new com.jr.module_invitation.DataBinderMapperImpl());
    result.add(new com.jr.module_login.DataBinderMapperImpl());
    result.add(new com.jr.module_mine.DataBinderMapperImpl());
    result.add(new com.jr.module_share.DataBinderMapperImpl());
    result.add(new com.jr.module_task.DataBinderMapperImpl());
    result.add(new com.jr.module_video.DataBinderMapperImpl());
    result.add(new com.jr.module_withdraw.DataBinderMapperImpl());
    result.add(new com.jr.utils.DataBinderMapperImpl());
    result.add(new com.jr.view.DataBinderMapperImpl());
    result.add(new com.zaltavia.module_db.DataBinderMapperImpl());
    result.add(new com.zaltavia.module_push.DataBinderMapperImpl());
    return result;
  }

  /**
   * Static nested holder, initialized by the JVM only when sKeys is first touched, so the table is
   * not built until convertBrIdToString runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(2, "item");
      sKeys.put(3, "data");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
