/*
 * Supplies a list of strings on demand; TaskConnector takes one when binding.
 */
package com.yj.mcsdk.module.aso.list.detail.action;

import java.util.List;

public interface StringListProvider {

    List<String> getStrings();
}
