/*
 * Holds one custom permission name as a string constant.
 */
package com.rendalin.redvelvet;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.rendalin.redvelvet.permission.C2D_MESSAGE";
  }
}
