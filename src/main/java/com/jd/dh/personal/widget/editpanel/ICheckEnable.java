package com.jd.dh.personal.widget.editpanel;

/**
 * Tells whether the submit button may be enabled.
 */
public interface ICheckEnable {
  boolean checkIsEnable();
}
