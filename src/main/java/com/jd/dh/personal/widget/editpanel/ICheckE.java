package com.jd.dh.personal.widget.editpanel;

/**
 * Single-method contract; each implementer decides what a true result means.
 */
public interface ICheckE {
  boolean checkIsE();
}
