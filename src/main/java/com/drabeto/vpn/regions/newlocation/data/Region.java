/*
 * Holder for a region's code, display name and sort order. Codes are stored upper-cased, so "de"
 * becomes "DE"; a null code throws NullPointerException in setCode.
 */
package com.drabeto.vpn.regions.newlocation.data;

import androidx.annotation.NonNull;

public class Region {

  private String code      = null;
  private String name      = null;
  private int    sortOrder = 0;

  public Region() {
  }

  public String getCode() {
    return code;
  }

  public void setName(@NonNull String _name) {
    name = _name;
  }

  public void setCode(@NonNull String _code) {
    code = _code.toUpperCase();
  }

  public void setSortOrder(@NonNull int _sortOrder) {
    sortOrder = _sortOrder;
  }

  public String getName() {
    return name;
  }

  /**
   * Goes through the setters, so the code is upper-cased here too.
   */
  public Region(@NonNull String _code, @NonNull String _name, @NonNull int _sortorder) {
    setCode(_code);
    setName(_name);
    setSortOrder(_sortorder);
  }
}
